/*
 * Collects numeric result codes for library setup, kernel configuration and transaction steps, and
 * also serves as a simple code-and-description pair. Each group's success constant is 0 and its
 * failures use other values, so callers compare a returned int against these names. The static
 * getErrorDescription turns a callback message into display text. A numeric message is shown as a
 * formatted error code, and anything else is looked up by name as a string resource in the app's
 * package.
 */
package com.ixritec.emvprocess.common;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RspEMVCode{
    
    /**
     * Static but not final, unlike the other success constants, so its value is read at run time
     * rather than inlined by the compiler.
     */
    public static int EMV_PROCESS_SUCCESS = 0;
    /**
     * These two are instance fields that can only be read through an object. They hold the same
     * platform attribute id as LIBINIT_INIT_SYSTEMTIME_ERROR, so all three compare equal.
     */
    public int LIBINIT_INTI_ERR = android.R.attr.label;
    public int KERNELINIT_INTI_ERR = android.R.attr.label;
    /**
     * Many groups below define their own SUCCESS constant as 0, so a zero result on its own does
     * not tell which operation produced it.
     */
    public static final int ACQUIRER_ADDACQUIREKEY_SUCCESS = 0;
    public static final int ACQUIRER_ADDACQUIREKEY_PARAMETER_NULL = 33619984;
    public static final int ACQUIRER_ADDACQUIREKEY_DUKPT_ALGORITHMTYPE_ISNOT3DES = 33619985;

    public static final int ACQUIRER_ADDACQUIREKEY_UPDATEKEY_FAILED = 33619969;
    public static final int ACQUIRER_ADDACQUIREKEY_INJECTIKSN_FAILED = 33619970;
    public static final int ACQUIRER_ADDACQUIREKEY_INJECTIPEYBYKEY_FAILED = 33619971;

    public static final int KERNELINIT_ADDAID_SUCCESS = 0;
    public static final int KERNELINIT_ADDAID_ADDAID_MC_FAILED = 50397185;
    public static final int KERNELINIT_ADDAID_ADDAID_AMEX_FAILED = 50397186;
    public static final int KERNELINIT_ADDAID_ADDAID_AMEX_EXCEPTION = 50397187;

    public static final int KERNELINIT_ADDAID_ADDAID_PURE_FAILED = 50397188;
    public static final int KERNELINIT_ADDAID_ADDAID_PURE_EXCEPTION = 50397189;

    public static final int KERNELINIT_ADDAID_PARAMETER_ERROR = 50397200;
    public static final int KERNELINIT_ADDAID_FAILED_EXCEPTION = 50397439;


    public static final int KERNELINIT_ADDCAPK_SUCCESS = 0;
    public static final int KERNELINIT_ADDCAPK_PURE_FAILED = 50462723;
    public static final int KERNELINIT_ADDCAPK_AMEX_FAILED = 50462721;

    public static final int KERNELINIT_ADDCAPK_FAILED = 50462722;
    public static final int KERNELINIT_ADDCAPK_PARAMETER_ERROR = 50462736;
    public static final int KERNELINIT_ADDCAPK_FAILED_EXCEPTION = 50462975;


    public static final int KERNELINIT_DELETECAPK_SUCCESS = 0;
    public static final int KERNELINIT_DELETECAPK_FAILED = 50855937;


    public static final int KERNELINIT_ADDDRL_SUCCESS = 0;
    public static final int KERNELINIT_ADDDRL_AMEX_ERROR = 50528273;

    public static final int KERNELINIT_ADDDRL_ADDDRL_FAILED = 50528257;
    public static final int KERNELINIT_ADDDRL_PARAMETER_ERROR = 50528272;
    public static final int KERNELINIT_ADDDRL_FAILED_EXCEPTION = 50528511;

    public static final int KERNELINIT_DELETEDRL_SUCCESS = 0;
    public static final int KERNELINIT_DELETEDRL_FAILED = 50921473;


    public static final int KERNELINIT_TERMPARAMAMEX_SUCCESS = 0;
    public static final int KERNELINIT_TERMPARAMAMEX_FAILED = 51576833;

    public static final int KERNELINIT_TERMPARAMPURE_FAILED = 51576834;


    public static final int KERNELINIT_DELETEAID_SUCCESS = 0;
    public static final int KERNELINIT_DELETEAID_FAILED = 50790401;


    public static final int KERNELINIT_ADDPAYPASSTERMINALCONFIG_SUCCESS = 0;
    public static final int KERNELINIT_ADDPAYPASSTERMINALCONFIG_SETTERMCONFIG_FAILED = 50593793;

    public static final int KERNELINIT_ADDPAYPASSTERMINALCONFIG_FAILED_EXCEPTION = 50594047;
    public static final int KERNELINIT_ADDPAYPASSTERMINALCONFIG_PARAMETER_ERROR = 50593808;

    public static final int KERNELINIT_DELETEPID_SUCCESS = 0;
    public static final int KERNELINIT_DELETEPID_FAILED = 51380225;


    public static final int KERNELINIT_DELETEEXCEPTPAN_SUCCESS = 0;
    public static final int KERNELINIT_DELETEEXCEPTPAN_FAILED = 51445761;


    public static final int KERNELINIT_ADDEXCEPTIONPAN_SUCCESS = 0;
    public static final int KERNELINIT_ADDEXCEPTIONPAN_ADDEXCEPTPAN_FAILED = 50659329;

    public static final int KERNELINIT_ADDEXCEPTIONPAN_FAILED_EXCEPTION = 50659583;
    public static final int KERNELINIT_ADDEXCEPTIONPAN_PARAMETER_ERROR = 50659344;


    public static final int KERNELINIT_DELETECAPKREVOKE_SUCCESS = 0;
    public static final int KERNELINIT_DELETECAPKREVOKE_FAILED = 51511297;


    public static final int KERNELINIT_ADDREMOVEDCAPK_SUCCESS = 0;
    public static final int KERNELINIT_ADDREMOVEDCAPK_ADDIPEREVOKE_FAILED = 50724865;
    public static final int KERNELINIT_ADDREMOVEDCAPK_FAILED_EXCEPTION = 50725119;
    public static final int KERNELINIT_ADDREMOVEDCAPK_PARAMETER_ERROR = 50724880;

    public static final int LIBINIT_INIT_SUCCESS = 0;
    /**
     * These codes reuse Android framework attribute ids, so their numeric values come from the
     * platform rather than from this class.
     */
    public static final int LIBINIT_INIT_SETDATETIME_FAILED = android.R.attr.icon;
    public static final int LIBINIT_INIT_EMVCOREINIT_FAILED = android.R.attr.name;

    public static final int LIBINIT_INIT_SYSTEMTIME_ERROR = android.R.attr.label;

    public static final int OUTCOME_FAILED = 83951871;

    public static final int TRANSPROCESS_CONTACTTRANS_SUCCESS = 0;
    public static final int TRANSPROCESS_CONTACTTRANS_APPSEL_FAILED = 67174401;
    public static final int TRANSPROCESS_CONTACTTRANS_READAPPDATA_FAILED = 67174402;
    public static final int TRANSPROCESS_CONTACTTRANS_CARDAUTH_FAILED = 67174403;
    public static final int TRANSPROCESS_CONTACTTRANS_PROCCONTACTTRANS_FAILED = 67174404;
    public static final int TRANSPROCESS_CONTACTTRANS_ONLINE_FAILED = 67174405;

    public static final int TRANSPROCESS_CONTACTTRANS_FAILED = 67174655;


    public static final int TRANSPROCESS_GETPANFROMEMVCARD_GETPAN_FAILED = 67305473;

    public static final int TRANSPROCESS_CONTACTTRANSLESS_SUCCESS = 0;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_NO_APPLICATION = 67239955;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_PREPROCESS_FAILED = 67239937;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_APPLICATIONSELECT_FAILED = 67239938;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_READRECORD_FAILED = 67239939;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_CARDAUTHENTICATE_FAILED = 67239940;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_PROCESSCONTACTLESSTRANSCATION_FAILED = 67239941;


    public static final int TRANSPROCESS_CONTACTTRANSLESS_FAILED_EXCEPTION = 67240191;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_PARAMETER_NULL = 67239952;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_PARAMETER_TERMINALSETTING_NULL = 67239953;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_PARAMETER_TERMINALSETTING_ERROR = 67239954;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_USE_OTHER_INTERFACE = 67239958;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_NO_DETECT_CARD = 67239959;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_ONLINE_FAILED = 67239960;

    public static final int TRANSPROCESS_CONTACTTRANSLESS_CARD_BLOCK = 67239957;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_APPLICATION_BLOCK = 67239956;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_TRANS_DENIAL = 67239961;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_USE_CONTRACT = 67239968;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_TO_ONLINE = 67239970;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_TRY_AGAIN = 67239969;
    public static final int TRANSPROCESS_CONTACTTRANSLESS_OTHER_ERROR = 67239971;


    private String code;
    private String desc;

    public RspEMVCode() {

    }

    
    /**
     * Stores the code directly and the description through setDesc; either one may be null.
     */
    public RspEMVCode(String code2,String desc2) {
        code = code2;
        setDesc(desc2);
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code2) {
        this.code = code2;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Single-line form with both values in single quotes; a null value prints as 'null'.
        return "RspEMVCode{"+"code='"+code+'\''+", desc='"+desc+'\''+'}';
    }


    // Numeric messages are shown as error codes; others are looked up as string resource names.
    public static CharSequence getErrorDescription(Context context, String callbackMsg) {
        // With matches(), the pattern must cover the whole trimmed message. Because * allows zero
        // digits, an empty or all-space message also counts as numeric. A sign or decimal point,
        // as in -5, sends the message to the resource lookup instead.
        Pattern pattern = Pattern.compile("[0-9]*");
        // callbackMsg must not be null, because trim is called on it before any other check.
        Matcher isNum = pattern.matcher(callbackMsg.trim());
        if(isNum.matches()) {
            // The original, untrimmed message is appended, so any surrounding spaces survive; 1234
            // becomes errorCode: 1234.
            return "errorCode: " + callbackMsg;
        } else {
            // getIdentifier resolves a string resource by its name within the app's own package
            // and returns 0 when no such resource exists.
            int id = context.getResources().getIdentifier(callbackMsg, "string", context.getPackageName());
            if(id == 0) {
                // An unknown name is returned unchanged, so a plain text message still displays as
                // itself.
                return callbackMsg;
            } else {
                // getText returns the resource as a CharSequence, which keeps any styling the
                // resource defines.
                return context.getResources().getText(id);
            }
        }
    }
}
