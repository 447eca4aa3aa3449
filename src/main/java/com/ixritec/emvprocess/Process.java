/*
 * Groups the integer and string codes the EMV flow compares against: transaction paths, card
 * interface types, callback ids, PIN results, key import kinds, track numbers, PIN modes,
 * transaction types, offline and online outcomes with their authorisation response codes,
 * per-scheme error returns and cipher algorithms. The class holds only static final fields
 * initialised with constants, so javac inlines each value into its callers and changing one means
 * rebuilding every user. A value means something only within its own group, and several groups
 * reuse the same numbers.
 */
package com.ixritec.emvprocess;

/**
 * Collection of constant values used by the EMV process.
 */
public class Process {

    public final static int TO_ONLINE = 117;
    /**
     * TransResult keeps its own copies of PATH_PBOC to PATH_MAG with the same numbers and compares
     * the core's getPath() result against its copy of PATH_MAG, so the two sets have to change
     * together.
     */
    public final static int PATH_PBOC = 0;
    public final static int PATH_QPBOC = 1;
    public final static int PATH_MSD = 2;
    public final static int PATH_ECash = 3;

    public final static int PATH_CHIP = 6;
    public final static int PATH_MAG = 5;

    public final static int PATH_AMEX = 7;
    public final static int PATH_MIR = 13;
    public final static int PATH_MADA_PAYWAVE = 14;
    public final static int PATH_MADA_PAYPASS = 11;
    public final static int PATH_PURE = 12;
    /**
     * The value 10 is taken by PATH_UNKNOWN, so the scheme paths around it are not in declaration
     * order: PAYPASS 11, PURE 12, MIR 13, PAYWAVE 14.
     */
    public final static int PATH_UNKNOWN = 10;
    public static final int CARDTYPE_CONTACT = 1;
    public static final int CARDTYPE_CONTACTLESS = 2;
    /**
     * Response codes are two-character strings compared as text, so "00" and "0" are different
     * values.
     */
    public static final String ARC_APPROVAL_00 = "00";
    public static final String ARC_APPROVAL_10 = "10";
    public static final String ARC_APPROVAL_11 = "11";
    public static final String ARC_REFERRAL_01 = "01";

    public static final String ARC_REFERRAL_02 = "02";
    /**
     * Callback ids run from 2817 to 2825, then jump to 2830 and 2840; each is distinct, so any of
     * them can serve as a switch case label.
     */
    public static final int CALLBACK_NOTIFY = 2817;
    /**
     * For PIN input.
     */
    public static final int CALLBACK_PIN = 2818;
    public static final int CALLBACK_AMOUNT = 2819;
    public static final int CALLBACK_APPREF = 2820;
    public static final int CALLBACK_ONLINE = 2821;
    public static final int CALLBACK_ADVICE = 2822;
    public static final int CALLBACK_PINRESULT = 2823;
    public static final int CALLBACK_UNKNOWNTLV = 2824;
    public static final int CALLBACK_VERIFYUSERIDCARD = 2825;
    public static final int CALLBACK_PINN = 2830;

    public static final int CALLBACK_AMEX_OUTCOME = 2840;
    //结果
    public static final int PINRESULT_SUCCESS = 0;
    public static final int PINRESULT_TIMEOUT = 5;
    public static final int PINRESULT_CANCEL = 4;
    public static final int PINRESULT_BYPASS = 17;
    public static final int PINRESULT_PINPAD_ERROE = 16;

    /**
     * KEY IMPORT
     */
    public static final int KEY_IMPORT_TLK = 1;
    /**
     * Only the listed key import numbers are defined; 2, 6, 7 and 11 to 24 have no name here.
     */
    public static final int KEY_IMPORT_TMK = 3;
    public static final int KEY_IMPORT_IPEK = 4;
    public static final int KEY_IMPORT_KBPK = 5;
    public static final int KEY_IMPORT_PEK = 8;
    public static final int KEY_IMPORT_DEK = 9;
    public static final int KEY_IMPORT_MAK = 10;

    public static final int KEY_IMPORT_DDEK = 25;
    public static final int KEY_IMPORT_DMAK = 26;

