package com.brinovio.crmapp.shadow;

import android.net.Credentials;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Stands in for the device's local socket, which Robolectric does not implement: connecting by
 * name reaches the {@link ShadowLocalServerSocket} of that name over loopback TCP, and the streams
 * are that connection's. Only what the app's log client and service call.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    Socket socket;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        Integer port = ShadowLocalServerSocket.PORTS.get(endpoint.getName());
        if (port == null) {
            throw new IOException("Connection refused: " + endpoint.getName());
        }
        socket = new Socket(InetAddress.getLoopbackAddress(), port);
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        return connected().getInputStream();
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        return connected().getOutputStream();
    }

    /** Only this test's own process reaches the loopback port, so the peer is this app. */
    @Implementation
    protected Credentials getPeerCredentials() {
        return new Credentials(Process.myPid(), Process.myUid(), 0);
    }

    @Implementation
    protected void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private Socket connected() throws IOException {
        if (socket == null) {
            throw new IOException("socket not connected");
        }
        return socket;
    }
}
