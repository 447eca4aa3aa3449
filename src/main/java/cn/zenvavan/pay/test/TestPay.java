/*
 * Manual test driver for the payment channel classes. Each test parses a config text into
 * PosConfig and wraps it in a PcTestPos that holds keys, counters and the network link. It then
 * builds a channel object on that PcTestPos, signs in and runs transactions, printing each
 * TradingItem's isOK, respCode and result. main runs only testHuaShi; the other tests and the key
 * and decode checks are called by editing main.
 */
package cn.zenvavan.pay.test;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pay.UnionPay.channel.TongLian;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

import java.util.ArrayList;
import java.util.Arrays;

public class TestPay {
	/**
	 * Parsed by PosConfig as key = value lines. PcTestPos reads Channel, MainKey and Server from
	 * it, and TerminalNo, MerchantNo and BatchNo when params.bin has no override.
	 */
	private final static String HuaShiConf=""
			+ "Channel=HuaShi\n"
			+ "TerminalNo = 77777770\n"
			+ "MerchantNo = 555555555555555\n"
			+ "BatchNo = 000002\n"
			+ "UserID = 010\n"
			
			+ "Server = 203.0.113.10:10004\n"
			
			+ "MainKey = 00000000000000000000000000000000\n"
			
			;

	/**
	 * Same as HuaShiConf except for TerminalNo.
	 */
	private final static String HuaShiLiCaiConf=""
			+ "Channel=HuaShi\n"
			+ "TerminalNo = 77777773\n"
			+ "MerchantNo = 555555555555555\n"
			+ "BatchNo = 000002\n"
			+ "UserID = 010\n"
			
			+ "Server = 203.0.113.10:10004\n"
			
			+ "MainKey = 00000000000000000000000000000000\n"
			
			;
	/**
	 * Channel=TongLian makes PcTestPos use its TongLian MAC and PIN-block paths.
	 */
	private final static String TongLianConf=""
			+ "Channel=TongLian\n"
			+ "TerminalNo = K2000300264\n"
			+ "MerchantNo = 000000000000000\n"
			+ "BatchNo = 000000\n"
			+ "UserID = 000\n"
			
			+ "Server = 203.0.113.20:9901\n"
			+ "MainKey = 00000000000000000000000000000000\n"
			
			;

	/**
	 * Channel=YiTong also makes PcTestPos encrypt part of track 2 with the ADK.
	 */
	private final static String YiTongConf=""
			+ "Channel=YiTong\n"
			+ "TerminalNo = 01001794\n"
			+ "MerchantNo = 870451007800026\n"
			+ "BatchNo = 000002\n"
			+ "UserID = 010\n"
			
			+ "Server = 203.0.113.30:6665\n"
			+ "MainKey = 00000000000000000000000000000000\n"
			;
	/**
	 * The result is as long as the shorter input, and extra bytes of the longer one are ignored.
	 * Example: 20 and 16 bytes give 16.
	 */
	private static byte[] xor(byte[] b1, byte[] b2) {
		int len = Math.min(b1.length, b2.length);
		byte[] res=new byte[len];
	    for (int i = 0; i < res.length; i++){
	      res[i] = (byte)(b1[i] ^ b2[i]);
	    }
	    return res;
	}

