/*
 * Declares four transaction operations returning TradingItem, and decoding raw bytes into a Msg,
 * which may throw PayException.
 */
package cn.zenvavan.pay.UnionPay;

import cn.zenvavan.pay.PayException;

public interface IChannel {
    TradingItem doQianDao(String tid_Name);

    TradingItem doChaXunYuE(Card card);

    TradingItem doXiaoFei(Card card, String fen);

    TradingItem doQianTui(String tid_Name);

    Msg decode(byte[] data) throws PayException;
}
