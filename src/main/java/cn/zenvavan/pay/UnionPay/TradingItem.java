/*
 * Holds one transaction's state: its type code, two byte arrays up and down, a string map of
 * result fields and two response codes. The I_ and D_ string constants are keys for that map,
 * while the TYPE_ constants are the codes passed to the constructor. write and read persist only
 * up and down, in that order, so every other field is lost across a round trip and the two methods
 * must stay in step. transType4String turns a type code into a display label.
 */
package cn.zenvavan.pay.UnionPay;

import cn.zenvavan.util.data.LEDataInputStream2;
import cn.zenvavan.util.data.LEDataOutputStream;

import java.io.IOException;
import java.util.HashMap;

public class TradingItem {

    /**
     * Keys for result and putResult; lookups match the exact string, so writers and readers must
     * use the same constant.
     */
    public static final String I_AuthorizationIdentificationResponseCode = "AuthorizationIdentificationResponseCode";
    public static final String I_ChannelOrderNo = "ChannelOrderNo";
    public static final String I_ChannelPayAccount = "ChannelPayAccount";
    public static final String I_CardSequenceNumber = "CardSequenceNumber";
    public static final String I_CardAcceptorTerminalIdentification = "CardAcceptorTerminalIdentification";
    public static final String I_CardAcceptorIdentificationCode = "CardAcceptorIdentificationCode";
    public static final String I_BalancAmount = "BalancAmount";
    public static final String I_BalancAmount_ACCOUNT_TYPE = "BalancAmount_ACCOUNT-TYPE";
    public static final String I_BalancAmount_AMOUNT_TYPE = "BalancAmount_AMOUNT-TYPE";
    public static final String I_BalancAmount_CURRENCY_CODE = "BalancAmount_CURRENCY-CODE";
    public static final String I_BalancAmount_AMOUNT_SIGN = "BalancAmount_AMOUNT-SIGN";
    public static final String I_BalancAmount_AMOUNT = "BalancAmount_AMOUNT";
    public static final String I_DateOfExpired = "DateOfExpired";
    public static final String I_DateOfSettlement = "DateOfSettlement";
    public static final String I_BatchNumber = "BatchNumber";
    public static final String I_SystemTraceAuditNumber = "SystemTraceAuditNumber";
    public static final String I_LocalTimeOfTransaction = "LocalTimeOfTransaction";
    public static final String I_LocalDateOfTransaction = "LocalDateOfTransaction";
    public static final String I_QrCode = "I_QrCode";
    public static final String I_AmounOfTransactions = "AmounOfTransactions";
    public static final String I_RetrievalReferenceNumber = "RetrievalReferenceNumber";
    public static final String D_MacResult = "D_MacResult";

    public static final String I_PrimaryAccountNumber = "PrimaryAccountNumber";
    public static final String TransactionProcessingCode = "TransactionProcessingCode";
    public static final String I_AdditionalResponseData = "AdditionalResponseData";
    public static final String I_ResponseCode = "ResponseCode";
    public static final String I_PointOfServiceEntryMode = "PointOfServiceEntryMode";
    public static final String I_PINData = "PINData";
    public static final String I_PointOfServicePINCaptureCode = "PointOfServicePINCaptureCode";
    public static final String I_AcquiringInstitutionIdentificationCode = "AcquiringInstitutionIdentificationCode";
    public static final String I_CurrencyCodeOfTransaction = "CurrencyCodeOfTransaction";
    public static final String I_SecurityRelatedControlInformation = "SecurityRelatedControlInformation";
    public static final String I_PointOfServiceConditionMode = "PointOfServiceConditionMode";
    public static final String I_Track2Data = "Track2Data";
    public static final String I_Track3Data = "Track3Data";

