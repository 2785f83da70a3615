/*
 * Uploads zipped logs to a feedback endpoint and keeps failed uploads for a later retry. A frame
 * with cmd 10 carries report parameters: the logs are zipped through LogRequestHandler, and the
 * zip path is stored in the parameters and posted. On success the zip is deleted; on failure the
 * parameters are saved to a .report file. A TYPE_FLUSH frame starts a background pass, at most
 * once per configured number of days, that reloads each .report file, counts a retry in its code
 * and posts again, or deletes the zip once the retries run out.
 */
package com.brinovio.common.log.server;

import android.text.TextUtils;

import com.brinovio.common.log.LogConstants;
import com.brinovio.common.log.LogFacade;
import com.brinovio.common.log.Logger;
import com.brinovio.common.log.entity.ProtocolFrame;
import com.brinovio.common.log.entity.ProtocolPacket;
import com.brinovio.common.log.entity.ProtocolStruct;
import com.brinovio.common.log.entity.ReportParamsData;
import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.common.protocol.IProtocolListener;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.common.utils.AppSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * 实现日志的上传
 */
public class ReportRequestHandler implements RequestHandler {
    private static final String TAG = "ReportRequestHandler";
    private static final String ENCODING = "utf-8";
    private static final String CONTENT_TYPE = "multipart/form-data";
    private static final String REPORT_SUFFIX = ".report";
    private static final String BOUNDARY = UUID.randomUUID().toString();

    /**
     * Chosen once when the class loads, from the value of LogFacade.debugEnabled at that moment.
     */
    private static final String REPORT_URL = LogFacade.debugEnabled ? "https://a.logs.example/client/feedback/add" : "https://app.logs.example/client/feedback/add";
    private static final String SP_REPORT_URL_KEY = "SP_REPORT_URL";

    /**
     * Zero until the first retry pass, so the first flush passes the interval check.
     */
    private long lastCheckTime;
    public static final ReportRequestHandler INSTANCE = new ReportRequestHandler();

    private ReportRequestHandler() {
    }

