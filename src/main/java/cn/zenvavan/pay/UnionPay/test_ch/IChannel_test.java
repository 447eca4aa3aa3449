package cn.zenvavan.pay.UnionPay.test_ch;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.iso8583.Body;

import java.util.HashMap;

/**
 * 通道接口.
 * 
 *
 */
public interface IChannel_test {
	/**
	 * 获取终端配置对象
	 * @return
	 */
	public Config_test getConfig();
		
	/**
	 * 构建签到报文
	 * @return
	 * @throws PayException
	 */
	public byte[] makeQianDao()throws PayException;
	
	/**
	 * 构建签退报文
	 * @return
	 * @throws PayException
	 */
	public byte[] makeQianTui()throws PayException;
	
	/**
	 * 构建参数更新报文
	 * @return
	 * @throws PayException
	 */
	public byte[] makeParamDownload()throws PayException;
	
	/**
	 * 构建查询余额报文
	 * @param card		银行卡
	 * @return
	 * @throws PayException
	 */
	public byte[] makeChaXunYuE(Card card)throws PayException;
	
	/**
	 * 构建消费报文
	 * @param card		银行卡
	 * @param amount	消费金额
	 * @param params	附加的域值
	 * @return
	 * @throws PayException
	 */
	public byte[] makeXiaoFei(Card card,String amount,HashMap<Integer, String> params)throws PayException;

	/**
	 * 构建消费冲正报文
	 * @param params	需要冲正的域值
	 * @return
	 * @throws PayException
	 */
	public byte[] makeXiaoFeiChongZheng(HashMap<Integer, String> params) throws PayException;
	/**
	 * 构建消费撤销报文
	 * @param params	需要撤销的域值
	 * @return
	 * @throws PayException
	 */
	public byte[] makeXiaoFeiCheXiao(HashMap<Integer, String> params) throws PayException;
	
	
	/**
	 * 输出响应报文的内容.
	 * @param data
	 * @return
	 * @throws PayException
	 */
	public Body printData(byte[] data)throws PayException;
	
	/**
	 * 解码响应报文
	 * @param data
	 * @return
	 * @throws PayException
	 */
	public Msg decode(byte[] data)throws PayException;
	
	/**
	 * 从返回的62域内取出工作密钥
	 * @param msg
	 * @return
	 */
	public byte[] getWorkKey(Msg msg);
}
