/*
 * Serves one accepted local socket on its own thread, reading request frames one after another,
 * dispatching each by command code to a RequestHandler and writing back the handler's response or
 * an error frame. Only peers running under this process's uid are served. A short or invalid
 * header ends the connection after an error reply with command 22. A truncated body, an unknown
 * command or a handler without a response gets command 23, and the connection stays open. Any
 * exception closes the streams and the socket.
 */
package com.brinovio.common.log.server;

import android.net.LocalSocket;
import android.os.Process;
import android.util.SparseArray;

import com.brinovio.common.log.LogConstants;
import com.brinovio.common.log.Logger;
import com.brinovio.common.log.entity.ProtocolFrame;
import com.brinovio.common.log.entity.ProtocolPacket;
import com.brinovio.common.log.entity.ProtocolStruct;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * LocalConnection
 */
public class LocalConnection extends Thread {

    private static final String TAG = "LocalConnection";

    private LocalSocket socket;

    /**
     * Maps request command codes to handlers; a code with no entry gets a command 23 reply.
     */
    private SparseArray<RequestHandler> handlers;

    public LocalConnection(LocalSocket socket) {
        this.socket = socket;
        this.handlers = new SparseArray<RequestHandler>();
        // request command codes mapped to their handlers
        handlers.put(11, LogRequestHandler.getInstance());
        handlers.put(10, ReportRequestHandler.INSTANCE);
        // Command 10 and TYPE_FLUSH are served by the same report handler.
        handlers.put(LogConstants.TYPE_FLUSH, ReportRequestHandler.INSTANCE);
        handlers.put(LogConstants.TYPE_CONFIG, ConfigRequestHandler.INSTANCE);
        setName("ConnectionThread");
    }

    /**
     * Sends a header-only frame with the given command and length 0. LocalClient treats any
     * command other than 20, 21 and 25 as a protocol error and reconnects, so each error reply
     * ends the client's current connection.
     */
    private void sendError(byte cmd, OutputStream out) throws IOException {
        Logger.debug(TAG, "responseError cmd = " + cmd);
        ProtocolStruct protocol = new ProtocolStruct(cmd, 0);
        ProtocolPacket protocolPacket = new ProtocolPacket(protocol, null);
        if (protocolPacket != null && protocolPacket.toBytes() != null) {
            out.write(protocolPacket.toBytes());
            out.flush();
        }
    }

    @Override
    public void run() {
        // Returns before the try block, so the finally cleanup does not run for a null socket.
        if (socket == null) {
            return;
        }
        Logger.debug(TAG, "run start");
        InputStream in = null;
        OutputStream out = null;
        try {
            // only this app's own processes may send commands
            if (socket.getPeerCredentials().getUid() != Process.myUid()) {
                // Returning here still runs the finally block, which closes the socket, so the
                // peer sees the connection drop without a reply.
                return;
            }
            in = socket.getInputStream();
            out = socket.getOutputStream();
            byte[] headerBytes = new byte[ProtocolStruct.headerLength()];
            while (true) {
                Logger.debug(TAG, "start loop");
                // As on the client, a whole header is expected from one read; a short read,
                // including -1 when the peer closes, gets a 22 reply and ends the loop.
                int bytesRead = in.read(headerBytes, 0,
                        ProtocolStruct.headerLength());
                if (bytesRead != ProtocolStruct.headerLength()) {
                    Logger.warn(TAG,
                            "received  client protocol exception, length = "
                                    + bytesRead);
                    // response protocol error message
                    sendError((byte) 22, out);
                    break;
                }
                ProtocolStruct ps = ProtocolStruct.fromBytes(headerBytes);
                // if invalidate protocol, indicate that receive data have
                // exception
                if (!ps.isValid()) {
                    Logger.warn(TAG, "received client protocol invalid");
                    // response protocol error message
                    sendError((byte) 22, out);
                    break;
                }
                Logger.debug(TAG, "received client request data, protocol = "
                        + ps.toString());
                ProtocolFrame frame = null;
                if (ps.length > 0) {
                    byte[] dataBuffer = new byte[ps.length];
                    int len = 0;
                    int n;
                    // Reads until the body is complete or read returns 0 or -1. Example: length 8
                    // with a read of 5 and then -1 leaves len 5, so no frame is built and the
                    // request is answered with 23 instead of being dispatched.
                    while (len < ps.length
                            && (n = in.read(dataBuffer, len, ps.length - len)) > 0) {
                        len += n;
                    }
                    if (len == ps.length) {
                        frame = new ProtocolFrame(ps, dataBuffer);
                    }
                } else {
                    frame = new ProtocolFrame(ps, null);
                }
                // Stays false unless a response was written, which covers a missing frame, an
                // unknown command and a handler returning null or an empty encoding.
                boolean handled = false;
                if (frame != null) {
                    RequestHandler handler = handlers.get(frame.header.cmd);
                    if (handler != null) {
                        ProtocolPacket response = handler.handleRequest(frame);
                        if (response != null && response.toBytes() != null) {
                            Logger.debug(TAG, "handler return response data, cmd = "
                                    + response.header.cmd + ", length = "
                                    + response.toBytes().length);
                            // write socket stream may throw IOException
                            out.write(response.toBytes());
                            out.flush();
                            handled = true;
                        }
                    }
                }

                if (!handled) {
                    // no handler produced a response, send error message
                    sendError((byte) 23, out);
                }
            }
        } catch (Throwable e) {
            // Any exception, including a failed write after the peer closed, ends the loop; the
            // finally block then closes both streams and the socket.
            Logger.warn(TAG, "connection exception and close this connection, e = "
                    + e.getStackTrace());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }
        }
        Logger.debug(TAG, "loop end");

    }
}
