package com.brinovio.crmapp.shadow;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the device's local server socket (abstract namespace), which Robolectric does not
 * implement: it listens on a loopback TCP port registered under the socket's name, where
 * {@link ShadowLocalSocket#connect} finds it. Only what the app's log service calls.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    static final Map<String, Integer> PORTS = new ConcurrentHashMap<>();

    private ServerSocket server;
    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        if (PORTS.putIfAbsent(name, server.getLocalPort()) != null) {
            server.close();
            throw new IOException("Address already in use: " + name);
        }
        this.name = name;
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        LocalSocket socket = new LocalSocket();
        ((ShadowLocalSocket) Shadow.extract(socket)).socket = server.accept();
        return socket;
    }

    @Implementation
    protected void close() throws IOException {
        PORTS.remove(name, server.getLocalPort());
        server.close();
    }
}