    @Override
    public ProtocolPacket handleRequest(ProtocolFrame protocolFrame) {
        try {
            if (protocolFrame != null && protocolFrame.header != null) {
                Logger.debug(TAG, "handleRequest start, request cmd = " + protocolFrame.header.cmd);
                // The reply below is "OK" with header byte 20 for every command, including unknown
                // ones and failures.
                if (protocolFrame.header.cmd == LogConstants.TYPE_FLUSH) {
                    checkFailedRequests();
                } else if (protocolFrame.header.cmd == 10) {
                    ReportParamsData params = ReportParamsData.fromBytes(protocolFrame.body);
                    reportLogs(params);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        byte[] response = "OK".getBytes();
        ProtocolStruct head = new ProtocolStruct((byte) 20, response.length);
        return new ProtocolPacket(head, response);
    }

    public void reportLogs(ReportParamsData params) {
        try {
            Logger.debug(TAG, "compress start");
            // Runs on the caller's thread, so the request waits for compression before the upload
            // starts.
            File zipFile = LogRequestHandler.getInstance().zipLogs();
            Logger.debug(TAG, "compress end");
            if (zipFile != null && zipFile.exists()) {
                // The zip path is carried in extraInfo; it is what gets uploaded and later
                // deleted.
                params.setExtraInfo(zipFile.getAbsolutePath());
                uploadReport(params);
            } else {
                Logger.debug(TAG, "request report log zip File is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadReport(final ReportParamsData data) {
        // Without a zip path there is nothing to send, and the call does nothing.
        if (data != null && !TextUtils.isEmpty(data.getExtraInfo())) {
            // Posts the parameter map with the zip path and the name "log"; the outcome arrives in
            // the listener.
            HttpHeaderManager.getInstance().post(getReportUrl(), data.toMap(), data.getExtraInfo(), "log", BaseResponseData.class, new IProtocolListener() {

                @Override
                public void onRequestFinish(int taskId, int errorCode, ArrayList<com.brinovio.common.volley.HttpHeader> headers, BaseResponseData responseData) {
                    // 1 表示上报成功
                    if (errorCode == 1) {
                        Logger.debug(TAG, "request report success and delete zip file");
                        // Deletes the zip named in extraInfo. If this was a retry, its .report
                        // file was already deleted before the post.
                        deleteReportFile(data);
                    } else {
                        onReportFailed(data);
                    }
                }
            });
        }
    }

    /**
     * 上报地址：设置项SP_REPORT_URL（同ApiUrls的设置文件），没有设置时用默认地址
     */
    private static String getReportUrl() {
        // An empty setting counts as unset.
        String url = AppSettings.getString(SP_REPORT_URL_KEY, "");
        return TextUtils.isEmpty(url) ? REPORT_URL : url;
    }

    private void onReportFailed(final ReportParamsData data) {
        Logger.debug(TAG, "ReportRequestHandler failed");
        saveReportToFile(data);
    }

    private String getReportDir() {
        String dir = LogConstants.logDir;
        String ret = null;
        if (!TextUtils.isEmpty(dir)) {
            ret = dir + "/report/";// The report's dir
        }
        return ret;
    }

    private File createReportFile() {
        File f;
        String dir = getReportDir();
        if (!TextUtils.isEmpty(dir)) {

            File file = new File(dir);

            if (file.exists()) {
                if (!file.isDirectory()) {
                    file.delete();

                    file.mkdirs();
                }
            } else {
                file.mkdirs();
            }
        }
        for (int i = 0; i < 5; i++) {
            // The name is month, day and time plus i plus a random 0 to 999, with up to five
            // tries. Unlike the zip name, the file is created here, and it is returned even if
            // creation threw.
            String name = new SimpleDateFormat("MM-dd-HH-mm-ss-").format(new Date(System.currentTimeMillis())) + (i + (int) (Math.random() * 1000)) + REPORT_SUFFIX;
            f = new File(dir + "/" + name);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return f;
            }
        }
        return null;
    }

    private void saveReportToFile(final ReportParamsData data) {
        if (data != null) {
            File f = createReportFile();
            // The file must exist and be writable; otherwise the failed report is dropped and its
            // zip stays on disk.
            if (f != null && f.exists() && f.canWrite()) {// add current
                // report to queue
                // file except log file
                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(f);
                    // Holds all the serialized parameters, including the zip path and the retry
                    // count in code.
                    fout.write(data.toBytes());
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fout != null) {
                        try {
                            fout.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void checkFailedRequests() {
        Logger.debug(TAG, "checkFailedRequestQueue");
        if (isCheckIntervalElapsed()) {
            Logger.debug(TAG, "checkFailedRequestQueue OverCheckInterval");
            // Stamped before the thread starts, so further flushes within the interval do not
            // start another pass.
            lastCheckTime = System.currentTimeMillis();
            Thread retryThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    retryFailedReports();
                }
            });
            retryThread.start();
        }
    }

    private void retryFailedReports() {
        Logger.debug(TAG, "startCheck");
        String dir = getReportDir();
        if (!TextUtils.isEmpty(dir)) {
            File folder = new File(dir);
            if (folder.exists() && folder.isDirectory()) {
                File[] files = folder.listFiles();
                for (int i = 0; i < files.length; i++) {
                    ReportParamsData pair = loadReportFile(files[i]);
                    if (pair != null) {
                        // Deleted before posting, so a new failure saves a fresh .report file
                        // instead of leaving two for the same zip.
                        files[i].delete(); // add 之前先删除
                        // code is the retry count. Each pass adds one before posting, and once it
                        // exceeds getMaxCount() the zip is deleted and the report is not saved
                        // again.
                        if (pair.getCode() > LogConstants.getMaxCount()) {
                            Logger.info(TAG, "over retry time, retry=" + pair.getCode());
                            deleteReportFile(pair);
                        } else {
                            pair.setCode(pair.getCode() + 1);
                            uploadReport(pair);
                        }
                    }
                }
            }
        }
    }

    private void deleteReportFile(final ReportParamsData data) {
        if (data != null && !TextUtils.isEmpty(data.getExtraInfo())) {
            File report = new File(data.getExtraInfo());
            if (report.exists()) {
                report.delete();
            }
        }
    }

    private ReportParamsData loadReportFile(File f) {
        ReportParamsData pair = null;
        if (f != null && f.exists() && f.canRead() && f.getName().endsWith(REPORT_SUFFIX)) {
            FileInputStream in = null;
            // The buffer is sized to the whole file and filled by a single read.
            byte[] buffer = new byte[(int) f.length()];
            try {
                in = new FileInputStream(f);
                in.read(buffer);
                // A file that does not decode gives null, and retryFailedReports then leaves it in
                // place.
                pair = ReportParamsData.fromBytes(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return pair;
    }

    private boolean isCheckIntervalElapsed() {
        // Whole days since the last pass, rounded down. With getMaxDays() of 1, the next pass
        // needs at least 48 hours.
        long duration = (System.currentTimeMillis() - lastCheckTime) / (24L * 60 * 60 * 1000);
        return duration > LogConstants.getMaxDays();
    }
}
