/*
 * Collects the host reply as hex strings that are empty by default, and toSP packs them into
 * bytes. An empty status is written as 1, and a response code longer than two bytes is cut to its
 * first two.
 */
package sdk4.jalrarix.libemvbinder;

import java.io.ByteArrayOutputStream;

import jalrarix.sdk4.libbasebinder.HEX;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): the host's answer
 * handed to the EMV kernel, every value as hex text.
 */
public class OnlineResults {
    private String executeResult = "";
    private String authorizationResponseCode = "";
    private String authorizationIDResponse = "";
    private String authorizationData = "";
    private String script = "";

    /** The transaction status, one byte: 0 approved, 1 not sent, 2 referral, 3 declined. */
    public void setExecuteResult(String executeResult) {
        this.executeResult = executeResult;
    }

    public void setAuthorizationResponseCode(String authorizationResponseCode) {
        this.authorizationResponseCode = authorizationResponseCode;
    }

    public void setAuthorizationIDResponse(String authorizationIDResponse) {
        this.authorizationIDResponse = authorizationIDResponse;
    }

    /** Issuer authentication data (tag 91). */
    public void setAuthorizationData(String authorizationData) {
        this.authorizationData = authorizationData;
    }

    /** Issuer script templates 71 and 72. */
    public void setScript(String script) {
        this.script = script;
    }

    /**
     * The layout the kernel reads from an online callback: status, two response code bytes
     * (zeros when absent), then authorisation code, tag 91 and scripts, each behind a length byte.
     */
    public byte[] toSP() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(executeResult.isEmpty() ? 1 : HEX.hexToBytes(executeResult)[0]);
        byte[] code = HEX.hexToBytes(authorizationResponseCode);
        out.write(code, 0, Math.min(2, code.length));
        for (int i = code.length; i < 2; i++) {
            out.write(0);
        }
        for (String value : new String[]{authorizationIDResponse, authorizationData, script}) {
            byte[] bytes = HEX.hexToBytes(value);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }
}
