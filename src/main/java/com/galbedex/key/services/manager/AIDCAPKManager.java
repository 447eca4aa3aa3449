/*
 * Loads EMV kernel configuration from JSON and passes it to KernelInit: AID entries grouped by
 * card brand, CAPK entries, and, in two private methods, PayPass terminal configuration and
 * payWave DRL data. Each loader finds or opens a file, parses it with Gson as a JsonArray, turns
 * each element into an SDK bean and hands that bean to a KernelInit add method. The nested CLog
 * helper logs each step and result. Asset access goes through SDKInstance.mContext, so that
 * context must be set before any loader runs.
 */
package com.galbedex.key.services.manager;

import android.os.Environment;
import android.util.Log;

import com.valvoria.common.utils.AssetUtils;
import com.valvoria.common.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixritec.emvprocess.KernelInit;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.bean.AIDData;
import com.ixritec.emvprocess.bean.BaseAIDData;
import com.ixritec.emvprocess.bean.CAPKData;
import com.ixritec.emvprocess.bean.CLAMEXAIDData;
import com.ixritec.emvprocess.bean.CLPayPassAIDData;
import com.ixritec.emvprocess.bean.CLPayWaveAIDData;
import com.ixritec.emvprocess.bean.CLqPBOCAIDData;
import com.ixritec.emvprocess.bean.DRLData;
import com.ixritec.emvprocess.bean.PaypassTerminalConfig;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class AIDCAPKManager {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    public AIDCAPKManager() {

    }

    /**
     * Formats the value as lowercase hex with a 0x prefix, used to show kernel return codes. For
     * example, 255 becomes "0xff", and -1 becomes "0xffffffff" because %x prints a negative int in
     * two's complement.
     */
    public static String intToHexString(int number) {
        return String.format(Locale.getDefault(), "0x%x", number);
    }
    /**
     * init AID
     */
    public void addAID() throws Exception {
        // Lists the KEYS asset folder and loads every name containing "aids.json". Parse errors in
        // this part are not caught, so they leave the method and skip the remaining assets. Only
        // the kernel add calls are wrapped.
        CLog.log(TAG, "addAID");
        String[] kernelAssets = AssetUtils.getFilesArrayFromAssets(SDKInstance.mContext, "KEYS");
        for (String kernelAsset : kernelAssets) {
            // The test is contains, not equals, so a name such as "old_aids.json" also matches. If
            // several names match, each file's entries are added.
            if (kernelAsset.contains("aids.json")) {
                CLog.loge(TAG, "aids.json exist");
                byte[] aidby = AssetUtils.getFromAssets(SDKInstance.mContext, kernelAsset);
                // A missing or unreadable file skips only this asset, and the loop goes on to the
                // next name.
                if (aidby == null) {
                    CLog.loge(TAG, "aid.json does not exist!");
                    continue;
                }
                String aidjson= new String(aidby, StandardCharsets.UTF_8);
                JsonArray aidJsonarry = new Gson().fromJson(aidjson, JsonArray.class);
                CLog.log(TAG, "addAID|The number of AIDs is " + aidJsonarry.size());
                if (aidJsonarry.size() > 0) {
                    for (int i = 0; i < aidJsonarry.size(); i++) {
                        // Stays -1 when KernelInit.addAID throws, so the logged result then shows
                        // -1.
                        int result = -1;
                        JsonObject jsonObject = aidJsonarry.get(i).getAsJsonObject();
                        // A fresh bean for each array element, so base or contactless settings
                        // from one brand never leak into the next element.
                        AIDData tempAID = new AIDData();
                        // Brand keys are checked in a fixed order: MasterCard, Visa, PBOC, AMEX,
                        // OtherBrand. An element holding both "MasterCard" and "Visa" is loaded
                        // only as MasterCard. An element with none of these keys still reaches the
                        // add below with an empty AIDData.
                        if (jsonObject.has("MasterCard")) {
                            JsonObject jsonObjectmc = jsonObject.get("MasterCard").getAsJsonObject();
                            if (jsonObjectmc != null) {
                                CLog.loge(TAG, "mastercard AID has been injected.");
                            } else  {
                                CLog.loge(TAG, "mastercard AID injection failed");
                            }
                            // "common" holds the brand-neutral AID fields. When it is absent, the
                            // bean has no base data set.
                            if (jsonObjectmc.has("common")) {
                                JsonElement jsonobjectmccom = jsonObjectmc.get("common");
                                BaseAIDData baseAIDData = new Gson().fromJson(jsonobjectmccom, BaseAIDData.class);
                                tempAID.setBaseAIDData(baseAIDData);
                            }
                            if (jsonObjectmc.has("paypass")) {
                                try {
                                    // Every PayPass entry shares the same base data, and each one
                                    // overwrites the contactless part of tempAID. With three
                                    // entries, indexes 0 and 1 are added inside this loop and
                                    // index 2 by the add after the brand branches, giving three
                                    // adds in all. With an empty array, that final add carries the
                                    // base data only.
                                    JsonArray jsonObjectpayPass = jsonObjectmc.getAsJsonArray("paypass");
                                    for (int m = 0; m < jsonObjectpayPass.size(); m++) {
                                        JsonObject jsonobjectpaypass = jsonObjectpayPass.get(m).getAsJsonObject();
                                        CLPayPassAIDData clPayPassAIDData = new Gson().fromJson(jsonobjectpaypass, CLPayPassAIDData.class);
                                        tempAID.setClAIDData(clPayPassAIDData);
                                        // each configuration but the last goes to the kernel here; the last
                                        // goes with the add below
                                        if (m < jsonObjectpayPass.size() - 1) {
                                            KernelInit.addAID(tempAID);
                                        }
                                    }
                                }catch (Exception e){
                                    // The failure is logged, but the add after the branches still
                                    // runs with whatever PayPass entry was set last.
                                    e.printStackTrace();
                                    CLog.loge(TAG, "mastercard AID injection failed (Paypass aid array)");
                                }
                            }
                        } else if (jsonObject.has("Visa")) {
                            JsonObject jsonObjectVisa = jsonObject.get("Visa").getAsJsonObject();
                            if (jsonObjectVisa != null) {
                                CLog.loge(TAG, "paywave AID has been injected.");
                            } else {
                                CLog.loge(TAG, "paywave AID injection failed");
                            }
                            if (jsonObjectVisa.has("common")) {
                                JsonElement jsonobjectAIDData = jsonObjectVisa.get("common");
                                BaseAIDData objectBaseAIDData = new Gson().fromJson(jsonobjectAIDData, BaseAIDData.class);
                                tempAID.setBaseAIDData(objectBaseAIDData);
                            }
                            // Visa takes a single "paywaveAID" object rather than an array, so one
                            // element produces exactly one add.
                            if (jsonObjectVisa.has("paywaveAID")) {
                                JsonElement jsonObjectArray = jsonObjectVisa.get("paywaveAID");
                                CLPayWaveAIDData clPayWaveAIDData = new Gson().fromJson(jsonObjectArray, CLPayWaveAIDData.class);
                                tempAID.setClAIDData(clPayWaveAIDData);
                            }
                        } else if (jsonObject.has("PBOC")) {
                            // PBOC, AMEX and OtherBrand have no null check or log line. A brand
                            // value that is not a JSON object throws here and ends addAID.
                            JsonObject jsonObjectPBOC = jsonObject.get("PBOC").getAsJsonObject();
                            if (jsonObjectPBOC.has("common")) {
                                JsonElement jsonObjectCOM = jsonObjectPBOC.get("common");
                                BaseAIDData objectBaseAIDData = new Gson().fromJson(jsonObjectCOM, BaseAIDData.class);
                                tempAID.setBaseAIDData(objectBaseAIDData);
                            }
                            if (jsonObjectPBOC.has("qpboc")) {
                                JsonElement jsonobjectqpboc = jsonObjectPBOC.get("qpboc");
                                CLqPBOCAIDData clqPBOCAIDData = new Gson().fromJson(jsonobjectqpboc, CLqPBOCAIDData.class);
                                tempAID.setClAIDData(clqPBOCAIDData);
                            }
                        } else if (jsonObject.has("AMEX")) {
                            JsonObject jsonObjectAdd = jsonObject.get("AMEX").getAsJsonObject();
                            if (jsonObjectAdd.has("common")) {
                                JsonElement jsonobjectcom = jsonObjectAdd.get("common");
                                BaseAIDData objectBaseAIDData = new Gson().fromJson(jsonobjectcom, BaseAIDData.class);
                                tempAID.setBaseAIDData(objectBaseAIDData);
                            }
                            if (jsonObjectAdd.has("contactLess")) {
                                JsonElement jsonelement = jsonObjectAdd.get("contactLess");
                                CLAMEXAIDData aidData = new Gson().fromJson(jsonelement, CLAMEXAIDData.class);
                                tempAID.setClAIDData(aidData);
                            }
                        } else if (jsonObject.has("OtherBrand")) {
                            JsonObject jsonObjectAdd = jsonObject.get("OtherBrand").getAsJsonObject();
                            if (jsonObjectAdd.has("common")) {
                                JsonElement jsonobjectcom = jsonObjectAdd.get("common");
                                BaseAIDData objectBaseAIDData = new Gson().fromJson(jsonobjectcom, BaseAIDData.class);
                                tempAID.setBaseAIDData(objectBaseAIDData);
                            }
                        }
                        // This is the add for every element whatever its brand. Exceptions are
                        // caught per element, so one rejected AID does not stop the rest of the
                        // array.
                        try {
                            result = KernelInit.addAID(tempAID);
                            CLog.log(TAG, "addAID|result=" + result + "(" + intToHexString(result) + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Logged once for each other asset in KEYS, so a folder with many files gives many
                // of these lines.
                CLog.log(TAG, "aid.json file | result= not found");
            }
        }
    }

    /**
     * init CAPK
     */
    public void addCAPK() throws Exception {
        // Reads CAPK entries the same way as addAID. Here, though, the whole body sits in one try.
        // Any exception, from listing, parsing or KernelInit.addCAPK, ends all remaining entries
        // and files and is caught below, so the caller never sees it.
        CLog.log(TAG, "addCAPK");
        try {
            String[] capkJsonAssetFiles = AssetUtils.getFilesArrayFromAssets(SDKInstance.mContext, "KEYS");
            for (String capkJsonAssetFile : capkJsonAssetFiles) {
                if (capkJsonAssetFile.contains("capks.json")) {
                    byte[] capkbyte = AssetUtils.getFromAssets(SDKInstance.mContext, capkJsonAssetFile);
                    if (capkbyte == null) {
                        CLog.loge(TAG, "KEYS/capks.json does not exist!");
                        continue;
                    }
                    String capkjson= new String(capkbyte, StandardCharsets.UTF_8);
                    JsonArray capkJsonarry = new Gson().fromJson(capkjson, JsonArray.class);
                    CLog.log(TAG, "addCAPK|The number of CAPKs is " + capkJsonarry.size());
                    if (capkJsonarry.size() > 0) {
                        for (int i = 0; i < capkJsonarry.size(); i++) {
                            // Gson maps each array element onto CAPKData by field name. The return
                            // value of addCAPK is not checked or logged.
                            CAPKData testCAPKData = new Gson().fromJson(capkJsonarry.get(i), CAPKData.class);
                            CLog.log(TAG, "addCAPK|capkData=" + testCAPKData.toString());
                            KernelInit.addCAPK(testCAPKData);
                        }
                    }

                } else {
                    CLog.log(TAG, "capk.json file | result= not found");
                }
            }
        } catch (Exception e) {
            CLog.loge(TAG, "keys/capk.json does not exist!");
            e.printStackTrace();
        }
    }

    /**
     * PayPass内核参数表(keys/PayPassTerminalConfig.json)
     */
    private void addPayPassTerminalConfig() throws Exception {
        // Resolves a file path with StringUtil.getAssetsJson and reads the whole file. It then
        // turns each array element into a PaypassTerminalConfig for
        // KernelInit.addPaypassTerminalConfig. Every exception is caught and logged without its
        // stack trace, so failures are silent apart from the log.
        CLog.log(TAG, "addPayPassTerminalConfig");
        try {
            File payPassConfigFile = new File(StringUtil.getAssetsJson("keys/PayPassTerminalConfig.json", SDKInstance.mContext));

            if (payPassConfigFile.exists()) {
                FileInputStream fileInputStream = new FileInputStream(payPassConfigFile);
                byte[] buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);
                fileInputStream.close();
                // Decoded as UTF-8 to match how the AID and CAPK assets are read.
                String payPassConfig = new String(buffer, StandardCharsets.UTF_8);
                JsonArray configJsonarry = new Gson().fromJson(payPassConfig, JsonArray.class);
                // Each result code is only logged. A rejected configuration does not stop the
                // following array elements.
                if (configJsonarry.size() > 0) {
                    for (int i = 0; i < configJsonarry.size(); i++) {
                        JsonObject jsonObject1 = configJsonarry.get(i).getAsJsonObject();
                        PaypassTerminalConfig paypassTerminalConfig = new Gson().fromJson(jsonObject1, PaypassTerminalConfig.class);
                        CLog.log(TAG, "addPayPassTerminalConfig|PaypassTerminalConfig=" + paypassTerminalConfig.toString());
                        int result = KernelInit.addPaypassTerminalConfig(paypassTerminalConfig);
                        CLog.log(TAG, "addPayPassTerminalConfig|result=" + result);
                    }
                }
            } else {
                CLog.loge(TAG, "File PayPassTerminalConfig.json does not exist!");
            }
        } catch (Exception e) {
            CLog.loge(TAG, "keys/paypass-terminal-config.json does not exist!");
        }
    }

    /**
     * paywave DRL data
     */
    private void addPayWaveDRLData() throws Exception {
        // Follows the same steps as addPayPassTerminalConfig, but for payWave DRL entries. Each
        // element becomes a DRLData passed to KernelInit.addDRLPayWave, and exceptions are
        // swallowed after logging.
        CLog.log(TAG, "addPayWaveDRLData");
        try {
            File payWaveDRLFile = new File(StringUtil.getAssetsJson("keys/PayWaveDRLData.json", SDKInstance.mContext));

            if (payWaveDRLFile.exists()) {
                FileInputStream inputStream = new FileInputStream(payWaveDRLFile);
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                inputStream.close();
                String payWaveDRLData = new String(buffer, StandardCharsets.UTF_8);
                JsonArray PayWaveDRLarry = new Gson().fromJson(payWaveDRLData, JsonArray.class);
                if (PayWaveDRLarry.size() > 0) {
                    for (int i = 0; i < PayWaveDRLarry.size(); i++) {
                        JsonObject jsonObjectpayPass = PayWaveDRLarry.get(i).getAsJsonObject();
                        // Gson maps the fields by name onto DRLData. Unknown JSON keys are ignored
                        // and absent ones keep their default values.
                        DRLData dRLDataBean = new Gson().fromJson(jsonObjectpayPass, DRLData.class);
                        CLog.log(TAG, "addPayWaveDRLData|dRLDataBean=" + dRLDataBean.toString());
                        int result = KernelInit.addDRLPayWave(dRLDataBean);
                        CLog.log(TAG, "addPayWaveDRLData|result=" + result);
                    }
                }
            } else {
                CLog.loge(TAG, "File PayWaveDRLData.json does not exist!");
            }
        } catch (Exception e) {
            CLog.loge(TAG, "keys/paywave-drl.json does not exist!");
        }
    }

    /**
     * A static logging wrapper around android.util.Log. The log overloads write at debug level and
     * the loge overloads at error level, both gated by isDebug. The one-argument forms use the
     * fixed tag "CLog".
     */
    public static class CLog {
        private static String TAG = "CLog";
        /**
         * Nothing in this class assigns it after initialization, so every log call reaches Log.d
         * or Log.e.
         */
        private static boolean isDebug = true;
        public static void log(String msg) {
            log(TAG, msg);
        }
        public static void log(String tag, String msg) {
            if (isDebug) Log.d(tag, msg);
        }
        public static void loge(String msg) {
            loge(TAG, msg);
        }
        public static void loge(String tag, String msg) {
            if (isDebug) Log.e(tag, msg);
        }
    }

    /**
     * Built once when the class is first initialized, from the external storage directory plus
     * "/Cashier/". The path therefore ends with a separator.
     */
    private static final String CONFIG_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cashier/";

}
