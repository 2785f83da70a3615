/*
 * Applies and persists logging configuration sent by clients, and restores it from disk.
 * handleRequest parses the request body into a LogConfig, installs it in the shared static
 * LogConstants.config when valid, and writes it to config.conf under LogConstants.logDir.
 * loadConfig reads that file back into the same field. Both file paths need LogConstants.logDir to
 * be set, since without it no path is built.
 */
package com.brinovio.common.log.server;

import android.text.TextUtils;

import com.brinovio.common.log.LogConfig;
import com.brinovio.common.log.LogConstants;
import com.brinovio.common.log.Logger;
import com.brinovio.common.log.entity.ProtocolFrame;
import com.brinovio.common.log.entity.ProtocolPacket;
import com.brinovio.common.log.entity.ProtocolStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ConfigRequestHandler
 */
public class ConfigRequestHandler implements RequestHandler {

    private static final String TAG = "ConfigRequestHandler";

    /**
     * The handler has no fields, so this one instance can be shared by every connection.
     */
    public static final ConfigRequestHandler INSTANCE = new ConfigRequestHandler();

    private ConfigRequestHandler() {
    }

    /**
     * Replies with command 20 and body OK whenever it returns, even when the body is missing,
     * unparsable or invalid, so the reply does not report whether the configuration was applied.
     */
    @Override
    public ProtocolPacket handleRequest(ProtocolFrame request) {
        Logger.debug(TAG, "handleRequest start");
        try {
            if (request.body != null) {
                LogConfig config = LogConfig.fromBytes(request.body,
                        request.body.length);
                if (config != null && config.isValid()) {
                    // The configuration takes effect in memory before it is saved, so a failed
                    // save still leaves it active in this process.
                    LogConstants.config = config;
                    saveConfig(config);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        byte[] data = "OK".getBytes();
        ProtocolStruct protocolStruct = new ProtocolStruct(
                (byte) 20, data.length);
        return new ProtocolPacket(protocolStruct, data);
    }

    /**
     * Reads the file with one read of at most 4096 bytes, so only that much is parsed. A missing
     * file, a directory or an empty logDir leaves the current configuration unchanged, and
     * exceptions are only printed.
     */
    public void loadConfig() {
        String configFilePath = getConfigPath();
        if (!TextUtils.isEmpty(configFilePath)) {
            File f = new File(configFilePath);
            if (!f.exists() || f.isDirectory()) {
                return;
            }
            byte[] buffer = new byte[4096];
            FileInputStream fi = null;
            try {
                fi = new FileInputStream(f);
                int length = fi.read(buffer);

                LogConfig config = LogConfig.fromBytes(buffer, length);
                if (config != null && config.isValid()) {
                    LogConstants.config = config;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fi != null) {
                    try {
                        fi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Returns null when logDir is null or empty; for example, logDir logs gives logs/config.conf.
     */
    private String getConfigPath() {
        String logDir = LogConstants.logDir;

        String configFilePath = null;
        if (!TextUtils.isEmpty(logDir)) {
            configFilePath = logDir + "/config.conf";
        }

        return configFilePath;
    }

    /**
     * Starts from an empty file: an existing one is deleted and recreated. Returns null when no
     * path can be built or creation throws.
     */
    private File prepareConfigFile() {
        String configFilePath = getConfigPath();

        File configFile = null;
        try {
            if (!TextUtils.isEmpty(configFilePath)) {
                configFile = new File(configFilePath);
                if (!configFile.exists()) {
                    configFile.createNewFile();
                } else {
                    configFile.delete();
                    configFile.createNewFile();
                }
            }
        } catch (Exception e) {
            configFile = null;
        }

        return configFile;
    }

    private void saveConfig(LogConfig config) {
        if (config == null || !config.isValid()) {
            return;
        }

        File configFile = prepareConfigFile();
        // Checked again because createNewFile reports failure by returning false rather than
        // throwing.
        if (configFile != null && configFile.exists() && configFile.canWrite()) {
            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(configFile);
                fo.write(config.toBytes());
                fo.close();
                // Clearing fo after a successful close keeps the finally block from closing it
                // twice; when the write throws, finally does the close.
                fo = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
