/*
 * Bridges AAdpuDev to a native library named SmartCard for talking to a card reader from a PC. One
 * session is opened for the whole class when it loads. connect opens a reader by name and keeps
 * its handle in han, where 0 means not connected. doCmd sends each command through that handle and
 * splits the reply into data and a status word.
 */
package cn.zenvavan.pay.test;

import cn.zenvavan.nfc.cpu.AAdpuDev;
import cn.zenvavan.nfc.cpu.CpuCard;
import cn.zenvavan.nfc.cpu.CpuCardException;
import cn.zenvavan.nfc.cpu.UnionPayCard;
import cn.zenvavan.pay.PayException;

import java.util.Arrays;

public class PcSmartCard extends AAdpuDev {
	static {
		// This block comes before the session block, so the library is loaded before initSession0
		// is called; static blocks run in textual order.
		System.loadLibrary("SmartCard");
	}
	/**
	 * Shared by every instance; the same session is passed to connect0 and getPiccNames0.
	 */
	private static int session;
	static{
		session=initSession0();
		System.out.println("sessin:"+session);
	}
	private int han;
	private String name;
	public void setName(String name) {
		this.name = name;
	}

	public boolean connect(String name) {
		setName(name);
		return connect();
	}

	/**
	 * Any open handle is closed first, so calling connect twice does not leave a handle open. A
	 * null name throws NullPointerException.
	 */
	public boolean connect() {
		if(han!=0){
			disconnect();
		}
		han=connect0(session, name.toCharArray());
		System.out.println("conn han="+han);
		return han!=0;
	}
	public boolean disconnect() {
		if(han!=0){
			disconnect0(han);
			han=0;
		}
		return true;
	}
	/**
	 * Reused on every call, so doCmd on one instance must not run from two threads at once.
	 */
	private final byte[] rbuf=new byte[0x200];
	@Override
	public CpuCard.CmdResult doCmd(byte[] cmd) throws CpuCardException {
		// Commands are limited to 0x28 = 40 bytes, and replies are read into the 512-byte rbuf.
		if(cmd.length>0x28)throw new CpuCardException("cmd too long:"+cmd.length);
		int len=doCmd0(han, cmd, rbuf);
		// A reply shorter than 2 bytes cannot hold the status word, so it is treated as a failed
		// send.
		if(len<2)throw new CpuCardException("send err");
		// the last two bytes of the response are the status word SW1SW2
		int sw1sw2=(rbuf[len-2]&0xff)<<8|(rbuf[len-1]&0xff)<<0;
		// Example: a reply of 5 bytes ending 90 00 gives sw1sw2 0x9000 and 3 data bytes.
		return new CpuCard.CmdResult(sw1sw2, Arrays.copyOf(rbuf, len-2));
	}
	
	private static native int initSession0();
	private static native char[] getPiccNames0(int session);
	private static native int connect0(int session, char[] name);
	private static native void disconnect0(int han);
	private static native int doCmd0(int han, byte[] cmd, byte[] resp);
	
	/**
	 * The native side returns all reader names in one char array, one name per line. The result is
	 * null when that array is null.
	 */
	public static String[] getPiccNames(){
		char[] tmp=getPiccNames0(session);
		if(tmp==null){
			return null;
		}else{
			return new String(tmp).split("\n");
		}
	}
	
	/**
	 * Expects at least 9 bytes and prints only the byte at index 2.
	 */
	static void printStatus(byte[] s){
		if(s==null||s.length<9){
			System.out.println("err info");
			return;
		}
		System.out.println("ERR="+s[2]);
		
	}

	/**
	 * Connects to a fixed reader name and sends a few reader commands as hex strings. It then
	 * reads bank card data through UnionPayCard with fixed terminal and merchant values.
	 */
	public static void main(String[] args) throws CpuCardException, PayException {
		PcSmartCard conn=new PcSmartCard();
		conn.connect("ACS ACR122 0");
		CpuCard.CmdResult res=conn.doCmd("FF00480000");
		System.out.println("设备固件版本："+res);
		CpuCard.CmdResult res2=conn.doCmd("FF00500000");
		System.out.println("PICC选项："+res2);
		CpuCard.CmdResult res3=conn.doCmd("FFCA000001");
		System.out.println("ATS:"+res3);
		CpuCard.CmdResult res4=conn.doCmd("FF00000002D404");
		System.out.println("Status:"+res4);

		String rstr=UnionPayCard.readBankCardInfo_qPBOC(conn, "000000000000", "77777770", "555555555555555");
		System.out.println(rstr);
	}
	
}
