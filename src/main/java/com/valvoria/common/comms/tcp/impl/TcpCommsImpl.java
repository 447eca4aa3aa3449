/*
 * Runs each ISO 8583 exchange over a fresh socket. dataCommu wraps the blocking call in a new
 * thread and routes the result to a CommsListenerImpl, while the byte-array overload does the
 * connect, framing and read. The socket is closed by try-with-resources after the reply or on any
 * failure.
 */
package com.valvoria.common.comms.tcp.impl;

import android.content.Context;

import com.valvoria.common.comms.impl.CommsListenerImpl;
import com.valvoria.common.comms.tcp.TcpComms;
import com.solab.iso8583.IsoMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * TCP client for an ISO 8583 host: one connection an exchange, each message framed by its length
 * as 2 bytes, big-endian. With ssl set the connection is TLS, through the given factory or the
 * platform's default one. The timeout, in seconds, bounds both the connect and the wait for the
 * reply.
 */
public class TcpCommsImpl implements TcpComms {

    private final String host;
    private final int port;
    private final int timeout;
    private final boolean ssl;
    private final SSLSocketFactory sslSocketFactory;

    public TcpCommsImpl(String host, int port, int timeout, boolean ssl, SSLSocketFactory sslSocketFactory) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.ssl = ssl;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public void dataCommu(Context context, IsoMessage isoMessage, CommsListenerImpl listener) {
        // Each call starts a new, unpooled thread. The listener is invoked on that thread and
        // forwards to its Handler.
        new Thread(() -> {
            try {
                listener.onResponse(dataCommuBlocking(context, isoMessage));
            } catch (Exception e) {
                // Any Exception, including a runtime one from encoding the message, ends up in
                // onError rather than escaping the thread.
                listener.onError(e);
            }
        }).start();
    }

    @Override
    public byte[] dataCommuBlocking(Context context, IsoMessage isoMessage) throws IOException {
        // writeData gives the message bytes without a length header. The overload below adds the
        // framing.
        return dataCommuBlocking(context, isoMessage.writeData());
    }

    public byte[] dataCommuBlocking(Context context, byte[] request) throws IOException {
        // Plain sockets are used when ssl is false. Otherwise it uses the given SSL factory, or
        // the platform default when none was given.
        SocketFactory factory = !ssl ? SocketFactory.getDefault()
                : sslSocketFactory != null ? sslSocketFactory : SSLSocketFactory.getDefault();
        try (Socket socket = factory.createSocket()) {
            // Seconds become milliseconds here and for the read timeout below. A value of 0 would
            // wait without limit.
            socket.connect(new InetSocketAddress(host, port), timeout * 1000);
            socket.setSoTimeout(timeout * 1000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // writeShort writes the low 16 bits big-endian, so a 300-byte request is preceded by
            // 01 2C. Requests must stay under 65536 bytes to fit.
            out.writeShort(request.length);
            out.write(request);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The reply's header is read as 0 to 65535. readFully then blocks until that many
            // bytes arrive, or throws EOFException if the stream ends first.
            byte[] reply = new byte[in.readUnsignedShort()];
            in.readFully(reply);
            return reply;
        }
    }
}
