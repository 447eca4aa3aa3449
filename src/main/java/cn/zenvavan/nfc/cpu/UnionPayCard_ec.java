/*
 * Runs UnionPay electronic-cash operations over an APDU device: a balance read, a transaction-log
 * read and a purchase. Each public flow starts with initPSE, which selects the fixed application
 * and fills a new tag map for that call; later steps add tags to the map and build commands from
 * it. The purchase sends GPO with PDOL data, reads the AFL records, runs DDA or SDA through DA
 * when the AIP asks for it, and sets TSI and TVR. It then issues GENERATE AC, requires a TC, and
 * packs two tag groups. The IsoDep overload picks this flow or UnionPayCard_q_ec by UID length and
 * falls back to the other on an exception.
 */
package cn.zenvavan.nfc.cpu;

import android.nfc.tech.IsoDep;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.nfc.TLV;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class UnionPayCard_ec {
	/**
	 * Shared source of the 4-byte unpredictable number (9F37) written for each purchase.
	 */
	private static final Random RAN = new SecureRandom();

	/**
	 * Parses the select response straight into the caller's map, so later steps find 9F38 there
	 * without another command.
	 */
	private static void initPSE(AAdpuDev cardDev,HashMap<String, String> tlv) throws CpuCardException{
		 byte[] aid =HEX.hexToBytes("A0000003330101"); //选择IC卡应用 A0000003330101, 返回的数据中含PDOL 9F38
			System.out.println("aid :"+HEX.bytesToHex(aid));
			System.out.println("选AID=============");
			byte[] selectRsp = cardDev.selectFile(aid);
			TLV.anaTag(selectRsp, tlv);
	}
	/**
	 * 读取电子现金余额 9F79
	 * @param atr
	 * @return 余额
	 * @throws CpuCardException
	 */
	public static String getBalance(AAdpuDev atr) throws CpuCardException {
		HashMap<String, String> tlv = new HashMap<String, String>();
		initPSE(atr,tlv);
		TLV.anaTag(atr.readUnionPayCardData("9F79"),tlv);
		String balance = tlv.get("9F79");
		return balance;
	}
	/**
	 * A maxRead above 10 is cut to 10, and zero or a negative value reads no records, so logs is
	 * then an empty array.
	 */
	public static ECLogs readLogs(AAdpuDev atr, int maxRead) throws CpuCardException {
		HashMap<String, String> tlv = new HashMap<String, String>();
		initPSE(atr,tlv);
		//读取Log Format
		TLV.anaTag(atr.readUnionPayCardData("9F4F"), tlv);
		System.out.println(tlv.get("9F4F"));
		
		//读取交易记录
		ECLogs l= new ECLogs();
		l.format = tlv.get("9F4F");
		 if(maxRead>10) maxRead= 10;
		 ArrayList<String> s1= new ArrayList<String>();
        for (int i = 0; i < maxRead; i++) {
            // READ RECORD with P1 = i + 1 as the record number and P2 5C, so the first command
            // asks for record 1. Records not answered with 9000 are skipped, so logs
            // may be shorter than maxRead.
            CpuCard.CmdResult cr =atr.doCmd("00B2"+HEX.toBeHex(i + 1, 1) + "5C00");
            if (cr.code == 0x9000 && cr.rdata != null)
                s1.add(HEX.bytesToHex(cr.rdata));
        }
        l.logs=s1.toArray(new String[0]);
		return l;
	}
	private static void readTags(AAdpuDev atr,String tags,HashMap<String, String> tlv) throws CpuCardException{
		// Tags already in the map are skipped, so values taken from the select response are not
		// read a second time. The list is split on commas only, so no spaces may follow them.
		for(String tag:tags.split(",")) {
			if(tlv.get(tag)!=null) continue;
			TLV.anaTag(atr.readUnionPayCardData(tag),tlv);
		}
	}
	/**
	 * Builds the offline-authentication input. For each 4-byte AFL entry it reads only the records
	 * counted in the fourth byte, starting at the first record. For example, entry 08 01 03 02
	 * reads records 1 and 2. The first two bytes of each record are dropped before its hex is
	 * appended. A failed read stops that entry, and the loop goes on with the next one.
	 */
	private static String getSdaData(AAdpuDev atr, byte[] afl) {
		StringBuilder rData = new StringBuilder();
		for(int i =0;i<afl.length -3;i+=4) {
			int sfi = afl[i];
			int start = afl[i + 1] & 0xff;
			// 第4字节为参与脱机数据认证的记录数
			int end = (afl[i + 3] & 0xff) + start - 1;
			for (int n = start; n <= end; n++) {
				try {
					System.out.println("read===================" + sfi + " " + n);
					byte[] r = atr.readRecorde_unipay((byte) sfi, n);
					String rStr = HEX.bytesToHex(r);
					rData.append(rStr.substring(4));
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
		return rData.toString();
	} 
	/**
	 * A UID of 10 or more bytes tries the electronic-cash flow first, and any other UID tries
	 * UnionPayCard_q_ec first. An exception from the first attempt starts the other one, and an
	 * exception from the second attempt reaches the caller.
	 */
	public static String xiaofei(IsoDep atr, String amountStr, String merchantId, String name) throws CpuCardException, PayException {
		byte[] uid = atr.getTag().getId();
		if(uid!=null && uid.length>=10) {
			try {
				return xiaofei(new AdpuDevIsoDep(atr), amountStr, merchantId, name);
			} catch (Exception e) {
				e.printStackTrace();
				//如果选择电子现金返回失败,则使用闪付
				return UnionPayCard_q_ec.xiaofei(new AdpuDevIsoDep(atr), amountStr, merchantId, name);
			}
		}else {
			try {
				return UnionPayCard_q_ec.xiaofei(new AdpuDevIsoDep(atr), amountStr, merchantId, name);
			} catch (Exception e) {
				e.printStackTrace();
				return xiaofei(new AdpuDevIsoDep(atr), amountStr, merchantId, name);
			}
		}
	}
	/**
	 * 电子现金消费
	 * 
	 * @param atr
	 * @param amountStr
	 *            消费金额
	 * @param merchantId
	 *            写入9F1E
	 * @param name
	 *            商户名称
	 * @return 两段打包的TLV数据, 以逗号分隔
	 * @throws CpuCardException
	 * @throws PayException
	 */
	public static String xiaofei(AAdpuDev atr, String amountStr, String merchantId, String name) throws CpuCardException, PayException {
		HashMap<String, String> tlv = new HashMap<String, String>();
		initPSE(atr,tlv);
		//读取要素
		readTags(atr,"9F79,9F78,9F6D",tlv);
		//判断金额
		long money = Long.parseLong(amountStr);
		// Amounts are parsed as decimal digit strings, so a missing 9F78, 9F79 or 9F6D makes
		// parseLong throw NumberFormatException.
		if(money >Long.parseLong(tlv.get("9F78"))) {
			throw new CpuCardException("金额超过单笔限额");
		}
		System.out.println("余额:"+tlv.get("9F79"));
		// The amount must not exceed 9F79 minus 9F6D. For example, with 9F79 "000000010000" and
		// 9F6D "000000000000", an amount of 5000 passes and 10001 throws.
		if(money >(Long.parseLong(tlv.get("9F79"))-Long.parseLong(tlv.get("9F6D")))) {
			throw new CpuCardException("余额不足,请先圈存");
		}
		tlv.put("9F66", "7A000000");
		tlv.put("9F02", Util.checkAmount12(amountStr));
		tlv.put("9F03", "000000000000");
		try {
			tlv.put("9F1E", HEX.bytesToHex(merchantId.getBytes("utf8")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		tlv.put("9F1A", "0156");
		tlv.put("5F2A", "0156");
		tlv.put("9F09", "0020");
		byte[] num1 = new byte[4];
		RAN.nextBytes(num1);
		tlv.put("9F37", HEX.bytesToHex(num1));
		tlv.put("9C", "00");
		
		tlv.put("9A", Util.getYYMMDD());
		tlv.put("9F21", Util.getTime());
		tlv.put("9F4E", UnionPayCard.getMerchantName20(name));
		tlv.put("9F33", "2020B8");
		tlv.put("9F35", "23");  //终端类型
		tlv.put("DF60", "00");
		tlv.put("9F7A", "01");
		tlv.put("8A","Y1");
		
		System.out.println("应用初始化/读应用数据M========");
		String pdol = (String)tlv.get("9F38");
		byte[] dols = new byte[1];
		if(pdol!=null) dols= HEX.hexToBytes(pdol);
		System.out.println("PDOL:"+HEX.bytesToHex(dols));
		String data = TLV.makePol(TLV.decodeDOL(dols), tlv);
		// Wraps the PDOL data in tag 83 with a one-byte length counted in bytes, so 10 hex chars
		// give "8305...". The same byte count is reused as Lc of the GPO command.
		data = "83" + HEX.toBeHex(data.length() / 2, 1) + data;
		CpuCard.CmdResult cr = atr.doCmd("80A80000" + HEX.toBeHex(data.length() / 2, 1) + data);
		System.out.println(HEX.bytesToHex(cr.rdata));
		// A response starting with 0x80 is the untagged template: it holds a tag byte, a length
		// byte, a 2-byte AIP and then the AFL. For "800A" + "AABB" + rest, tag 82 becomes "AABB"
		// and tag 94 becomes the rest. Any other response is parsed as TLV.
		if((cr.rdata[0]&0xff)==0x80) {
			String aflStr=HEX.bytesToHex(cr.rdata);
			aflStr=aflStr.substring(4);					
			tlv.put("82",aflStr.substring(0,4));
			tlv.put("94", aflStr.substring(4));
		}else {
			TLV.anaTag(cr.rdata, tlv);
		}

		TLV.printAIP((String)tlv.get("82"));
		//读取AFL指定的记录
		byte[] afl = HEX.hexToBytes(tlv.get("94"));
		System.out.println("读取AFL指定的记录===========");
		// Only whole 4-byte AFL entries are read, because of the length-3 bound. The SFI byte is
		// passed on as it stands. A failed read ends only the current entry.
		for(int i =0;i<afl.length -3;i+=4) {
			int sfi = afl[i];   //SFI
			int start = afl[i + 1] & 0xff; //起始记录号
			int end =(afl[i+2] &0xff);//结束记录号
			for (int n = start; n <= end; n++) {
				try {
					System.out.println("read===================" + sfi + " " + n);
					byte[] r = atr.readRecorde_unipay( (byte)sfi, n);
					TLV.anaTag(r, tlv);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
		if(tlv.get("9F74")!=null){
			System.out.println("这是电子现金交易:==="+tlv.get("9F74"));
		}
		byte[] aip = HEX.hexToBytes(tlv.get("82"));
		// The DDA bit (0x20) is tested before the SDA bit (0x40), so a card with both runs DDA,
		// and a card with neither skips offline authentication.
		if((aip[0]&0x20)!=0) {
			System.out.println("do DDA");
			tlv.put("S_SDA", getSdaData(atr,afl));
			//DDA: 恢复IC卡公钥
			DA.checkIcCardPublickKey(tlv);
			//INTERNAL_AUTHENTICATAION, 按DDOL(9F49)组织数据
			System.out.println("INTERNAL AUTHENTICATE");
			String ddol = (String)tlv.get("9F49");
			dols =HEX.hexToBytes(ddol);
			String ddol_data = TLV.makePol(TLV.decodeDOL(dols), tlv);
			tlv.put("DDOL_DATA", ddol_data);
			cr = atr.doCmd("00880000" + HEX.toBeHex(ddol_data.length() / 2, 1) + ddol_data);
			cr.check(0x9000);
			TLV.anaTag(cr.rdata, tlv);
			// The signed response from tag 80 is moved to the key DA.dda reads, and removed from
			// 80.
			tlv.put("INTERNAL_AUTHENTICAT", tlv.remove("80"));
			DA.dda(tlv);
		}else if((aip[0]&0x40)!=0) {
			//SDA
			System.out.println("do SDA");
			tlv.put("S_SDA", getSdaData(atr,afl));
			DA.checkIssuerPublicKey(tlv);
			DA.sda(tlv);
		}
		// TSI
		byte[] tsi = new byte[2];
		// The three flags give a TSI of "6800".
		tsi[0] |= 0x40;//持卡人验证
		tsi[0] |= 0x20;//卡片风险管理
		tsi[0] |= 0x08;//终端风险管理
		tlv.put("9B", HEX.bytesToHex(tsi));
		// TVR
		byte[] tvr = new byte[5];
		// 9F09 is always set above, so equals is called on a value that is present.
		if (!tlv.get("9F09").equals(tlv.get("9F08"))) {
			tvr[1] |= 0x80;//应用版本不匹配
		}
		String contrySate1 = (String)tlv.get("9A");
		// 9A, 5F25 and 5F24 are compared as fixed-width YYMMDD strings, so string order matches
		// date order. A missing 5F24 is flagged as expired.
		if (tlv.get("5F25") != null && contrySate1.compareTo((String)tlv.get("5F25")) < 0){
			tvr[1] |= 0x20;//应用尚未生效
		}
		contrySate1 = (String)tlv.get("9A");
		if (tlv.get("5F24") == null || contrySate1.compareTo((String)tlv.get("5F24")) > 0){
			tvr[1] |= 0x40;//应用已经失效
		}
		
		String cdol2 = (String)tlv.get("8C");	
		tlv.put("95", HEX.bytesToHex(tvr));
		String cdol_data = TLV.makePol(TLV.decodeDOL(HEX.hexToBytes(cdol2)), tlv);
		// GENERATE AC is sent with P1 0x40, which asks the card for a TC. The CDOL1 data is built
		// after 95 is stored, so the TVR can be among the requested items.
		cr = atr.doCmd("80AE4000" +HEX.toBeHex(cdol_data.length() / 2, 1) + cdol_data);
		if((cr.rdata[0]&0xff)==0x80) {		
			String body = HEX.bytesToHex(cr.rdata);
			// The top two bits of the CID must be 01. For example, 0x40 passes, while 0x80 or 0x00
			// throws PayException.
			int cid = cr.rdata[2]&0xff;
			if(cid >>6 != 1) {
				throw new PayException("not is TC:"+cid);
			}
			// The untagged response holds the CID, a 2-byte ATC, an 8-byte cryptogram and then the
			// IAD, so hex offsets 4, 6, 10 and 26 split it into 9F27, 9F36, 9F26 and 9F10.
			tlv.put("9F27", body.substring(4,6));
			tlv.put("9F26", body.substring(10,26));
			tlv.put("9F36", body.substring(6,10));
			tlv.put("9F10", body.substring(26));
		}else {
			TLV.anaTag(cr.rdata, tlv);
			String cidStr = tlv.get("9F27");
			if(cidStr == null || ((HEX.hexToBytes(cidStr)[0]&0xff) >>6) != 1) {
				throw new PayException("not is TC:"+cidStr);
			}
		}
		TLV.haveAllTag(tlv, "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F1E,84,9F09,9F41,9F34,9F35,9F63,9F74,8A,5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B,EFA1");
		System.out.println(tlv);
		// The result is two packed TLV strings joined by one comma. Tags 84 and 9F09 appear in
		// both groups.
		String data_A= TLV.pack(tlv, "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F1E,84,9F09,9F41,9F34,9F35,9F63,9F74,8A");
		String data_B= TLV.pack(tlv, "5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B,EFA1");
		return  data_A+","+data_B;
		
		
	}

	/**
	 * Holds the log format from 9F4F and the raw hex of each record that was answered. toString
	 * numbers the records from 0.
	 */
	public static class ECLogs {
		public String format;
		public String[] logs;
		@Override
		public String toString() {
			StringBuilder sb= new StringBuilder();
			sb.append("ECLogs{");
			sb.append("format="); sb.append(format); sb.append(";");
			if(logs!=null)for(int i=0;i<logs.length;i++){
				sb.append((i)); sb.append("="); sb.append(logs[i]); sb.append(";");
			}
			sb.append("}");
			return sb.toString();
		}
		
	}

}
