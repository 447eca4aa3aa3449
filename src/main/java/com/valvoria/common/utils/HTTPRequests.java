/*
 * Fetches terminal setup data and exports the terminal master key over blocking HttpComms calls,
 * and decodes each JSON reply with Gson. Both fetches return Object, holding either the success
 * model or an error model parsed from the same body, so callers must check the type with
 * instanceof. The notification handlers set flag 1 on the stored record matching retRefNo when the
 * reply code is "00".
 */
package com.valvoria.common.utils;

import android.content.Context;
import android.os.Build;

import com.valvoria.common.comms.http.HttpComms;
import com.valvoria.common.download.models.ExportKeyRequest;
import com.valvoria.common.download.models.ExportKeyResponse;
import com.valvoria.common.download.models.Parameter;
import com.valvoria.common.download.models.RestResponse;
import com.valvoria.common.download.models.SecurityModuleError;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.services.impl.GPSTracker;
import com.valvoria.common.transactions.dao.ReversalInfoDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HTTPRequests {



    public static Object downloadInitialSetupParams(HttpComms httpComms, KeyService keyService)
            throws Exception {
        Map<String, String> headers = new HashMap();
        // The device public key goes out as a header and Build.SERIAL is appended to the path, so
        // the request identifies the device by both.
        headers.put("devicePublicKey", keyService.getBase64PublicKey());

        String dataJSON = httpComms.dataCommuBlocking("/termparams/deviceSerialno/" + Build.SERIAL, 0, headers, null);

        Gson gson = new Gson();

        Object obj = null;

        // An incomplete parameter set means the server answered with an error body
        Parameter parameter = gson.fromJson(dataJSON, Parameter.class);
        // The reply counts as parameters only if terminalId, termCap and termExCap are non-empty
        // and termType and transCurrExp are non-zero. For example, a body with terminalId "" or
        // transCurrExp 0 fails and is parsed again as Error.
        boolean isDataCorrect = (!StringUtil.isEmpty(parameter.getTerminalId()) && parameter.getTermType() != 0 &&
                !StringUtil.isEmpty(parameter.getTermCap()) && !StringUtil.isEmpty(parameter.getTermExCap()) && parameter.getTransCurrExp() != 0);

        if (!isDataCorrect) {
            com.valvoria.common.download.models.Error error = gson.fromJson(dataJSON, com.valvoria.common.download.models.Error.class);
            obj = error;
        } else {
            obj = parameter;
        }
        return obj;
    }


    public static Object exportTMK(HttpComms httpComms, String encryptedTMK, KeyService keyService) {

        ExportKeyRequest rq = HttpMessageUtil.getInstance().createExportTMKRequest(encryptedTMK, keyService);

        Gson gson = new Gson();
        String requestJSON = gson.toJson(rq);
        Map<String, String> headers = new HashMap<>();
        // Here the serial rides in a header and the public key goes inside the body built by
        // createExportTMKRequest, the reverse of downloadInitialSetupParams.
        headers.put("deviceSerialNo", Build.SERIAL);

        String dataJSON = httpComms.dataCommuBlocking("/keys/export", 1, headers, requestJSON);
        ExportKeyResponse response = gson.fromJson(dataJSON, ExportKeyResponse.class);

        // Success is judged only by a non-empty keyUnderParent; any reply without it is parsed
        // again as SecurityModuleError and returned instead.
        if (StringUtil.isEmpty(response.getKeyUnderParent())) {
            SecurityModuleError securityModuleError = gson.fromJson(dataJSON, SecurityModuleError.class);
            return securityModuleError;
        }

        return response;
    }


    public static void receiveNotificationResponse(String response, String retRefNo, TransInfoDao transInfoDao) {

        Gson gson = new Gson();

        RestResponse rp = gson.fromJson(response, RestResponse.class);
        String code = rp.getCode();
        // The match against "00" ignores case; any other code leaves the stored notification flag
        // unchanged.
        if ("00".equalsIgnoreCase(code)) {
            transInfoDao.updateNotificationByRetRefNo(retRefNo, 1);
        }
    }

    public static void receiveNotificationReversalResponse(String response, String retRefNo, ReversalInfoDao reversalInfoDao) {

        Gson gson = new Gson();

        RestResponse rp = gson.fromJson(response, RestResponse.class);
        String code = rp.getCode();
        // Same rule as receiveNotificationResponse, applied to the reversal record instead of the
        // transaction record.
        if ("00".equalsIgnoreCase(code)) {
            reversalInfoDao.updateNotificationByRetRefNo(retRefNo, 1);
        }
    }

    private static String getLastBestLocation(Context context) {
        GPSTracker gpsTracker = GPSTracker.getInstance(context);
        gpsTracker.getLocation();

        StringBuilder sb = new StringBuilder();
        sb.append(gpsTracker.getLatitude()).append(",").append(gpsTracker.getLongitude());
        return sb.toString();
    }
}
