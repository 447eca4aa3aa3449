/*
 * Reads qPBOC data from a UnionPay card, either the electronic-cash balance or the full tag set
 * needed for a purchase. Both paths select the PPSE and then choose an AID: one the caller gives,
 * the 4F from the directory, or the first suffixed AID that selects. The purchase path fills a tag
 * map with terminal values, sends GPO built from the PDOL and reads the AFL records. It then fills
 * missing tags (9F36, 5A, 5F24, 9F06, 9F34, EFA1) and returns two packed groups joined by a comma.
 * When list is true it may return the AID menu instead.
 */
package cn.zenvavan.nfc.cpu;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.nfc.TLV;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class UnionPayCard_q {
	private static final Random RAN = new SecureRandom();
	/**
	 * 读取电子现金余额
	 * 查找aid,部分卡是复合卡,需要多选一个
	 * @param atr
	 * @return
	 * @throws CpuCardException
	 */
	public static String getECAmout(AAdpuDev atr) throws CpuCardException {
		HashMap<String, String> tlv = new HashMap<String, String>();
		// 选pse
		byte[] pse=atr.selectFile("2PAY.SYS.DDF01");
		//读取目录
		TLV.anaTag(pse, tlv);
		//FCI
		TLV.decodeBF0C(HEX.hexToBytes(tlv.get("BF0C")), tlv);
		String adi = tlv.get("4F");
		byte[] aid;
		// With no 4F in the directory, suffixes 01, 02, 03 and 06 are tried in order, and the
		// first AID whose select does not throw is kept. If none works, the base AID stays.
		if(adi==null){
			int[] adis=new int[]{1,2,3,6};
			aid=HEX.hexToBytes("A0000003330101");
			for(int i:adis){
				String adiT="A0000003330101"+HEX.toBeHex(i, 1);
				try {
					atr.selectFile(HEX.hexToBytes(adiT));
					aid=HEX.hexToBytes(adiT);
					break;
				} catch (Exception e) {
					
				}
			}
		}else aid=HEX.hexToBytes(adi);
		// Selects the chosen AID again, which also covers the case where it came from 4F and was
		// never selected.
		atr.selectFile(aid);
		// 读取电子现金余额
		TLV.anaTag(atr.readUnionPayCardData("9F79"),tlv);
		return tlv.get("9F79");
	}
	/**
	 * Sends a read only when the tag is absent, so values from earlier records win.
	 */
	private static void doReadData(AAdpuDev atr,HashMap<String, String> tlv,String tag) throws CpuCardException{
		if(!tlv.containsKey(tag)){
			byte[] tmp =atr.readUnionPayCardData(tag);
			// Parses the response with anaTag, as readTags does, so only the value is stored.
			TLV.anaTag(tmp, tlv);
		}
	}
	/**
	 * 快捷=qpboc电子现金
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
	public static String readBankCardInfo_qPBOC(AAdpuDev atr, String amountStr, String merchantId,
			String name) throws CpuCardException, PayException {
		// Passes list false and no AID, so the directory decides and a purchase result is always
		// built.
		return readBankCardInfo_qPBOC(atr, amountStr, merchantId, name, false,null);
	}
	/**
	 * 读取快捷数据
	 * @param atr
	 * @param amountStr
	 * @param merchantId
	 * @param name
	 * @param list
	 *            是否返回二级菜单
	 * @param indexAid
	 * @return
	 * @throws CpuCardException
	 * @throws PayException
	 */
	public static String readBankCardInfo_qPBOC(AAdpuDev atr, String amountStr, String merchantId,
			String name,boolean list,String indexAid) throws CpuCardException, PayException {
		System.out.println("=============start readBankCardInfo_qPBOC");
		//金额处理
		amountStr =Util.checkAmount12(amountStr);
  		HashMap<String, String> tlv = new HashMap<String, String>();
		tlv.put("9F66", "26B00000");
		tlv.put("9F02", amountStr);
		tlv.put("9F03", "000000000000");
		tlv.put("9F1A", "0156");
		tlv.put("5F2A", "0156");
		tlv.put("9F09", "0020");
		tlv.put("9F35", "22");
		// 9F27 and, below, 95 are seeded before GPO so the PDOL can reference them. The card's own
		// values replace them when its responses hold these tags.
		tlv.put("9F27", "80");
		tlv.put("DF60", "00");
		// checkAmount12 gives 12 digits, so only a zero amount matches here. That amount sets 9C
		// to "31", and any other amount sets it to "00".
		if("000000000000".equals(amountStr)){
			tlv.put("9C", "31");
		}else{
			tlv.put("9C", "00");
		}
		tlv.put("9A", Util.getYYMMDD());
		tlv.put("9F21", Util.getTime());
		tlv.put("9F4E", UnionPayCard.getMerchantName20(name));
		tlv.put("EFA0", "07");
		tlv.put("9F33", "606800");
		try {
			tlv.put("9F1E", HEX.bytesToHex(merchantId.getBytes("UTF8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		byte[] num1 = new byte[4];
		RAN.nextBytes(num1);
		tlv.put("9F37", HEX.bytesToHex(num1));
		byte[] tsi= new byte[2];
		byte[] aid =HEX.hexToBytes("A0000003330101");
		// 选PSE
		byte[] pps = atr.selectFile("2PAY.SYS.DDF01");
		//读取目录
			TLV.anaTag(pps, tlv);
			// A given indexAid skips the directory entirely, which is how a caller resumes after
			// receiving the AID menu.
			if(indexAid!=null){
				aid=HEX.hexToBytes(indexAid);
			}else{
				String fciStr=tlv.get("BF0C");
				if(fciStr!=null){
					System.out.println("BFOC>>>>"+fciStr);
					//如果返回list
					if(list){
						try {
							HashMap<String, String> map = UnionPayCard.getBF0C_map(fciStr);
							// With list true and more than one directory entry, the method returns
							// the AID menu string and sends no GPO. A failure while building the
							// menu falls through to normal AID selection.
							if(map.size()>1) return UnionPayCard.toAidMapStr(map);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					TLV.decodeBF0C(HEX.hexToBytes(fciStr), tlv);
					String adi = tlv.get("4F");
					if(adi==null){
						int[] adis=new int[]{1,2,3,6};
						for(int i:adis){
							String adiT="A0000003330101"+HEX.toBeHex(i, 1);
							try {
								atr.selectFile(HEX.hexToBytes(adiT));
								aid=HEX.hexToBytes(adiT);
								break;
							} catch (Exception e) {	
							}
						}
					}else aid=HEX.hexToBytes(adi);
				}
			}
		System.out.println("aid :"+HEX.bytesToHex(aid));
		byte[] selectRsp = atr.selectFile(aid);

		TLV.anaTag(selectRsp, tlv);
		// PDOL 9F38
		byte[] dols = TLV.findByTag(selectRsp, 0x9F38);
		if (dols == null)
			dols = new byte[0];

		tlv.put("95", "0000000000");
		System.out.println("PDOL:"+HEX.bytesToHex(dols));
		String data = TLV.makePol(TLV.decodeDOL(dols), tlv);
		data = "83" + HEX.toBeHex(data.length() / 2, 1) + data;
		CpuCard.CmdResult cr = atr.doCmd("80A80000" + HEX.toBeHex(data.length() / 2, 1) + data);
		System.out.println("GPO_R:"+cr);
		// Any status other than 9000 makes check fail, so GPO must succeed before records are
		// read.
		cr.check(0x9000);
		if((cr.rdata[0]&0xff)==0x80) {
			String aflStr=HEX.bytesToHex(cr.rdata);
			aflStr=aflStr.substring(4);
			tlv.put("82",aflStr.substring(0,4));
			tlv.put("94", aflStr.substring(4));
		}else {
			TLV.anaTag(cr.rdata, tlv);
		}
		
		//读取AFL指定的记录
		String aflStr = (String)tlv.get("94");
		// Here the AFL is optional. Without 94 no records are read, and the required-tag check
		// below decides.
		if (aflStr != null) {
			byte[] afl = HEX.hexToBytes(aflStr);
			System.out.println("读取AFL指定的记录===========");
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
		}
		//如果tags不存在快速读取
		doReadData(atr,tlv,"9F36");
		//必选要素检查
		boolean contains = TLV.haveAllTag(tlv, "82,9F36,57,9F10,9F26");
		if (!contains) {
			throw new PayException("not found:82,9F36,57,9F10,9F26");
		}
		try {
			// Track 2 may use '=' or 'D' as separator, and the PAN is the part before it. An
			// odd-length PAN gets an F so it fills whole bytes: 15 digits "123456789012345" become
			// "123456789012345F". The 4 characters after the separator become 5F24. Any exception
			// here, such as a missing separator, is rethrown as "not found tag 57".
			String track2 = tlv.get("57").replace('=','D');
			int index = track2.indexOf('D');
			if(tlv.get("5A")==null) {
				String pan=track2.substring(0, index);
				if((pan.length()&0x1)==1){
					System.out.println("card trim len:F");
					pan +="F";
				}
				tlv.put("5A", pan);
			}
			if(tlv.get("5F24")==null)tlv.put("5F24", track2.substring(index + 1, index + 5));
		} catch (Exception e) {
			throw new PayException("not found tag 57");
		}
		// 9F06 falls back to the AID that was selected.
		if(!tlv.containsKey("9F06")) tlv.put("9F06",HEX.bytesToHex(aid));
		// 持卡人验证是否通过
		String cvmModel = tlv.get("8E");
		if (cvmModel != null) {
			System.out.println("CVM: "+cvmModel);
			//根据CVM规则判断签名结果
			String cvr =TLV.makeLinkPinOK(cvmModel);
			tlv.put("9F34", cvr);
		}
		// TSI
		tlv.put("9B", HEX.bytesToHex(tsi));
		//EFA1
		String efa1="00";
		String g=tlv.get("9F63");
		String kj= tlv.get("9F10");
		// EFA1 becomes "01" only when three things hold. Characters 18–22 of 9F10 must be "0701",
		// and characters 32–36 of 9F10 must equal characters 18–22 of 9F63. The 16-bit value must
		// also have its top bit set and bits 4–7 equal to 0xB, as with "80B0". Any failure leaves
		// "00".
		if(g!=null && kj!=null){
			try {
				if("0701".equals(kj.substring(18, 22))){
					String cplist1=kj.substring(32, 36);
					if(cplist1.equals(g.substring(18, 22))){
						int cpzt=Integer.parseInt(cplist1, 16);
						//判断关键应用标示  byte1 1b  
						//判断产品种类 byte 1 5~8
						if((cpzt>>>15&0x1)==1 && ((cpzt>>4)&0xf)==0xB){
							efa1 = "01";
						}
					}
				}
			} catch (Exception e) {
			}
		}
		tlv.put("EFA1",efa1);

		TLV.haveAllTag(tlv, "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,9F1E,9F41,9F63,84,9F09,5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B,EFA1");
        System.out.println(tlv);
		String data_A = TLV.pack(tlv,
				"9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,9F1E,9F41,9F63,84,9F09");
		String data_B = TLV.pack(tlv,
				"5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B,EFA1");
		return data_A + "," + data_B;
	}
}
