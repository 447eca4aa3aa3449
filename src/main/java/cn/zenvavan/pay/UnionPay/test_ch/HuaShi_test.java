/*
 * Builds and parses ISO 8583 messages for a UnionPay test channel. Each make method fills a Body
 * laid out by the shared field table, writes the TPDU from the config and the fixed header as BCD,
 * then serializes the body. Requests that carry field 64 are built with an eight-byte zero
 * placeholder, which makeMac overwrites with a MAC that the config computes over the body bytes.
 * decode reverses this framing: it reads the TPDU and header, parses the body and checks the
 * trailing MAC. The reversal and void builders take their values from a field map like the one
 * passed to Body during a purchase.
 */
package cn.zenvavan.pay.UnionPay.test_ch;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayInputStream;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.pay.iso8583.Field;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 测试通道的报文构建与解析
 * 
 */
public class HuaShi_test implements IChannel_test{

	/**
	 * Each semicolon-separated entry gives a field number, its name and its encoding. For example,
	 * field 2 is an LLVAR numeric field of up to 19 digits, and fields 52 and 64 are 64-bit binary
	 * fields.
	 */
	private static final String FORMAT = "2:主账号,LLVAR-N19;3:交易处理码,N6;4:交易金额,N12;11:受卡方系统跟踪号,N6;12:受卡方所在地时间,N6;13:受卡方所在地日期,N4;14:卡有效期,N4;15:清算日期,N4;20:自定义(授权码),LLVAR-ANS40;22:服务点输入方式码,N3;23:卡序列号,N3;25:服务点条件码,N2;26:服务点PIN获取码,N2;32:受理机构标识码,LLVAR-N11;35:2磁道数据,LLVAR-N37;36:3磁道数据,LLLVAR-N104;37:检索参考号,AN12;38:授权标识应答码,AN6;39:应答码,AN2;41:受卡机终端标识码,ANS8;42:受卡方标识码,ANS15;43:商户名称 ,ANS40;44:附加响应数据,LLVAR-AN40;47:交易类型参数,LLLVAR-ANS512;48:附加数据－私有,LLLVAR-N322;49:交易货币代码,AN3;52:个人标识码数据,B64;53:安全控制信息,N16;54:余额,LLLVAR-AN20;55:IC卡数据域,LLLVAR-AN255;58:PBOC电子钱包标准的交易信息,LLLVAR-ANS100;60:自定义域,LLLVAR-N17;61:原始信息域,LLLVAR-N29;62:自定义域,LLLVAR-ANS512;63:自定义域,LLLVAR-ANS163;64:自定义域,B64;";

	// 报文头
	private static final String HEAD = "613100310000";

	public static final boolean IsCompressed=true;
	
	/**
	 * Parsed once and shared by every Body this class creates, so building and decoding always use
	 * the same layout; IsCompressed is passed along to makeItems.
	 */
	private static final Field[] fitems = Field.makeItems(FORMAT, IsCompressed);
	/**
	 * Operation names indexed from 1; slot 0 is an empty string.
	 */
	private static final String[] OperationTypes = { "", "查询", "预授权/冲正",
			"预授权撤销/冲正", "预授权完成（请求）/冲正", "预授权完成撤销/冲正", "消费/冲正", "消费撤销/冲正",
			"退货", "离线结算", "结算调整", "预授权完成（通知）", "基于 PBOC 借/贷记标准 IC 卡脚本处理结果通知",
			"电子现金脱机消费", "基于 PBOC 电子钱包的圈存类交易/冲正", "分期付款消费/冲正",
			"分期付款消费撤销/冲正", "积分消费/冲正", "积分消费撤销/冲正", "基于 PBOC 借贷记的圈存类交易/冲正",
			"预约消费/冲正", "预约消费撤销/冲正", "订购消费/冲正", "订购消费撤销/冲正", "磁条卡现金（账户）充值类交易" };

	/**
	 * Supplies the trace number, terminal and merchant numbers, batch number, TPDU and the MAC
	 * routine used by both the builders and decode.
	 */
	private Config_test conf;