    /**
     * TrackInfo type
     */
    public static final int TRACKINFO_1 = 1;
    public static final int TRACKINFO_2 = 2;
    public static final int TRACKINFO_3 = 3;

    //PIN_TYPE
    public static final int PINTYPE_ONLINE = 0x01;
    public static final int PINTYPE_OFFLINE = 0x02;
    //Free Password
    public static final int PINUPLOAD = 0x00;
    /**
     * PINUPLOADLESS shares the value 0x02 with PINTYPE_OFFLINE, so the group a value was read from
     * decides its meaning.
     */
    public static final int PINUPLOADLESS = 0x02;

    /**
     * Transaction type - refund
     */
    public final static int TYPE_REFUND = 9;
    /**
     * Transaction type - consume
     */
    public final static int TYPE_SALE = 2;
    /**
     * Transaction type - qry balance
     */
    public final static int TYPE_QUERYBALANCE = 5;
    //交易脱机数据认证
    public static final int OFFLINEAPPROVED = 1;
    public static final int OFFLINEDECLINED = 2;
    //联机数据认证
    public static final int ONLINEAPPROVED = 3;
    public static final int ONLINEDECLINED = 4;
    public static final int UNABLEONLINE_OFFLINEAPPROVED = 5;
    public static final int UNABLEONINE_OFFLINEDECLINED = 6;

    /**
     * arc
     */
    public static final String ARC_OFFLINEAPPROVED = "Y1";
    /**
     * In these names a Y code goes with approval and a Z code with decline, with the digits 1, 2
     * and 3 matching offline, referral and online failure respectively.
     */
    public static final String ARC_OFFLINEDECLINED = "Z1";
    public static final String ARC_REFERRALAPPROVED = "Y2";
    public static final String ARC_REFERRALDECLINED = "Z2";
    public static final String ARC_ONLINEFAILOFFLINEAPPROVED = "Y3";
    public static final String ARC_ONLINEFAILOFFLINEDECLINED = "Z3";

    //-------------------------------Paywave error code-----------------------------------------
    public final static int USE_CONTRACT = -24;
    public final static int TRANS_DENIAL = -8;
    public final static int PIN_NOTACCEPT = -7;
    public final static int PIN_USERCANCEL = -4;
    public final static int PIN_TIMEOUT = -5;
    public final static int PIN_NODATA = -14;

    public final static int APPLICATION_BLOCK_PAYWAVE = -2;
    public final static int CARD_BLOCK_PAYWAVE = -21;
    public final static int NO_APPLICATION_PAYWAVE = -3;
    public final static int ANOTHER_INTERFACE_PAYWAVE = -24;
    public final static int FAST_CARD_PAYWAVE = -4;
    public final static int PIN_NOPINPAD = -10;
    /**
     * card type
     */
    public final static int CARD_TYPE_MAG = 0;
    public final static int CARD_TYPE_IC = 1;
    public final static int CARD_TYPE_PICC = 2;


    //-------------------------------Paypass error code-----------------------------------------
    public final static int CARD_BLOCK_PAYPASS = -3;
    public final static int NO_DETECT_CARD_COMMAND_ERR_PAYPASS = -2;
    public final static int APPLICATION_BLOCK_PAYPASS = -5;
    public final static int NO_DETECT_CARD_DATA_ERR_PAYPASS = -4;
    public final static int NO_APPLICATION_PAYPASS = -6;
    public final static int ANOTHER_INTERFACE_PAYPASS = -23;
    /**
     * Unlike the rest of this group these two are positive, and 4 also equals PINRESULT_CANCEL.
     */
    public final static int TERMINATE_TRANSACTION = 4;
    public final static int OTHER_ERROR = 52;
    public final static int TRY_AGAIN = -34;
    /**
     * Algorithm ids run 0 to 3 with no gaps.
     */
    public static final int ALGORITHM_TYPE_3DES = 0;
    public static final int ALGORITHM_TYPE_AES = 1;
    public static final int ALGORITHM_TYPE_SM4 = 2;
    public static final int ALGORITHM_TYPE_DES = 3;
}
