/*
 * Runs the log server: start reloads the handler config, replaces any previous listener, binds a
 * LocalServerSocket under SOCKET_PATH and hands it to a background ServerThread. That thread
 * accepts clients one after another and gives each connection to its own LocalConnection. stop
 * closes the socket to end the accept loop. The single instance holds at most one ServerThread at
 * a time.
 */
package com.brinovio.common.log.server;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import com.brinovio.common.log.Logger;

import java.io.IOException;

/**
 * 本地服务
 * 创建本地socket，提供客户端连接
 *
 */
public class LocalService {

    public static final String SOCKET_PATH = "data/data/com.brinovio.video/log.socket";
    private static final String TAG = "LocalService";
    private static LocalService instance = null;
    private ServerThread serverThread;

    public static LocalService getInstance() {
        if (instance == null) {
            instance = new LocalService();
        }
        return instance;
    }

    private LocalService() {
    }

    /**
     * 启动服务
     */
    public boolean start() {
        ConfigRequestHandler.INSTANCE.loadConfig();
        if (serverThread != null) {
            // An earlier listener is shut down first, so its socket is closed before a new one is
            // bound under the same name.
            stop();
        }
        LocalServerSocket socket = createServerSocket();
        boolean success = false;
        if (socket != null) {
            serverThread = new ServerThread(socket);
            serverThread.start();
            success = true;
        }
        // False when the socket could not be created; no thread is started then and serverThread
        // stays null.
        return success;
    }

    /**
     * 关闭local socket，停止服务
     */
    public void stop() {
        if (serverThread != null) {
            serverThread.shutdown();
            serverThread = null;
        }
    }

    /**
     * 创建localServerSocket
     *
     * @return 创建失败返回null
     */
    private LocalServerSocket createServerSocket() {
        LocalServerSocket socket = null;
        Logger.debug(TAG, "createLocalServerSocket start");
        try {
            socket = new LocalServerSocket(SOCKET_PATH);// 初始化socket
            Logger.debug(TAG, "createLocalServerSocket success");
        } catch (IOException e) {
            // Creation failure is only printed; the null return is what tells start() it failed.
            e.printStackTrace();
        }
        return socket;
    }

    private class ServerThread extends Thread {
        private boolean running = false;
        private LocalServerSocket serverSocket;

        public ServerThread(LocalServerSocket socket) {
            serverSocket = socket;
            setName("local service");
        }

        @Override
        public void run() {
            try {
                Logger.debug(TAG, "LocalService start");
                // Loops until shutdown() sets running to true. A blocked accept() is released by
                // shutdown() closing the socket, which throws and leaves the loop.
                while (!running) {
                    LocalSocket socket = serverSocket.accept();// 获取客户端连接
                    LocalConnection logServerConnection = new LocalConnection(socket);
                    Logger.info(TAG, "new connection come logServerConnection = " + logServerConnection);
                    // The connection is started and the loop goes straight back to accept() for
                    // the next client.
                    logServerConnection.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // Closes the socket however the loop ended, so it does not stay open after an
                // unexpected error.
                try {
                    if (serverSocket != null) {
                        serverSocket.close();
                        serverSocket = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 关闭serversocket
         */
        public void shutdown() {
            // Setting the flag alone would not wake a thread blocked in accept(), so the socket is
            // closed as well.
            running = true;
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
