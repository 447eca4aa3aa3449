/*
 * Performs one call-home round trip. It builds a request with IsoMessageUtil, sends it through a
 * blocking TCP exchange to the endpoint held in GlobalData, decodes the reply and maps its
 * response code to a CallHomeResponse. Every path returns a response, and failures are logged and
 * reported as an error instead of being thrown.
 */
package com.valvoria.common.services.impl;

import android.content.Context;

import com.valvoria.common.comms.tcp.impl.TcpCommsImpl;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.models.CallHomeResponse;
import com.valvoria.common.services.CallHomeService;
import com.valvoria.common.types.CallHomeReasonCode;
import com.valvoria.common.types.CallHomeStatus;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallHomeServiceImpl implements CallHomeService {
    private static final Logger LOG = LoggerFactory.getLogger(CallHomeServiceImpl.class);
    private KeyService keyService;
    private Context context;
    private GlobalData globalData;

    public CallHomeServiceImpl(Context context, KeyService keyService) {
        this.keyService = keyService;
        this.context = context;
        this.globalData = GlobalData.getInstance();
    }

    @Override
    public CallHomeResponse callhome() {
        try {
            LOG.debug("Calling home...");
            IsoMessageUtil isoMessageUtil = IsoMessageUtil.getInstance(context);
            byte[] callHomePacket = isoMessageUtil.createCallHomeRequest();

            // The endpoint is read from GlobalData on every call, not at construction, so values
            // set on GlobalData after construction apply on the next call.
            TcpCommsImpl tcpComms = new TcpCommsImpl(globalData.getCTMSIP(), globalData.getCTMSPort(),
                    globalData.getCTMSTimeout(), globalData.getIfCTMSSSL(), null);
            byte[] callHomeResponsePacket = tcpComms.dataCommuBlocking(context, callHomePacket);
            // Field 39 carries the response code
            String responseCode = (String) isoMessageUtil.decode(callHomeResponsePacket).getObjectValue(39);

            LOG.debug("Calling home response [{}]", responseCode);
            // Only "00" counts as success; any other code is treated as a decline, e.g. "55" gives
            // DECLINED with code "55", and a null code also lands in the decline branch.
            if ("00".equalsIgnoreCase(responseCode)) {
                return new CallHomeResponse(CallHomeStatus.SUCCESSFUL, CallHomeReasonCode.SUCCESSFUL,
                        responseCode, "Successful");
            } else {
                return new CallHomeResponse(CallHomeStatus.DECLINED, CallHomeReasonCode.ONLINE_DECLINED,
                        responseCode, "Declined");

            }
        } catch (Exception e) {
            LOG.error("Calling home failed, wait for next run", e);
            return new CallHomeResponse(CallHomeStatus.ERROR, CallHomeReasonCode.UNKNOWN_ERROR, "99", "Unknown Error");
        }
    }
}
