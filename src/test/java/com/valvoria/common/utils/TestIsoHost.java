package com.valvoria.common.utils;

import android.content.Context;

import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A one-exchange ISO 8583 host on 127.0.0.1 for tests, which the CTMS settings are pointed at: it
 * reads one framed request and answers with the given reply, typed as the request's MTI + 0x10 and
 * with field 39 = 00 unless the reply sets it.
 */
public class TestIsoHost {

    public final AtomicReference<IsoMessage> request = new AtomicReference<>();

    public TestIsoHost(Context context, IsoMessage reply) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        GlobalData globalData = GlobalData.getInstance();
        globalData.setCTMSIP("127.0.0.1");
        globalData.setCTMSPort(server.getLocalPort());
        globalData.setCTMSTimeout(5);
        new Thread(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] data = new byte[in.readUnsignedShort()];
                in.readFully(data);
                request.set(IsoMessageUtil.getInstance(context).decode(data));
                reply.setType(request.get().getType() + 0x10);
                if (!reply.hasField(39)) {
                    reply.setValue(39, "00", IsoType.ALPHA, 2);
                }
                byte[] answer = reply.writeData();
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeShort(answer.length);
                out.write(answer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static IsoMessage reply(int field, Object value, IsoType type) {
        IsoMessage reply = new IsoMessage();
        reply.setValue(field, value, type, type.needsLength() ? value.toString().length() : 0);
        return reply;
    }
}
