/*
 * Builds ISO 8583 request bytes for a test payment channel. A static field table, parsed once from
 * FORMAT, gives each field its number, label and encoding, and every Body is built against it. The
 * sign-in builder fills a Body from the supplied config, then writes the TPDU, a fixed header and
 * the body into one stream. getWorkKey reads field 62 of a decoded message.
 */
package cn.zenvavan.pay.UnionPay.test_ch;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.pay.iso8583.Field;

import java.util.HashMap;

public class YinLian_test implements IChannel_test {
	/**
	 * Each entry is "number:label,type;". An LLVAR or LLLVAR prefix marks a variable-length field
	 * with a two- or three-digit length, so LLVAR-N19 allows up to 19 digits.
	 */
	private static final String FORMAT = "2:主账号,LLVAR-N19;" + // length max:19
			"3:交易处理码,N6;" + "4:交易金额,N12;"
			+ "11:受卡方系统跟踪号,N6;12:受卡方所在地时间,N6;13:受卡方所在地日期,N4;14:卡有效期,N4;15:清算日期,N4;"
			+ "22:服务点输入方式码,N3;23:卡序列号,N3;25:服务点条件码,N2;26:服务点PIN获取码,N2;"
			+ "32:受理机构标识码,LLVAR-N11;"
			+ "35:2磁道数据,LLVAR-N37;"
			+ "36:3磁道数据,LLLVAR-N104;"
			+ "37:检索参考号,AN12;"
			+ "38:授权标识应答码,AN6;"
			+ "39:应答码,AN2;"
			+ "41:受卡机终端标识码,ANS8;"
			+ "42:受卡方标识码,ANS15;"
			+ "44:附加响应数据,LLVAR-AN25;"
			+ "48:附加数据－私有,LLLVAR-N322;"
			+ "49:交易货币代码,AN3;"
			+ "52:个人标识码数据,B64;"
			+ "53:安全控制信息,N16;"
			+ "54:余额,LLLVAR-AN20;"
			+ "55:IC卡数据域,LLLVAR-AN255;"
			+ "58:PBOC电子钱包标准的交易信息,LLLVAR-ANS100;"
			+ "60:自定义域,LLLVAR-N17;"
			+ "61:原始信息域,LLLVAR-N29;" + "62:自定义域,LLLVAR-ANS512;"
			+ "63:自定义域,LLLVAR-AN163;" + "64:自定义域,B64;";

	private Config_test conf = null;

	private static final Field[] fitems = Field.makeItems(FORMAT, false);

	public YinLian_test(Config_test conf) {
		this.conf = conf;
	}

	@Override
	public Config_test getConfig() {
		return this.conf;
	}

	@Override
	public byte[] makeChaXunYuE(Card card) throws PayException {
		return null;
	}

	@Override
	public byte[] makeQianDao() throws PayException {
		// Sign-in request (message type 0800) carrying the trace number, terminal, merchant, batch
		// and user ID.
		Body body = new Body(fitems);
		PayOutputStream dos = new PayOutputStream();

		body.setType("0800");
		body.setField(11, conf.getNumber());
		body.setField(41, conf.getTerminalNo());
		body.setField(42, conf.getMerchantNo());
		// For example, batch "000001" yields "00000001004", which is within field 60's 17-digit
		// limit.
		body.setField(60, "00" + conf.getBatchNo() + "004");
		body.setField(63, conf.getUserID());

		// The TPDU and the fixed header go out before the body, in that order.
		dos.writeBCD_c(conf.getTPDU());
		dos.writeBCD_c("60310000310730");
		body.toByteArray(dos);

		return dos.toByteArray();
	}

	@Override
	public Msg decode(byte[] msg) throws PayException {
		return null;
	}

	@Override
	public Body printData(byte[] data) throws PayException {
		return null;
	}

	@Override
	public byte[] makeQianTui() throws PayException {
		return null;
	}

	@Override
	public byte[] makeParamDownload() throws PayException {
		return null;
	}

	@Override
	public byte[] makeXiaoFeiChongZheng(HashMap<Integer, String> ref)
			throws PayException {
		return null;
	}

	@Override
	public byte[] makeXiaoFeiCheXiao(HashMap<Integer, String> ref)
			throws PayException {
		return null;
	}

	@Override
	public byte[] makeXiaoFei(Card card, String money,
			HashMap<Integer, String> ref) throws PayException {
		return null;
	}

	@Override
	public byte[] getWorkKey(Msg msg) {
		return msg.body.getFieldData(62);
	}

}
