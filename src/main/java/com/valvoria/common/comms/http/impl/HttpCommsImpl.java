/*
 * Makes one blocking HTTP or HTTPS request through HttpURLConnection. It builds the URL from the
 * stored scheme, host and port, then applies timeouts, method, headers and an optional body. It
 * reads the whole reply, success or error, into a UTF-8 string. Every IOException is rethrown as
 * IllegalStateException, so callers handle no checked exception.
 */
package com.valvoria.common.comms.http.impl;

import com.valvoria.common.comms.http.HttpComms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP client for http://host:port (https with ssl set, through the given factory or the default
 * one); the timeout, in seconds, bounds the connect and the read.
 */
public class HttpCommsImpl implements HttpComms {

    private final String host;
    private final int port;
    private final int timeout;
    private final boolean ssl;
    private final SSLSocketFactory sslSocketFactory;

    public HttpCommsImpl(String host, int port, int timeout, boolean ssl, SSLSocketFactory sslSocketFactory) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.ssl = ssl;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public String dataCommuBlocking(String path, int method, Map<String, String> headers, String body) {
        try {
            // path becomes the URL's file part verbatim, so it must carry its own leading slash
            // and any query string.
            URL url = new URL(ssl ? "https" : "http", host, port, path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The custom factory is used only when one is set and the connection really is HTTPS.
            // With ssl false it is ignored.
            if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            // Seconds become milliseconds: a timeout of 30 gives 30000 ms for both the connect and
            // the read. A timeout of 0 means no limit for HttpURLConnection.
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            // Any method value other than POST is sent as GET.
            connection.setRequestMethod(method == POST ? "POST" : "GET");
            // This is set before the caller's headers, so a caller entry named Content-Type
            // replaces it.
            connection.setRequestProperty("Content-Type", "application/json");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // setDoOutput has to come before getOutputStream. A null body means nothing is
            // written, even for POST.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status. Statuses of 400 and
            // above are read from the error stream, so the server's error body still reaches the
            // caller.
            InputStream stream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // The chosen stream can be null, for example an error reply with no body. The result
            // is then an empty string.
            if (stream != null) {
                try (InputStream in = stream) {
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        reply.write(buffer, 0, n);
                    }
                }
            }
            connection.disconnect();
            return reply.toString("UTF-8");
        } catch (IOException e) {
            // The message names the host, port and path, so the failing endpoint shows in the
            // cause chain.
            throw new IllegalStateException("HTTP exchange with " + host + ":" + port + path + " failed", e);
        }
    }
}
