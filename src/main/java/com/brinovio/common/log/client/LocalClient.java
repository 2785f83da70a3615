/*
 * Queues outgoing protocol frames from any caller and sends them one at a time over a local socket
 * from a single background thread, reading one response header and any body after each write.
 * send() only enqueues, and the worker thread owns the socket and is the only consumer of the
 * queue, which is the state the two sides share. The worker connects to LocalService.SOCKET_PATH.
 * If that connect fails, it asks LocalService to start and retries. It reconnects after a stream,
 * handling or protocol failure, and a response command other than 20, 21 or 25 counts as a
 * protocol failure.
 */
package com.brinovio.common.log.client;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.brinovio.common.log.Logger;
import com.brinovio.common.log.entity.ProtocolFrame;
import com.brinovio.common.log.entity.ProtocolPacket;
import com.brinovio.common.log.entity.ProtocolStruct;
import com.brinovio.common.log.server.LocalService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * LocalClient
 */
public class LocalClient {

    private static final String TAG = "LocalClient";

    /**
     * Number of further connect attempts connectServer makes after the service has been started,
     * each preceded by a 100 ms sleep, so at most about 300 ms of waiting.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Lazily created by getInstance; creating it starts the worker thread, so the first call
     * begins connecting.
     */
    private static LocalClient instance;

    private WorkThread workThread;

    /**
     * Bounded at 10000 frames; send() adds at the tail and the worker takes from the head, so the
     * head is the oldest pending frame.
     */
    private LinkedBlockingDeque<ProtocolFrame> requestQueue = null;

    /**
     * Each construction creates its own queue and starts its own worker thread at once, which
     * first connects and then waits in take() for frames.
     */
    public LocalClient() {
        requestQueue = new LinkedBlockingDeque<ProtocolFrame>(
                10000);
        workThread = new WorkThread();
        workThread.start();
    }

    /**
     * Synchronized so concurrent first calls cannot build two clients, which would start two
     * worker threads and two connections.
     */
    public static synchronized LocalClient getInstance() {
        if (instance == null) {
            instance = new LocalClient();
        }
        return instance;
    }

    /**
     * Never blocks the caller: when the queue already holds 10000 frames, the oldest pending frame
     * is dropped to make room. A frame the worker has already taken is not affected.
     */
    public void send(ProtocolFrame protocol) {
        if (!requestQueue.offer(protocol)) {
            Logger.warn(TAG, "offer to queue failed, remove old and retry");
            requestQueue.poll();
            requestQueue.offer(protocol);
        }
    }

    private class WorkThread extends Thread {

        /**
         * Return codes of doWork; run() keeps the current connection for OK, INTERRUPTED and any
         * unlisted value, and rebuilds it for the stream, handle and protocol errors.
         */
        private static final int RESULT_OK = 100;
        private static final int RESULT_STREAM_ERROR = 101;
        private static final int RESULT_INTERRUPTED = 102;
        private static final int RESULT_HANDLE_ERROR = 103;
        private static final int RESULT_PROTOCOL_ERROR = 104;

        private LocalSocket socket;
        /**
         * Checked only at the top of each pass of doWork's loop, so after quit() the worker still
         * finishes its current frame, and a worker blocked in take() stays blocked until another
         * frame arrives.
         */
        private boolean stopped = false;

        public WorkThread() {
            super("LocalClient_WorkThread");
        }

        @Override
        public void run() {
            // Starts false so the first pass connects; failed connects are retried every second
            // for as long as the thread runs.
            boolean connected = false;
            while (true) {
                if (!connected) {
                    connected = connectServer();
                    if (!connected) {
                        sleepFor(1000);
                        continue;
                    }
                }
                int res = doWork();
                Logger.warn(TAG, "doWork return errorCode + " + res);
                switch (res) {
                    // doWork returns OK only once stopped is set, and the connection flag is then
                    // left as it is.
                    case RESULT_OK:
                        break;
                    // An interrupted take() leaves the socket usable, so the next doWork reuses it
                    // without reconnecting.
                    case RESULT_INTERRUPTED:
                        connected = true;
                        break;
                    // After these failures the stream may hold partial or unread data, so the
                    // socket is rebuilt on the next pass.
                    case RESULT_STREAM_ERROR:
                        connected = false;
                        break;
                    case RESULT_HANDLE_ERROR:
                        connected = false;
                        break;
                    case RESULT_PROTOCOL_ERROR:
                        connected = false;
                        break;
                    default:
                        connected = true;
                        break;
                }
            }
        }