	/**
	 * Walks through checking a key delivered as ciphertext plus check value. It XORs the
	 * ciphertext with the random bytes and decrypts it under the transport key. It then encrypts
	 * eight zero bytes under the result and prints the first 4 bytes next to the check value.
	 */
	static void testKey()throws Exception{
		String cvr= "228F59A263766B322A8C58A562756A3D40826A58";

		System.out.println("主密钥密文+校验码:"+cvr);
		// 40 hex characters: the first 32 are the key ciphertext and the last 8 are the 4-byte
		// check value.
		System.out.println("主密钥密文:"+cvr.substring(0, cvr.length()-8));
		System.out.println("校验码:"+cvr.substring(cvr.length()-8));
		byte[] evrKey=HEX.hexToBytes("228F59A263766B322A8C58A562756A3D40826A58");

		byte[] seedKey={1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		byte[] randomByte={1,2,3,4,5,6,7,8,9,1,2,3,4,5,6,7};

		System.out.println("传输密钥:"+HEX.bytesToHex(seedKey));
		System.out.println("随机数:"+HEX.bytesToHex(randomByte));

		// Drops the 4 check bytes so only the 16-byte ciphertext is XORed and decrypted.
		evrKey=Arrays.copyOf(evrKey, 16);
		evrKey=xor(evrKey, randomByte);
		System.out.println();
		System.out.println("主密钥用随机数异或后:"+HEX.bytesToHex(evrKey));
		byte[] mainKey=DES.autoDecrypt(seedKey, evrKey);
		System.out.println("用传输密钥解密后得到主密钥明文:"+HEX.bytesToHex(mainKey)+"(计算正确)");
		byte[] zksj=DES.autoEncrypt(mainKey, new byte[8]);
		System.out.println("用主密钥加密后的8个0:"+HEX.bytesToHex(zksj));
		String zjm=HEX.bytesToHex(zksj);
		zjm=zjm.substring(0, 8);
		System.out.println("前4字节:"+zjm);
		System.out.println("校验码"+cvr.substring(cvr.length()-8)+" != 计算结果"+zjm);
	}

	/**
	 * Signs in, then runs a pre-authorization for amount "100". The card is encrypted after
	 * sign-in because PcTestPos.encrypt uses whatever PIK it holds at that moment.
	 */
	private static void testHuaShi()throws Exception {
		ArrayList tpks=new ArrayList();
		ArrayList tpks2=new ArrayList();

		PosConfig pc=new PosConfig(HuaShiConf);
		PcTestPos pos=new PcTestPos(pc);
		HuaShi conn=new HuaShi(pos);

		//qiandao
		System.out.println("====开始签到==========================");
		TradingItem res=conn.doQianDao("010");
		System.out.println("签到:"+res.isOK+" "+res.respCode+" "+res.result);

		Card card=new Card();
		card.pin="123456";
		card.magneticCardData2="6227594325183289=17031010000001800000";
		card=pos.encrypt(card);

		Thread.sleep(3000L);
		System.out.println("====预授权==========================");
		res=conn.doPreAuth(card, "100");
		System.out.println("预授权:"+res.isOK+" "+res.respCode+" "+res.result);
	}
	/**
	 * Signs in, queries the balance, then signs out.
	 */
	private static void testTongLian()throws Exception {
		ArrayList tpks=new ArrayList();

		PosConfig pc=new PosConfig(TongLianConf);
		PcTestPos pos=new PcTestPos(pc);
		TongLian conn=new TongLian(pos);

		//qiandao
		System.out.println("====开始签到==========================");
		TradingItem res=conn.doQianDao("010");
		System.out.println("签到:"+res.isOK+" "+res.respCode+" "+res.result);

		Thread.sleep(2000L);
		System.out.println("====开始查余==========================");
		Card card=new Card();
		card.pin="123456";
		card.magneticCardData2="6227594325183289=17031010000001800000";
		TradingItem chaxun = conn.doChaXunYuE(pos.encrypt(card));
		tpks.add(chaxun.up);
		System.out.println("查询余额:"+chaxun.isOK+" "+chaxun.respCode+" "+chaxun.result);

		System.out.println("====开始签退==========================");
		res=conn.doQianTui("100");
		System.out.println("签退:"+res.isOK+" "+res.respCode+" "+res.result);
		// BatchNo comes from params.bin or the config and is parsed as a long. It is incremented
		// and saved back with width 6, so the next run uses the next batch; "000002" becomes 3.
		pos.setParam("BatchNo", Util.to(Long.parseLong(pos.getBatchNo())+1, 6));
	}
	/**
	 * Signs in, queries the balance, then makes a magnetic-card purchase for amount "1000".
	 * pos.encrypt returns an encrypted copy each time, so the plain card is rebuilt before the
	 * purchase.
	 */
	private static void testYiTong()throws Exception {
		ArrayList tpks=new ArrayList();

		PosConfig pc=new PosConfig(YiTongConf);
		PcTestPos pos=new PcTestPos(pc);
		YiTong conn=new YiTong(pos);

		//qiandao
		System.out.println("====开始签到==========================");
		TradingItem res=conn.doQianDao("010");
		System.out.println("签到:"+res.isOK+" "+res.respCode+" "+res.result);

		System.out.println("====开始查余==========================");
		Card card=new Card();
		card.pin="000000";
		card.magneticCardData2="4563511100123858709=20045200000045600";
		TradingItem chaxun = conn.doChaXunYuE(pos.encrypt(card));
		tpks.add(chaxun.up);
		System.out.println("查询余额:"+chaxun.isOK+" "+chaxun.respCode+" "+chaxun.result);

		Thread.sleep(2000L);

		System.out.println("====开始消费=磁卡=========================");
		card=new Card();
		card.pin="000000";
		card.magneticCardData2="4563511100123858709=20045200000045600";
		TradingItem xiaofei = conn.doXiaoFei(pos.encrypt(card),"1000");
		tpks.add(xiaofei.up);
		byte[] down = xiaofei.down;
		System.out.println("消费:"+xiaofei.isOK+" "+xiaofei.respCode+" "+xiaofei.result);

		// The same batch advance as testTongLian, saved to params.bin.
		pos.setParam("BatchNo", Util.to(Long.parseLong(pos.getBatchNo())+1, 6));
	}
	
	/**
	 * Runs HuaShi.decode on a fixed hex byte string. The return value is not kept, so only what
	 * decode prints is visible.
	 */
	static void testDecode()throws PayException {
		String datas="9F2608AA64CBF7901C34C49F2701809F101907360103A0B000010A0100000000006A3813F59F3704B3619B4B9F36020068950580800408009A031508119C01009F02060000000001005F2A02015682027C009F1A0201569F03060000000000009F3303C060009F34036003029F3501219F1E04777777708408A00000033301010357196227594325183289D19082010000099200000F5A0862275943251832895F340100501650424F432051554153494352454449549F121650424F432051554153494352454449544F08A000000333010103";
		PosConfig pc=new PosConfig(HuaShiConf);
		PcTestPos pos=new PcTestPos(pc);
		HuaShi lc=new HuaShi(pos);
		lc.decode(HEX.hexToBytes(datas));

	}
	/**
	 * Only testHuaShi runs; it needs the configured server to be reachable.
	 */
	public static void main(String[] args)throws Exception {
		testHuaShi();
	}

	
}
