/*
 * Builds, sends and parses ISO 8583 messages for one card payment channel, all through the IPos
 * passed to the constructor, which supplies trace and terminal numbers, MAC and encryption,
 * transport and file storage. Each do* method builds a request with a make* method, sends it with
 * pos.sendData, parses the reply with decode and copies reply fields into a TradingItem result
 * map. makeData puts the TPDU in front of the body and can MAC it. doQianDao stores the work keys
 * from the reply in pos, and later MACs depend on them. doXiaoFei writes a reversal record to a
 * file before sending, and doChaXunYuE, doXiaoFei and doQianTui first replay any stored record
 * through doAutoChongZheng.
 */
package cn.zenvavan.pay.UnionPay.channel;

import android.util.Log;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayInputStream;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IChannel;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.UnionPayUtil;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.pay.iso8583.Field;
import cn.zenvavan.pos.action.util.CardUtil;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

import java.util.Arrays;
import java.util.HashMap;

public class TongLian implements IChannel {
	/**
	 * Each entry is field number, label and a type/length spec, separated by semicolons; every
	 * Body here is built or parsed against this one layout.
	 */
	private static final String FORMAT = "2:主账号,LLVAR-N19;3:交易处理码,N6;4:交易金额,N12;11:受卡方系统跟踪号,N6;12:受卡方所在地时间,N6;13:受卡方所在地日期,N4;14:卡有效期,N4;15:清算日期,N4;18:商户类型,N4;20:终端编码,LLVAR-ANS20;22:服务点输入方式码,N3;23:卡序列号,N3;25:服务点条件码,N2;26:服务点PIN获取码,N2;32:受理机构标识码,LLVAR-N11;35:2磁道数据,LLVAR-N37;36:3磁道数据,LLLVAR-ANS999;37:检索参考号,AN12;38:授权标识应答码,AN6;39:应答码,AN2;40:冲正数据,LLLVAR-ANS20;41:受卡机终端标识码,ANS8;42:受卡方标识码,ANS15;43:商户名称,ANS40;44:附加响应数据,LLVAR-AN25;48:附加数据－私有,LLLVAR-N322;49:交易货币代码,AN3;52:个人标识码数据,B64;53:安全控制信息,N16;54:余额,AN40;55:IC卡数据域,LLLVAR-AN255;58:PBOC电子钱包标准的交易信息,LLLVAR-ANS100;60:自定义域,LLLVAR-N17;61:原始信息域,LLLVAR-N29;62:自定义域,LLLVAR-ANS512;63:自定义域,LLLVAR-AN163;64:自定义域,B64;";
	/**
	 * Parsed once and shared by every Body this class creates.
	 */
	private static final Field[] fitems = Field.makeItems(FORMAT, false);
	/**
	 * Written as BCD in front of every outgoing message, 10 digits into 5 bytes, and read back by
	 * decode with the same length.
	 */
	private static final String TPDU = "6000030000";

	/**
	 * Shared by all methods for trace numbers, terminal number, keys, MAC, transport and storage.
	 */
	private final IPos pos;
	/**
	 * Holds the pending reversal record; empty or missing content means nothing is pending.
	 */
	private static final String ChongZhengFileName = "chongzheng.bin";

	public TongLian(IPos pos) {
		this.pos = pos;
	}

	public PosConfig getConfig() {
		return pos.getConfig();
	}

	public IPos getPos() {
		return pos;
	}

	/**
	 * Type 0620 request carrying only trace number, local time and date and terminal code; it is
	 * sent without a MAC, since work keys come from its reply.
	 */
	public byte[] makeQianDao() throws PayException {
		Body b = new Body(fitems);
		b.setType("0620");
		b.setField(11, pos.getNumber());
		b.setField(12, Util.getTime());
		b.setField(13, Util.getDate());
		b.setField(20, pos.getTerminalNo());
		return makeData(b, false);
	}