    public static final String I_MerchantName = "MerchantName";
    public static final String I_ISS_NO = "ISS_NO";
    public static final String I_ACQ_NO = "ACQ_NO";
    public static final String I_ScanPayResponseData = "ScanPayResponseData";
    /**
     * Several codes share a value: TYPE_QianTui, TYPE_Refund and TYPE_LiCai_RealTimeSearch are all
     * 10, TYPE_preauth and TYPE_LiCai_RealTimePay are 11, TYPE_preauthCancel and TYPE_SCAN_QR are
     * 12, so a stored type cannot tell them apart.
     */
    public static final int TYPE_TmkDownload = 4;
    public static final int TYPE_QianDao = 5;
    public static final int TYPE_YuEChaXun = 6;
    public static final int TYPE_XiaoFei = 7;
    public static final int TYPE_XiaoFeiCheXiao = 8;
    public static final int TYPE_PiJieSua = 9;
    public static final int TYPE_QianTui = 10;
    public static final int TYPE_Refund = 10;
    public static final int TYPE_preauth = 11;
    public static final int TYPE_preauthCancel = 12;
    public static final int TYPE_preauthFinishRequest = 13;
    public static final int TYPE_preauthFinishNotify = 14;
    public static final int TYPE_preauthFinishCancel = 15;

    public static final int TYPE_LiCai_RealTimeSearch = 10;//实时查询
    public static final int TYPE_LiCai_RealTimePay = 11;//实时支付


    public static final int TYPE_SCAN_QR = 12;

    public int type;
    public boolean isSuccess;
    public boolean isOK;
    /**
     * up is written before down and read back in the same order by read.
     */
    public byte up[];
    public byte down[];
    /**
     * putResult keeps this map free of null values, so a cleared key and a never-set key both make
     * get return null.
     */
    public HashMap<String, String> result = new HashMap<String, String>();
    public RespCode respCode;
    public RespCode undoCode;
    public Object object;

    /**
     * Passing null deletes the key instead of storing a null entry.
     */
    public void putResult(String key, String value) {
        if (value == null) {
            result.remove(key);
        } else {
            result.put(key, value);
        }
    }

    public TradingItem(int type) {
        this.type = type;
    }

    /**
     * Write order must match read; only up and down go out, so type, result and the response codes
     * are not persisted.
     */
    public void write(LEDataOutputStream out) throws IOException {
        out.writeObject(up);
        out.writeObject(down);
    }

    /**
     * Reads in the order write used; a stored object that is not a byte array makes the cast throw
     * ClassCastException.
     */
    public void read(LEDataInputStream2 in) throws IOException {

        up = (byte[]) in.readObject();
        down = (byte[]) in.readObject();
    }

    /**
     * Values without a case keep the default unknown label. Because codes are shared, 10 always
     * yields the TYPE_QianTui label, 11 the TYPE_preauth label and 12 the TYPE_preauthCancel
     * label, whichever constant the caller used.
     */
    public static String transType4String(int type) {
        String t = "未知类型";
        switch (type) {
            case TradingItem.TYPE_TmkDownload:
                t = "TMK下载";
                break;
            case TradingItem.TYPE_QianDao:
                t = "签到";
                break;
            case TradingItem.TYPE_YuEChaXun:
                t = "余额查询";
                break;
            case TradingItem.TYPE_XiaoFei:
                t = "消费";
                break;
            case TradingItem.TYPE_XiaoFeiCheXiao:
                t = "消费撤销";
                break;
            case TradingItem.TYPE_PiJieSua:
                t = "批结算";
                break;
            case TradingItem.TYPE_QianTui:
                t = "签退";
                break;
            case TradingItem.TYPE_preauth:
                t = "预授权";
                break;
            case TradingItem.TYPE_preauthCancel:
                t = "预授权撤销";
                break;
            case TradingItem.TYPE_preauthFinishRequest:
                t = "预授权完成(请求)";
                break;
            case TradingItem.TYPE_preauthFinishNotify:
                t = "预授权完成(通知)";
                break;
            case TradingItem.TYPE_preauthFinishCancel:
                t = "预授权完成撤销";
                break;
        }
        return t;
    }
}