	public HuaShi_test(Config_test conf) {
		this.conf = conf;
	}

	// 获取参数配置
	public Config_test getConfig() {
		return this.conf;
	}

	// 构建签到报文
	public byte[] makeQianDao() throws PayException {
		Body body = new Body(fitems);
		PayOutputStream o = new PayOutputStream();
		body.setType("0800");
		body.setField(11, conf.getNumber());
		body.setField(41, conf.getTerminalNo());
		body.setField(42, conf.getMerchantNo());
		// Field 60 is "00", then the batch number, then "003"; with batch "000001" this gives
		// "00000001003". Sign-in sets no field 64, so no MAC is added.
		body.setField(60, "00" + conf.getBatchNo() + "003");
		body.setField(63, conf.getUserID());
		o.writeBCD_c(conf.getTPDU());
		o.writeBCD_c(HEAD);
		body.toByteArray(o);
		return o.toByteArray();

	}

	// 构建Mac
	private void makeMac(PayOutputStream stream,int start) {
		// Covers the bytes from start, the first body byte after the TPDU and header, up to but
		// excluding the last eight, which hold the zeroed field 64. set then overwrites those
		// eight bytes with the MAC, so field 64 must already be the last thing written.
		byte data[] = stream.toByteArray(start, stream.size() - start - 8);
		try {
			byte mac[] = conf.mac(data);
			stream.set(stream.size() - 8, mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 构建查询余额报文
	public byte[] makeChaXunYuE(Card card) throws PayException {
		Body body = new Body(fitems);
		PayOutputStream o = new PayOutputStream();
		body.setType("0200");
		if (card.id != null) {
			body.setField(2, card.id);
		}
		body.setField(3, "310000");
		body.setField(11, conf.getNumber());
		String key;
		// Entry mode for field 22: IC data takes precedence over track 2, which takes precedence
		// over manual entry, and a third digit records whether a PIN is present. An IC card with a
		// PIN gives "051"; a swiped card without one gives "022".
		if (card.icCardData != null) {
			key = "05";
		} else if (card.magneticCardData2 != null) {
			key = "02";
		} else {
			key = "01";
		}
		key = card.pin != null ? (key + "1") : (key + "2");
		body.setField(22, key);
		if (card.cardSerialNumber != null) {
			body.setField(23, card.cardSerialNumber);
		}
		body.setField(25, "00");
		if (card.magneticCardData2 != null) {
			body.setField(35, card.magneticCardData2);
		}
		// Fields 26 and 52 are set only when a PIN is present, which agrees with the third digit
		// of field 22.
		if (card.pin != null) {
			body.setField(26, "06");
		}
		if (card.magneticCardData3 != null) {
			body.setField(36, card.magneticCardData3);
		}
		body.setField(41, conf.getTerminalNo());
		body.setField(42, conf.getMerchantNo());

		body.setField(49, "156");
		if (card.pin != null) {
			body.setField(52, card.pin);
		}
		body.setField(53, "1610000000000000");

		if (card.icCardData != null) {
			body.setField(55, card.icCardData);
		}
		body.setField(60, "01" + conf.getBatchNo());
		// Sixteen hex zeros, eight bytes, reserved for the MAC that makeMac writes after
		// serialization.
		body.setField(64, "0000000000000000");
		o.writeBCD_c(conf.getTPDU());
		o.writeBCD_c(HEAD);
		// v marks where the body begins, so the MAC covers only the body and not the TPDU or
		// header.
		int v = o.size();
		body.toByteArray(o);
		makeMac(o,v);
		return o.toByteArray();
	}

	// 构建消费报文
	public byte[] makeXiaoFei(Card card, String amount,
			HashMap<Integer, String> params) throws PayException {
		Body body = new Body(fitems);
		PayOutputStream o = new PayOutputStream();
		body.setType("0200");
		if (card.id != null) {
			body.setField(2, card.id);
		}
		body.setField(3, "000000");
		// The amount goes into field 4 unchanged, so the caller must give a value that fits the
		// twelve-digit numeric field.
		body.setField(4, amount);
		body.setField(11, conf.getNumber());
		String key;
		if (card.icCardData != null) {
			key = "05";
		} else if (card.magneticCardData2 != null) {
			key = "02";
		} else {
			key = "01";
		}
		// Same entry-mode rule as the balance query.
		key = card.pin != null ? (key + "1") : (key + "2");
		body.setField(22, key);
		if (card.cardSerialNumber != null) {
			body.setField(23, card.cardSerialNumber);
		}
		body.setField(25, "00");
		if (card.magneticCardData2 != null) {
			body.setField(35, card.magneticCardData2);
		}
		if (card.pin != null) {
			body.setField(26, "06");
		}
		if (card.magneticCardData3 != null) {
			body.setField(36, card.magneticCardData3);
		}
		body.setField(41, conf.getTerminalNo());
		body.setField(42, conf.getMerchantNo());

		body.setField(49, "156");
		if (card.pin != null) {
			body.setField(52, card.pin);
		}
		body.setField(53, "2610000000000000");
		if (card.icCardData != null) {
			body.setField(55, card.icCardData);
		}
		body.setField(60, "01" + conf.getBatchNo());
		// params is passed to body.getFields once fields 2 through 60 are set.
		// makeXiaoFeiChongZheng and makeXiaoFeiCheXiao later read these same field numbers from
		// such a map.
		body.getFields(params);
		body.setField(64, "0000000000000000");
		o.writeBCD_c(conf.getTPDU());
		o.writeBCD_c(HEAD);
		int v = o.size();
		body.toByteArray(o);
		makeMac(o, v);
		return o.toByteArray();
	}

	public byte[] makeXiaoFeiChongZheng(HashMap<Integer, String> params)
			throws PayException {
		Body body = new Body(fitems);
		PayOutputStream o = new PayOutputStream();
		body.setType("0400");
		// Every field except 39 and 64 is copied from params, so the map must hold the original
		// purchase's values.
		body.setField(2, params.get(2));
		body.setField(3, params.get(3));
		body.setField(4, params.get(4));
		// The reversal reuses the original trace number from params instead of drawing a new one
		// from conf, and field 39 is fixed to "98".
		body.setField(11, params.get(11));
		body.setField(14, params.get(14));
		body.setField(22, params.get(22));
		body.setField(23, params.get(23));
		body.setField(25, params.get(25));
		body.setField(38, params.get(38));
		body.setField(39, "98");
		body.setField(41, params.get(41));
		body.setField(42, params.get(42));
		body.setField(49, params.get(49));
		body.setField(55, params.get(55));
		body.setField(60, params.get(60));
		body.setField(62, params.get(62));
		body.setField(64, "0000000000000000");
		o.writeBCD_c(conf.getTPDU());
		o.writeBCD_c(HEAD);
		int v = o.size();
		body.toByteArray(o);
		makeMac(o, v);
		return o.toByteArray();
	}

	// 打印出body的内容.
	public Body printData(byte[] data) throws PayException {
		Body body = new Body(fitems);
		PayInputStream i = new PayInputStream(data);
		// Reads the 10-digit TPDU and the 12-digit header before the body, matching the framing
		// the builders write.
		String t = i.readBCD_c(10);
		System.out.println(t);
		String h = i.readBCD_c(12);
		System.out.println(h);
		body.read(i);
		System.out.println(body);
		return body;
	}

	public byte[] makeParamDownload() throws PayException {
		return null;
	}

	public byte[] makeQianTui() throws PayException {
		Body body = new Body(fitems);
		PayOutputStream o = new PayOutputStream();
		body.setType("0820");
		body.setField(11, conf.getNumber());
		body.setField(41, conf.getTerminalNo());
		body.setField(42, conf.getMerchantNo());
		// Same layout as sign-in except for message type 0820, the trailing "002" in field 60, and
		// no field 63.
		body.setField(60, "00" + conf.getBatchNo() + "002");
		o.writeBCD_c(conf.getTPDU());
		o.writeBCD_c(HEAD);
		body.toByteArray(o);
		return o.toByteArray();
	}

	// 解码
	public Msg decode(byte[] data) throws PayException {
		Body body = new Body(fitems);
		PayInputStream i = new PayInputStream(data);
		String t = i.readBCD_c(10);
		System.out.println(t);
		String h = i.readBCD_c(12);
		System.out.println(h);
		body.read(i);
		System.out.println(body);
		Msg msg = new Msg();
		msg.tpdu = t;
		msg.head = h;
		msg.body = body;
		
		// MAC校验
		byte[] v = Arrays.copyOfRange(data, 11, data.length - 8);
		// The received MAC is the last eight bytes, and it is recomputed over everything from byte
		// 11 up to those bytes, byte 11 being where the code takes the body to begin. A mismatch
		// is only printed; the message is returned either way.
		byte[] a = Arrays.copyOfRange(data, data.length - 8, data.length);
		try {
			byte[] m = conf.mac(v);
			System.out.println(Arrays.equals(a, m)?"MAC_OK":"MAC_ERR");
		}catch (Exception e) {
		}
		
		return msg;
	}

	/**
	 * 获取工作密钥
	 */
	public byte[] getWorkKey(Msg msg) {
		// Returns field 62's bytes as read from the response, without further processing.
		return msg.body.getFieldData(62);
	}

	// 构建消费撤销报文
	public byte[] makeXiaoFeiCheXiao(HashMap<Integer, String> params)
			throws PayException {
		Body body = new Body(fitems);
		PayOutputStream o = new PayOutputStream();
		body.setType("0200");
		body.setField(2, params.get(2));
		body.setField(3, "200000");
		body.setField(4, params.get(4));
		// A void takes a fresh trace number from conf, while the original trace number is carried
		// in field 61.
		body.setField(11, conf.getNumber());
		body.setField(14, params.get(14));
		body.setField(22, params.get(22));
		body.setField(23, params.get(23));
		body.setField(25, "00");
		body.setField(26, params.get(26));
		body.setField(35, params.get(35));
		body.setField(36, params.get(36));
		body.setField(37, params.get(37));
		body.setField(38, params.get(38));

		body.setField(41, params.get(41));
		body.setField(42, params.get(42));
		body.setField(44, params.get(44));
		body.setField(49, params.get(49));
		body.setField(52, params.get(52));
		body.setField(53, params.get(53));

		body.setField(55, params.get(55));
		body.setField(60, params.get(60));
		// Takes characters 2 to 7 of the original field 60, the batch number after the "01" prefix
		// written by makeXiaoFei. For example, field 60 "01000123" and field 11 "000045" give
		// field 61 "000123000045". A missing field 60, or one shorter than eight characters,
		// throws here.
		String b = params.get(60).substring(2, 8);
		body.setField(61, b + params.get(11));
		body.setField(64, "0000000000000000");
		o.writeBCD_c(conf.getTPDU());
		o.writeBCD_c(HEAD);
		int v = o.size();
		body.toByteArray(o);
		makeMac(o, v);
		return o.toByteArray();
	}

	/**
	 * 构建 TMK密钥更新
	 * 
	 * @param authCode
	 *            授权码
	 * @param keyInfo
	 */
	public byte[] makeTMKDownload(String authCode, String keyInfo)throws PayException{
		Body body = new Body(fitems);
		PayOutputStream o = new PayOutputStream();
		body.setType("0800");
		body.setField(20, authCode);
		body.setField(25, "01");
		// The terminal and merchant numbers are all zeros, and unlike the card transactions no
		// field 64 or MAC is added.
		body.setField(41, "00000000");
		body.setField(42, "000000000000000");
		body.setField(60, "99000000630");
		body.setField(63, keyInfo);
		o.writeBCD_c(conf.getTPDU());
		o.writeBCD_c(HEAD);
		body.toByteArray(o);
		return o.toByteArray();		
	}	

	public TradingItem doQianDao(String s) {
		return null;
	}

	public TradingItem doQianTui() {
		return null;
	}

	public TradingItem doXiaoFei(String s) {
		return null;
	}

	public TradingItem doXiaoFeiCheXiao() {
		return null;
	}

	public TradingItem doXiaoFeiChongZheng() {
		return null;
	}
}