	private String getMagneticData(Card card) {
		StringBuilder sb = new StringBuilder();
		sb.append((char) ('0' + card.magneticCardData2.length() / 10))
				.append((char) ('0' + card.magneticCardData2.length() % 10))
				.append(card.magneticCardData2);
		if (card.magneticCardData3 != null) {
			int l = card.magneticCardData3.length();
			sb.append((char) ('0' + l / 100));
			l %= 100;
			sb.append((char) ('0' + l / 10));
			l %= 10;
			sb.append((char) ('0' + l));
			sb.append(card.magneticCardData3);
		} else {
			sb.append('\0').append('\0').append('\0');
		}
		PayOutputStream z = new PayOutputStream();
		z.writeBCD_c(sb.toString(), 15);
		while ((z.size() & 0x07) != 0) {
			z.writeByte(0xff);
		}
		try {
			byte[] rbs = pos.encrypt(z.toByteArray(), "ADK");
			System.out.println("rbs:" + rbs.length);
			return Util.bytes2string(rbs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Balance query request; the optional fields 2, 23, 36, 52 and 55 are set only when the card
	 * supplies them, and the message is MACed.
	 */
	public byte[] makeChaXunYuE(Card card) throws PayException {
		Body b = new Body(fitems);
		b.setType("0200");
		// 主账户
		if (card.id != null) {
			b.setField(2, card.id);
		}
		b.setField(3, "300000"); // 交易处理码
		b.setField(11, pos.getNumber());
		b.setField(12, Util.getTime());
		b.setField(13, Util.getDate());
		b.setField(18, "1800"); // 商户类型
		b.setField(20, pos.getTerminalNo());
		// 服务点输入方式
		String k = "01";
		if (card.icCardData != null) {
			k = "05";
		} else if (card.magneticCardData2 != null) {
			k = "02";
		}
		String PW = "1";
		if (card.pin == null) {
			PW = "2";
		}
		// Two-digit mode plus a PIN flag, for example an IC card with a PIN gives "051" and a
		// swiped card without one gives "022".
		b.setField(22, k + PW);
		if (card.cardSerialNumber != null) {
			b.setField(23, card.cardSerialNumber);
		}
		// The hex track text is packed into one character per byte, so a 36-digit string becomes
		// 18 characters.
		if (card.magneticCardData2 != null) {
			String m36 = Util.bytes2string(HEX
					.hexToBytes(card.magneticCardData2));
			System.out.println("压缩36域数据");
			System.out.println("压缩前：" + card.magneticCardData2.length());
			System.out.println("压缩后：" + m36.length());
			b.setField(36, m36);
		}
		b.setField(49, "156");
		if (card.pin != null) {
			b.setField(52, Util.bytes2string(HEX.hexToBytes(card.pin)));
		}
		// The IC data is first rewritten by CardUtil.transF55ForYinLian, then packed from hex into
		// bytes like fields 36 and 52.
		if (card.icCardData != null) {
			String str = Util.bytes2string(HEX.hexToBytes(CardUtil.transF55ForYinLian(card.icCardData)));
			b.setField(55, str);
		}
		return makeData(b, true);
	}

	/**
	 * 参数下载指令
	 * 
	 * @return
	 * @throws PayException
	 */
	public byte[] makeParamDownload() throws PayException {
		// Parameter download request with field 60 set to "21"; it is serialized here directly
		// rather than through makeData, so it carries no MAC and is not logged.
		Body b = new Body(fitems);
		PayOutputStream ros = new PayOutputStream();
		b.setType("0800");
		b.setField(11, pos.getNumber());
		b.setField(12, Util.getTime());
		b.setField(13, Util.getDate());
		b.setField(20, pos.getTerminalNo());
		b.setField(60, "21");
		ros.writeBCD_c(TPDU);
		b.toByteArray(ros);
		return ros.toByteArray();
	}

	/**
	 * Sign-in: on an 'A' reply it splits field 48 into work keys, hands them to pos and resets the
	 * trace number and batch number parameters; any exception becomes ResponseCode "-1" with its
	 * message.
	 */
	@Override
	public TradingItem doQianDao(String id) {
		TradingItem ti = new TradingItem(5);
		try {
			ti.up = makeQianDao();
			ti.down = pos.sendData(ti.up);
			Msg r = decode(ti.down);
			ti.respCode = r.getReqCode();
			if (ti.respCode.getFlag() == 'A') {
				// Field 48 must hold a whole number of equal keys; if it is empty, nothing is
				// stored and isOK stays unset.
				byte[] key = TongLian.getMacKey(r.body);
				if (key != null && key.length > 0) {
					int keyLen = 0;// 工作密钥长度
					// Key length is 20 when the size divides by 20, else 16 when it divides by 16.
					// For example, 60 bytes gives three 20-byte keys and 48 bytes gives three
					// 16-byte keys, while 24 bytes matches neither and stores nothing.
					if (key.length % 20 == 0) {
						keyLen = 20;
					} else if (key.length % 16 == 0) {
						keyLen = 16;
					}
					if (keyLen != 0) {
						int offset = 0;
						HashMap<String, byte[]> map = new HashMap<String, byte[]>();
						// 取pik
						if (key.length >= offset + keyLen) {
							byte[] k = Arrays.copyOfRange(key, offset, offset
									+ keyLen);
							map.put("PIK", k);
							System.out.println("get pik by service, length :"
									+ k.length);
						}

						// Keys are taken in the fixed order PIK, MAK, ADK; a slot is filled only
						// if enough bytes remain, so 32 bytes gives only PIK and MAK, and bytes
						// beyond the third key are ignored.
						offset += keyLen;
						if (key.length >= offset + keyLen) {
							byte[] k = Arrays.copyOfRange(key, offset, offset
									+ keyLen);
							map.put("MAK", k);
							System.out.println("get mak by service, length :"
									+ k.length);
						}

						offset += keyLen;
						if (key.length >= offset + keyLen) {
							byte[] k = Arrays.copyOfRange(key, offset, offset
									+ keyLen);
							map.put("ADK", k);
							System.out.println("get adk by service, length :"
									+ k.length);
						}
						// The new keys replace the ones pos uses for later MAC and encryption
						// calls.
						pos.setWorkKey(map);
						decode(ti.down);
						// The trace number echoed in the reply's field 11 becomes the terminal's
						// "Number" parameter.
						String num = r.body.getField(11);
						pos.setParam("Number", num);
						String bno = "000000";
						pos.setParam("BatchNo", bno);
						ti.isOK = true;
					}
				}
			} else {
				ti.putResult("ResponseCode", r.body.get(39));
				ti.putResult("errorMsg",ti.respCode.getErrorMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ti.putResult("ResponseCode","-1");
			ti.putResult("errorMsg",e.getMessage());
		}

		return ti;
	}

	/**
	 * Any reversal left by an earlier doXiaoFei is replayed first, and its outcome goes to
	 * undoCode without stopping the query.
	 */
	@Override
	public TradingItem doChaXunYuE(Card card) {
		TradingItem ti = new TradingItem(6);
		RespCode cr = doAutoChongZheng();
		if (cr != null) {
			ti.undoCode = cr;
		}
		try {
			ti.up = makeChaXunYuE(card);
			System.out.println("doChaXunYuE build ok");
			ti.down = pos.sendData(ti.up);
			Msg r = decode(ti.down);
			ti.respCode = r.getReqCode();
			if (ti.respCode.getFlag() == 'A') {
				Body b = r.body;
				ti.putResult("PrimaryAccountNumber", b.get(2));//主账号
				ti.putResult("SystemTraceAuditNumber", b.get(11));//终端交易流水号
				ti.putResult("LocalTimeOfTransaction", b.get(12));//本地交易时间
				ti.putResult("LocalDateOfTransaction", b.get(13));//本地交易日期
				ti.putResult("CardSequenceNumber", b.get(23));//卡序列号
				ti.putResult("RetrievalReferenceNumber", b.get(37));//检索参考号
				ti.putResult("AuthorizationIdentificationResponseCode", b.get(38));//授权标识应答码
				ti.putResult("ResponseCode", b.get(39));//应答码
				ti.putResult("CardAcceptorTerminalIdentification", b.get(41));//受卡机终端标识码
				ti.putResult("CardAcceptorIdentificationCode", b.get(42));//受卡方标识码
				
				String strMerchantName = b.get(43);
				// Field 43 is turned back into bytes, passed through Util.trimEnd0 and then
				// decoded as GBK text.
				String merchantName = new String(Util.trimEnd0(Util.string2bytes(strMerchantName)),"GBK");
				ti.putResult("MerchantName", merchantName);//商户名称
				ti.putResult("CurrencyCodeOfTransaction", b.get(49));//交易货币代码
				ti.putResult("BalancAmount", b.get(54));//余额
				ti.isOK = true;
			} else {
				ti.putResult("ResponseCode", r.body.get(39));
				ti.putResult("errorMsg", ti.respCode.getErrorMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ti.putResult("ResponseCode", "-1");
			ti.putResult("errorMsg", e.getMessage());
		}
		return ti;
	}

	/**
	 * Purchase flow: replay any pending reversal, persist a new reversal record, send, then clear
	 * the record unless the reply's macResult is 2.
	 */
	@Override
	public TradingItem doXiaoFei(Card card, String money) {
		TradingItem ti = new TradingItem(7);
		RespCode cr = doAutoChongZheng();
		if (cr != null) {
			ti.undoCode = cr;
		}
		try {
			ti.up = makeXiaoFei(card, money);
			// Written before sending, so if sendData or decode throws, the record stays and the
			// next call's doAutoChongZheng reverses this purchase.
			pos.writeFile(ChongZhengFileName,
					UnionPayUtil.toChongZhengData(7, ti.up));
			ti.down = pos.sendData(ti.up);
			Msg r = decode(ti.down);
			// A macResult of 2 leaves the record in place to be reversed later; any other value
			// clears it, whether or not the reply was approved.
			if (2 != r.macResult) {
				pos.writeFile(ChongZhengFileName, new byte[0]);
			}
			ti.respCode = r.getReqCode();
			if (ti.respCode.getFlag() == 'A') {
				Body b = r.body;
				ti.putResult("PrimaryAccountNumber", b.get(2));// 主账号
				ti.putResult("AmounOfTransactions", b.get(4));// 交易金额
				ti.putResult("SystemTraceAuditNumber", b.get(11));// 终端交易流水号
				ti.putResult("LocalTimeOfTransaction", b.get(12));// 本地交易时间
				ti.putResult("LocalDateOfTransaction", b.get(13));// 本地交易日期
				ti.putResult("DateOfSettlement", b.get(15));// 清算日期
				ti.putResult("CardSequenceNumber", b.get(23));// 卡序列号
				ti.putResult("AcquiringInstitutionIdentificationCode",
						b.get(32));// 受理机构标识码
				ti.putResult("RetrievalReferenceNumber", b.get(37));// 检索参考号
				ti.putResult("AuthorizationIdentificationResponseCode",
						b.get(38));// 授权标识应答码
				ti.putResult("ResponseCode", b.get(39));// 应答码
				ti.putResult("CardAcceptorTerminalIdentification", b.get(41));// 受卡机终端标识码
				ti.putResult("CardAcceptorIdentificationCode", b.get(42));// 受卡方标识码

				String strMerchantName = b.get(43);
				String merchantName = new String(Util.trimEnd0(Util
						.string2bytes(strMerchantName)), "GBK");
				ti.putResult("MerchantName", merchantName);// 商户名称

				String strAdditionalResponseData = b.get(44);
				ti.putResult("AdditionalResponseData", strAdditionalResponseData);
				ti.putResult("CurrencyCodeOfTransaction", b.get(49));// 交易货币代码
				// Field 44 is split only when it is longer than 11 characters: the first 11 become
				// ISS_NO and the rest ACQ_NO, both trimmed.
				if (strAdditionalResponseData != null
						&& strAdditionalResponseData.length() > 11) {
					ti.putResult("ISS_NO", strAdditionalResponseData
							.substring(0, 11).trim());// 发卡行代码
					ti.putResult("ACQ_NO", strAdditionalResponseData.substring(
							11).trim());// 收单行代码
				}
				String strMgBatchNo = b.get(60);
				// Characters 2 to 7 of field 60 become the batch number, for example "22000123000"
				// yields "000123".
				if (strMgBatchNo != null && strMgBatchNo.length() >= 8) {
					ti.putResult("BatchNumber", strMgBatchNo.substring(2, 8));// 批次号
				}
				ti.isOK = true;
			} else {
				ti.putResult("ResponseCode", r.body.get(39));
				ti.putResult("errorMsg", ti.respCode.getErrorMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ti.putResult("ResponseCode", "-1");
			ti.putResult("errorMsg", e.getMessage());
		}
		return ti;
	}

	/**
	 * Purchase request: same entry-mode, track, PIN and IC handling as makeChaXunYuE, plus the
	 * amount in field 4 and condition code "00" in field 25.
	 */
	private byte[] makeXiaoFei(Card card, String money) throws PayException {
		Body b = new Body(fitems);
		b.setType("0200");
		// 主账户
		if (card.id != null) {
			b.setField(2, card.id);
		}
		b.setField(3, "000000"); // 交易处理码
		b.setField(4, money);
		b.setField(11, pos.getNumber());
		b.setField(12, Util.getTime());
		b.setField(13, Util.getDate());
		b.setField(18, "4100"); // 商户类型
		b.setField(20, pos.getTerminalNo());
		// 服务点输入方式
		String k = "01";
		if (card.icCardData != null) {
			k = "05";
		} else if (card.magneticCardData2 != null) {
			k = "02";
		}
		String pwIn = "1";
		if (card.pin == null) {
			pwIn = "2";
		}
		b.setField(22, k + pwIn);
		if (card.cardSerialNumber != null) {
			b.setField(23, card.cardSerialNumber);
		}
		b.setField(25, "00");
		if (card.magneticCardData2 != null) {
			String m36 = Util.bytes2string(
					HEX.hexToBytes(card.magneticCardData2));
			b.setField(36, m36);
			Log.d("test", "36压缩前: "+card.magneticCardData2.length());
			Log.d("test", "36压缩后: "+m36.length());
		}
		b.setField(49, "156");
		if (card.pin != null) {
			b.setField(52, Util.bytes2string(HEX.hexToBytes(card.pin)));
		}
		if (card.icCardData != null) {
			String f55 = Util.bytes2string(HEX.hexToBytes(CardUtil.transF55ForYinLian(card.icCardData)));
			b.setField(55, f55);
			Log.d("test", "55压缩前: "+card.icCardData);
			Log.d("test", "55压缩后: "+f55);
		}
		return makeData(b, true);
	}

	/**
	 * With makeMac set, field 64 first gets eight zero bytes so the serialized body has room for
	 * the MAC, which is then written over those bytes in place.
	 */
	private byte[] makeData(Body b, boolean makeMac) throws PayException {
		System.out.println("make data start");
		PayOutputStream ros = new PayOutputStream();
		int macPos;
		if (makeMac) {
			byte[] macBs = HEX.hexToBytes("0000000000000000");
			b.setField(64, Util.bytes2string(macBs));
		}
		ros.writeBCD_c(TPDU);
		// The offset after the 5 TPDU bytes marks where MAC input starts, so the TPDU is not
		// covered.
		macPos = ros.size(); // MAC从TPDU之后开始计算
		b.toByteArray(ros);
		System.out.println("make data mac start");
		if (makeMac) {
			// makeMac assumes field 64 is serialized last, because it overwrites the final 8 bytes
			// of the stream.
			makeMac(ros, macPos);
		}
		System.out.println("make data mac end");
		byte[] bs = ros.toByteArray();
		// The finished bytes are parsed again just to log them; decode also recomputes the MAC,
		// and a PayException from parsing would abort the build.
		System.out.println("make data -->" + decode(bs));
		return bs;
	}

	/**
	 * Reversal (0400) built from a decoded purchase request: card, amount, entry mode, sequence
	 * number and PIN block are copied, while the trace number, time and date are new.
	 */
	public byte[] makeXiaoFeiChongZheng(Msg xfMsg) throws PayException {
		Body xfb = xfMsg.body;
		Body b = new Body(fitems);
		b.setType("0400");
		// 主账户
		b.setField(2, xfb.get(2));
		b.setField(3, "000000"); // 交易处理码
		b.setField(4, xfb.get(4));
		b.setField(11, pos.getNumber());
		b.setField(12, Util.getTime());
		b.setField(13, Util.getDate());
		b.setField(18, "4100"); // 商户类型
		b.setField(20, pos.getTerminalNo());
		// 服务点输入方式
		b.setField(22, xfb.get(22));
		b.setField(23, xfb.get(23));
		b.setField(25, "00");
		// Field 40 joins the original date and trace number, for example "0615" and "000123" give
		// "0615000123".
		b.setField(40, xfb.get(13) + xfb.get(11));
		b.setField(49, "156");
		b.setField(52, xfb.get(52));
		return makeData(b, true);
	}

	/**
	 * Chained 3DES MAC: r starts as eight zero bytes, and each 8-byte block of data is combined
	 * into r by Util.xor2 before r is encrypted under key. Empty data returns the eight zeros
	 * unchanged, and any failure is rethrown as PayException.
	 */
	public static byte[] mac(byte[] data, byte[] key) throws PayException {
		try {
			byte[] bs = new byte[8];
			byte[] r = new byte[8];
			for (int i = 0; i < data.length; i += bs.length) {
				int ln = data.length - i;
				if (ln >= bs.length) {
					ln = bs.length;
				} else {
					// A short final block is zero-filled first; for 20 bytes of data the third
					// block holds 4 data bytes and 4 zeros.
					Arrays.fill(bs, (byte) 0);
				}
				System.arraycopy(data, i, bs, 0, ln);
				Util.xor2(r, bs);
				r = DES.des3encrypt(key, r);
			}
			return r;
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the raw bytes of field 48, which doQianDao splits into work keys.
	 */
	public static byte[] getMacKey(Body b) {
		return b.getFieldData(48);
	}

	/**
	 * Reads the BCD TPDU and then the body into a Msg, then recomputes the MAC over the bytes
	 * between the TPDU and the last 8 and prints whether it matches those trailing 8 bytes.
	 */
	@Override
	public Msg decode(final byte[] data) throws PayException {
		Body b = new Body(fitems);
		PayInputStream ris = new PayInputStream(data);
		String tpdu = ris.readBCD_c(TPDU.length());
		System.out.println("decode -->tpdu:" + tpdu);
		b.read(ris);
		System.out.println("decode -->b:" + b);
		Msg msg = new Msg();
		msg.tpdu = tpdu;
		msg.body = b;
		System.out.println("decod -->before check mac");
		// TPDU.length() / 2 converts the 10 TPDU digits into their 5 byte positions.
		byte[] mmm = Arrays.copyOfRange(data, TPDU.length() / 2, data.length - 8);
		byte[] mac = Arrays.copyOfRange(data, data.length - 8, data.length);
		try {
			byte[] rmac = pos.mac(mmm);
			System.out.println("mac r      :" + HEX.bytesToHex(rmac));
			System.out.println("mac in body:" + HEX.bytesToHex(mac));
			System.out.println(Arrays.equals(mac, rmac) ? "MAC_OK" : "MAC_ERR");
		} catch (Exception ignore) {

		}
		return msg;
	}

	private void makeMac(PayOutputStream ros, int macPos) {
		// Takes the bytes from macPos up to the 8 reserved for field 64, and pos.mac computes the
		// MAC with the keys pos holds.
		byte[] body = ros.toByteArray(macPos, ros.size() - macPos - 8);
		try {
			byte[] mac = pos.mac(body);
			ros.set(ros.size() - 8, mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the host answers "00". Any other reply code comes back marked isUndoErr,
	 * and a PayException becomes code "FF".
	 */
	public RespCode doXiaoFeiChongZheng(byte[] mb) {
		System.out.println("----------开始消费冲正---------------------");
		RespCode rc = null;
		try {
			Msg msg = decode(mb);
			byte[] mbf = makeXiaoFeiChongZheng(msg);
			byte[] dr = pos.sendData(mbf);
			Msg rt = decode(dr);
			if ("00".equals(rt.getReqCode().getCode())) {
				rc = null;
			} else {
				rt.getReqCode().isUndoErr = true;
				rc = rt.getReqCode();
			}
		} catch (PayException e) {
			e.printStackTrace();
			rc = new RespCode("FF");
		}
		return rc;
	}

	/**
	 * Makes up to three attempts. "++" means the record is finished, either reversed or of a type
	 * other than 7. After three failures it returns the last reply code, or null if every attempt
	 * threw.
	 */
	public RespCode doChongZheng(byte[] data) {
		int max = 3, i = 0;
		RespCode rc = null;
		while (i++ < max) {
			UnionPayUtil.ChongZheng cz = UnionPayUtil.readChongZheng(data);
			try {
				// Only type 7, written by doXiaoFei, is reversed; any other type ends the loop at
				// once with "++", so the caller clears the record.
				int type = cz.type & 0xFFFF;
				if (type == 7) {
					rc = doXiaoFeiChongZheng(cz.data);
					if (rc == null) {
						return new RespCode("++");
					}
					// A reply code that is not "00" leads straight to another attempt with no
					// pause.
					continue;
				}
				return new RespCode("++");
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// An exception waits 1.5 seconds before the next attempt.
					Thread.sleep(1500);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return rc;
	}

	/**
	 * Returns null when no record is pending, otherwise the result of doChongZheng, which includes
	 * "++" on success.
	 */
	private RespCode doAutoChongZheng() {
		RespCode cr = null;
		byte[] cz = pos.readFile(ChongZhengFileName);
		if (cz != null && cz.length > 0) {
			System.out.println("冲正============================");
			cr = doChongZheng(cz);
			if (cr != null && "++".equals(cr.getCode())) {
				// The record is cleared only on "++", so failed reversals are retried before the
				// next transaction.
				pos.writeFile(ChongZhengFileName, new byte[0]);
			}
		}
		return cr;
	}

	/**
	 * Sign-out: if a pending reversal was processed, with any result code, the item returns at
	 * once with only undoCode set.
	 */
	@Override
	public TradingItem doQianTui(String id) {
		TradingItem ti = new TradingItem(5);
		RespCode cr = doAutoChongZheng();
		if (cr != null) {
			ti.undoCode = cr;
			return ti;
		}
		try {
			// No message is sent; the item reports local success with empty request and reply
			// bytes and code "00".
			ti.up = new byte[0];
			ti.down = new byte[0];
			ti.respCode = new RespCode("00");
			ti.isOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ti;
	}

	public byte[] makeQianTui() throws PayException {
		return null;
	}

}