        /**
         * The interrupt is swallowed, and throwing InterruptedException clears the thread's
         * interrupt status, so the caller simply continues after a shorter sleep.
         */
        private void sleepFor(long sleepTimeInMills) {
            try {
                Logger.debug(TAG, "asleep time = " + sleepTimeInMills);
                sleep(sleepTimeInMills);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs one request and response exchange per frame on the current socket until a step
         * fails or stopped is set, and returns the code of the first failure. Each frame is
         * removed from the queue before it is written, so a frame whose write or response fails is
         * not sent again.
         */
        private int doWork() {
            Logger.debug(TAG, "doWork start");

            int errorCode = RESULT_OK;
            byte[] headerData = new byte[ProtocolStruct.headerLength()];
            InputStream in = null;
            OutputStream out = null;
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (Exception e) {
                // A non-OK code skips the loop entirely, so doWork returns at once and run()
                // reconnects.
                errorCode = RESULT_STREAM_ERROR;
            }

            while (true && !stopped && errorCode == RESULT_OK) {
                Logger.debug(TAG, "doWork start loop");
                ProtocolFrame protocolEntity = null;
                try {
                    protocolEntity = requestQueue.take();
                } catch (InterruptedException e) {
                    Logger.error(TAG, "requestEntityQueue.take failed"
                            + e.getStackTrace());
                    errorCode = RESULT_INTERRUPTED;
                    break;
                }
                Logger.debug(TAG, "doWork start write log msg");
                try {
                    if (protocolEntity != null) {
                        out.write(protocolEntity.toBytes());
                        out.flush();
                    }
                    // The whole header must arrive from one read call; a shorter read, including
                    // -1 at end of stream, is treated as a protocol error rather than read again.
                    int bytesRead = in.read(headerData, 0,
                            ProtocolStruct.headerLength());
                    if (bytesRead != ProtocolStruct.headerLength()) {
                        Logger.warn(TAG,
                                "received response protocol exception, protocol length = "
                                        + bytesRead);
                        errorCode = RESULT_PROTOCOL_ERROR;
                        // continue re-tests the loop condition, which now fails because errorCode
                        // is no longer OK, so this ends doWork.
                        continue;
                    }
                    ProtocolStruct ps = ProtocolStruct.fromBytes(headerData);
                    // if invalidate protocol, indicate that receive data
                    // have
                    // exception
                    if (!ps.isValid()) {
                        Logger.warn(TAG,
                                "received response protocol invalid, and protocl = "
                                        + ps.toString());
                        errorCode = RESULT_PROTOCOL_ERROR;
                        continue;
                    }
                    ProtocolPacket res = null;
                    // Example: a header with length 5 whose body arrives as reads of 3 and then 2
                    // bytes gives len 5 and a packet; if the second read returns -1, len stays 3
                    // and the response counts as a protocol error.
                    if (ps.length > 0) {
                        byte[] dataBuffer = new byte[ps.length];
                        int len = 0;
                        while (len < ps.length) {
                            int n = in.read(dataBuffer, len, ps.length - len);
                            if (n < 0) {
                                break;
                            }
                            len += n;
                        }
                        if (len == ps.length) {
                            res = new ProtocolPacket(ps, dataBuffer);
                            Logger.debug(TAG,
                                    "received response data and cmd = "
                                            + res.header.cmd);
                        } else {
                            errorCode = RESULT_PROTOCOL_ERROR;
                            continue;
                        }
                    } else {
                        res = new ProtocolPacket(ps, null);
                        Logger.debug(TAG, "received response data and cmd = "
                                + res.header.cmd);
                    }

                    // The replies 22 and 23, which LocalConnection sends for bad or unhandled
                    // requests, map to RESULT_PROTOCOL_ERROR here and end this connection.
                    errorCode = toResultCode(res);

                } catch (Throwable e) {
                    // Any exception, including an IOException from the write or a read, ends the
                    // loop with RESULT_HANDLE_ERROR, which makes run() reconnect.
                    Logger.debug(TAG, "handle response data and errorCode = "
                            + errorCode);
                    e.printStackTrace();
                    errorCode = RESULT_HANDLE_ERROR;
                    continue;
                }
            }
            Logger.debug(TAG, "one msg send complete and errorCode = " + errorCode);
            return errorCode;
        }

        // parse protocol entity, according to it returns results
        private int toResultCode(ProtocolPacket protocolPacket) {
            int errorCode;
            // doWork never passes null, since each path that builds no packet continues before
            // reaching the call.
            if (protocolPacket == null || protocolPacket.header == null) {
                errorCode = RESULT_OK;
                return errorCode;
            }
            // response commands 20, 21 and 25 count as accepted
            switch (protocolPacket.header.cmd) {
                case 20:
                case 21:
                case 25:
                    errorCode = RESULT_OK;
                    break;
                default:
                    errorCode = RESULT_PROTOCOL_ERROR;
                    break;
            }
            return errorCode;
        }

        /**
         * Replaces any previous socket with a new one before connecting. When that connect fails,
         * it calls LocalService.getInstance().start() and, only if that returns true, makes up to
         * MAX_RETRY_COUNT further attempts on the same socket. It returns true only when a connect
         * succeeds.
         */
        private boolean connectServer() {
            boolean ret = true;
            if (socket != null) {
                try {
                    socket.close();
                    // If close throws, socket is not cleared here but is overwritten right after
                    // the if block anyway.
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            socket = new LocalSocket();
            try {
                socket.connect(new LocalSocketAddress(
                        LocalService.SOCKET_PATH));
            } catch (Exception e) {
                e.printStackTrace();
                // start server and retry
                ret = LocalService.getInstance().start();
                if (ret) {
                    // From here ret tracks the retries, not the start result, so it stays false
                    // unless one attempt connects.
                    ret = false;
                    int retryCount = 0;
                    while (retryCount < MAX_RETRY_COUNT) {
                        try {
                            sleepFor(100);
                            socket.connect(new LocalSocketAddress(
                                    LocalService.SOCKET_PATH));
                            ret = true;
                            break;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Logger.warn(TAG, "server exception and retry time = "
                                    + retryCount);
                            Logger.warn(TAG, "server start failed");
                            retryCount++;
                        }
                    }
                }
            }
            Logger.debug(TAG, "checkServer ret = " + ret);
            return ret;
        }

        /**
         * Only sets the flag; it does not interrupt the thread or close the socket.
         */
        public void quit() {
            this.stopped = true;
        }
    }

}
