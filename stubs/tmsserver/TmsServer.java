/*
 * STAND-IN for the POS-terminal SDK's servers over HTTP, which can't be had: the terminal-management
 * REST server (com.valvoria.common.data.DataService: terminal configuration by serial number,
 * transaction log create and the list for the POS, key export, the e-mail receipt, the /logstash log
 * sink) and the management server (HTTPRequests: terminal parameters by device serial number, key
 * export). A small working replacement written from the SDK's calls and models: JDK HttpServer and
 * Gson, bound to 127.0.0.1, state in memory. The REST paths need the header "key" to be apiKey (else
 * 401). A terminal's configuration names the ISO 8583 host given in isoHost (127.0.0.1 and its port)
 * as CTMS and acquirer, and this server as the security module; a key export decrypts the key under
 * that host's ZMK and returns it RSA-encrypted under the parent (device) public key.
 * Point the SDK at it with the system property tms.base.url=http://127.0.0.1:<port>/ (DataInstance)
 * and a ManagementServerParameter naming 127.0.0.1 and getPort(); register each device with
 * addTerminal(serial number, terminal ID).
 * Run alone: java tmsserver.TmsServer [port [serial terminalId]] (starts an isohost.IsoHost too).
 */
package tmsserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import isohost.IsoHost;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public final class TmsServer {
    private static final Gson GSON = new Gson();

    /** The REST server's API key (the SDK's GlobalData APIKEY, set by setupTerminal). */
    public volatile String apiKey = "standin-api-key";
    /** The ISO 8583 host the configurations name, and whose ZMK the key exports use. */
    public volatile IsoHost isoHost;
    public volatile String merchantName = "STAND-IN STORE";
    /** Whether a REST configuration tells the terminal to keep its own network settings. */
    public volatile boolean useLocalNetworkConfig;

    private final HttpServer server;
    /** Device serial number to terminal ID. */
    private final Map<String, String> terminals = new HashMap<>();
    private final List<JsonObject> transactionLogs = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final List<JsonObject> receipts = new ArrayList<>();

    /** A server on 127.0.0.1 at this port (0: any free port, see getPort). */
    public TmsServer(int port, IsoHost isoHost) throws IOException {
        this.isoHost = isoHost;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    public static void main(String[] args) throws Exception {
        IsoHost isoHost = new IsoHost(0).start();
        TmsServer server = new TmsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, isoHost).start();
        if (args.length > 2) {
            server.addTerminal(args[1], args[2]);
        }
        System.out.println("TMS and management server on http://127.0.0.1:" + server.getPort() + "/ (key " + server.apiKey
                + "), ISO 8583 host on 127.0.0.1:" + isoHost.getPort() + " (ZMK " + isoHost.zmk + ")");
    }

    public TmsServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addTerminal(String serialNo, String terminalId) {
        terminals.put(serialNo, terminalId);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        Object[] reply;
        synchronized (this) {
            try {
                reply = route(exchange.getRequestMethod() + " " + path, query, json, exchange);
            } catch (RuntimeException e) {
                reply = error(500, "Server error: " + e);
            }
        }
        byte[] bytes = GSON.toJson(reply[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders((Integer) reply[0], bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The status and the body of the answer. */
    private Object[] route(String route, Map<String, String> query, JsonObject json, HttpExchange exchange) {
        if (route.startsWith("GET /termparams/deviceSerialno/")) {
            String publicKey = exchange.getRequestHeaders().getFirst("devicePublicKey");
            String terminalId = terminals.get(route.substring(route.lastIndexOf('/') + 1));
            if (publicKey == null || publicKey.isEmpty()) {
                return error(400, "Missing device public key");
            }
            return terminalId == null ? error(404, "Unknown device") : ok(parameters(terminalId));
        }
        if (route.equals("POST /keys/export")) {
            return export(json);
        }
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("key"))) {
            return error(401, "Invalid key");
        }
        switch (route) {
            case "GET /tms/configuration/v1/getConfiguration":
                String terminalId = terminals.get(query.getOrDefault("serialNo", ""));
                return terminalId == null ? error(404, "Unknown terminal") : ok(configuration(terminalId));
            case "POST /tms/transaction/v1/create":
                transactionLogs.add(json);
                return ok(json);
            case "GET /tms/transaction/v1/GetListForPOS":
                List<JsonObject> list = new ArrayList<>();
                // dates as digits (yyyyMMdd...), against the log's transmission date and time, yyyyMMddHHmmss
                String start = (query.getOrDefault("dateStart", "").replaceAll("\\D", "") + "00000000000000").substring(0, 14);
                String end = (query.getOrDefault("dateEnd", "").replaceAll("\\D", "") + "99999999999999").substring(0, 14);
                for (JsonObject log : transactionLogs) {
                    String date = log.has("transmissionDateTime") ? log.get("transmissionDateTime").getAsString() : "";
                    if (log.has("terminalId") && log.get("terminalId").getAsString().equals(query.get("terminalId"))
                            && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                        list.add(log);
                    }
                }
                return ok(list);
            case "POST /tms/security/keys/export":
                return export(json);
            case "POST /posreceipt/v1/email/sendReceipt":
                if (!json.has("recipients") || !json.get("recipients").getAsString().contains("@")) {
                    return error(400, "No recipient");
                }
                receipts.add(json);
                return ok(null);
            case "POST /logstash":
                logs.add(json);
                return ok(json);
            default:
                return error(404, "No such request: " + route);
        }
    }

    /** The key (hex, under the ISO host's ZMK) RSA-encrypted under the parent public key (Base64 X.509), Base64. */
    private Object[] export(JsonObject request) {
        String key = request.has("key") ? request.get("key").getAsString() : "";
        String parentKey = request.has("parentKey") ? request.get("parentKey").getAsString() : "";
        if (!key.matches("[0-9A-Fa-f]{32}") || parentKey.isEmpty()) {
            return error(400, "Bad key or parent key");
        }
        try {
            String clearKey = IsoHost.hex(IsoHost.des(IsoHost.bytes(isoHost.zmk), IsoHost.bytes(key), false));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(parentKey))));
            return ok(map("keyUnderParent", Base64.getEncoder().encodeToString(rsa.doFinal(clearKey.getBytes(StandardCharsets.UTF_8)))));
        } catch (Exception e) {
            return error(400, "Key export failed: " + e.getMessage());
        }
    }

    /** The management server's terminal parameters (the SDK's Parameter). */
    private Map<String, Object> parameters(String terminalId) {
        int isoPort = isoHost.getPort();
        return map("merchantName", merchantName, "terminalId", terminalId, "termType", 34, "termCap", "E0F8C8",
                "termExCap", "F000F0A001", "forceOnline", true, "posDataCode", "510101511344101",
                "iccData", "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F34,9F33,9F35,9F03",
                "transCurr", "0" + isoHost.currencyCode, "transRefCurr", "0" + isoHost.currencyCode, "transCurrExp", 2,
                "refCurrExp", 2, "refCurrConv", 0, "supportDefaultTDOL", true, "supportDefaultDDOL", true,
                "supportPSESelection", true, "useLocalNetworkConfig", false, "tmsHost", "127.0.0.1", "tmsIp", "127.0.0.1",
                "tmsPort", isoPort, "tmsTimeout", isoHost.timeoutSeconds, "tmsSsl", false, "smIp", "127.0.0.1",
                "smPort", getPort(), "smTimeout", 30, "smSsl", false, "acquirerIp", "127.0.0.1", "acquirerPort", isoPort,
                "acquirerTimeout", isoHost.timeoutSeconds, "acquirerSsl", false, "acquirer", "628051",
                "keyDownlTimeInMin", 1440, "keyDownlIntervalInMin", 60, "ptsp", "Stand-in Processing", "appname", "StandInPOS",
                "transNotifyRetryTimeInMin", 60, "reversalRetryTimeInMin", 60, "tranNotifyRetentionInDays", 3,
                "reversalRetentionInDays", 3, "batchCutOffTime", "23:59:59.999");
    }

    /** The REST server's terminal configuration (the SDK's TerminalConfiguration). */
    private Map<String, Object> configuration(String terminalId) {
        int isoPort = isoHost.getPort();
        Map<String, Object> acquirer = map("externalMerchantId", isoHost.merchantId, "detail", map("id", 1,
                "cardNetworkInfo", List.of(map("id", 1, "cardNetwork", "MASTERCARD", "mappingCode", "539983"))));
        Map<String, Object> merchant = map("id", 1, "businessName", merchantName, "acquirers", List.of(acquirer),
                "hasCallBack", false);
        Map<String, Object> configuration = map("terminalType", 34, "terminalCapabilities", "E0F8C8",
                "terminalExtraCapabilities", "F000F0A001", "transactionCurrency", "0" + isoHost.currencyCode,
                "transactionReferenceCurrency", "0" + isoHost.currencyCode, "transactionCurrencyExponent", 2,
                "individualTransactionMaxAmt", 2_000_000, "referenceCurrencyExponent", 2, "referenceCurrencyConversion", 0,
                "forceOnline", true, "posDataCode", "510101511344101",
                "iccData", "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F34,9F33,9F35,9F03",
                "supportDefaultTDOL", true, "supportDefaultDDOL", true, "supportPSESelection", true,
                "useLocalNetworkConfig", String.valueOf(useLocalNetworkConfig), "ctmshost", "127.0.0.1",
                "ctmsip", "127.0.0.1", "ctmsport", isoPort,
                "ctmstimeout", isoHost.timeoutSeconds, "ctmsssl", false, "securityModuleHost", "127.0.0.1",
                "securityModulePort", getPort(), "securityModuleTimeout", 30, "securityModuleSSL", false,
                "acquirerHost", "127.0.0.1", "acquirerPort", isoPort, "acquirerTimeout", isoHost.timeoutSeconds,
                "acquirerSSL", false, "keyDownloadTimeInMin", 1440, "keyDownloadIntervalInMin", 60,
                "ptsp", "Stand-in Processing", "applicationName", "StandInPOS", "transactionNotificationRetryTimeInMin", 60,
                "reversalRetryTimeInMin", 60, "transactionNotificationRetentionInDays", 3, "reversalRetentionInDays", 3,
                "batchCutOffTime", "23:59:59.999");
        return map("terminals", map("terminalId", terminalId, "termCap", "E0F8C8", "termExCap", "F000F0A001",
                "merchant", merchant), "configuration", List.of(configuration), "paymentOptions", List.of());
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Object[] ok(Object body) {
        return new Object[]{200, body == null ? new JsonObject() : body};
    }

    private static Object[] error(int status, String message) {
        return new Object[]{status, map("code", String.valueOf(status), "message", message)};
    }
}
