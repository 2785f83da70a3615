/*
 * Writes log records received over the local socket into numbered files named like 3_log.txt, and
 * packs the newest of them into a zip for upload. On creation it scans the log directory, sorts
 * existing files by their number, works out the next number and opens the newest file for
 * appending. handleRequest decodes each frame and appends one line. Every so many writes the file
 * size is checked and a new numbered file is started, and the oldest files beyond the configured
 * count are deleted. writeLog and zipLogs share the writer and the file list under one lock, and
 * zipLogs closes the writer so the next write reopens it.
 */
package com.brinovio.common.log.server;

import android.text.TextUtils;

import com.brinovio.common.log.LogConstants;
import com.brinovio.common.log.LogFacade;
import com.brinovio.common.log.Logger;
import com.brinovio.common.log.entity.LogData;
import com.brinovio.common.log.entity.ProtocolFrame;
import com.brinovio.common.log.entity.ProtocolPacket;
import com.brinovio.common.log.entity.ProtocolStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 实现日志的处理
 *
 */
public class LogRequestHandler implements RequestHandler {
    private static final String TAG = "LogRequestHandler";
    private static final String LOG_FILE_SUFFIX = "_log.txt";

    private static LogRequestHandler instance = null;

    /**
     * Known log files, oldest first. The list is sorted ascending by number at startup and new
     * files are appended, so index 0 is the one deleted first.
     */
    private ArrayList<File> logFiles;
    private RandomAccessFile writer;
    /**
     * Number for the next file createLogFile makes; init sets it to one past the highest existing
     * number.
     */
    private int nextFileNumber = 1;
    /**
     * Writes since the last size check.
     */
    private int writeCount = 0;
    /**
     * Guards writer, writeCount and logFiles between writeLog and zipLogs.
     */
    private Object lock = new Object();

    public static LogRequestHandler getInstance() {
        if (instance == null) {
            instance = new LogRequestHandler();
        }
        return instance;
    }

    private LogRequestHandler() {
        initLogFile();
    }

    @Override
    public ProtocolPacket handleRequest(ProtocolFrame protocolFrame) {
        // 在此写一个log到本地
        try {
            // A body that decodes to null is dropped silently; the reply is the same either way.
            LogData data = LogData.fromBytes(protocolFrame.body);
            if (data != null) {
                writeLog(data);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The reply is always "OK" with header byte 20, whether or not the record was written.
        byte[] response = "OK".getBytes();
        ProtocolStruct head = new ProtocolStruct((byte) 20, response.length);
        return new ProtocolPacket(head, response);
    }

    /**
     * 初始化日志文件，按序增加log文件
     */
    private void initLogFile() {
        logFiles = new ArrayList<File>();
        String dir = getLogDir();
        // With no log directory configured, nothing is opened. writeLog then tries to open a file
        // again and returns without writing.
        if (!TextUtils.isEmpty(dir)) {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            } else {
                // A plain file sitting at the directory path is deleted so the directory can be
                // made.
                if (!folder.isDirectory()) {
                    folder.delete();
                    folder = new File(dir);
                    folder.mkdirs();
                }
            }
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // Only *_log.txt files are managed; other files in the folder are left alone
                    // and never rotated out.
                    if (!TextUtils.isEmpty(files[i].getName()) && files[i].getName().endsWith(LOG_FILE_SUFFIX)) {
                        // 只记录_log.txt后缀的日志文件
                        logFiles.add(files[i]);
                    }
                }
            }

            if (logFiles.size() > 1) {
                // Ascending numeric order puts the newest file last, which openLatestWriter relies
                // on.
                Collections.sort(logFiles, new Comparator<File>() {

                    @Override
                    public int compare(File obj1, File obj2) {
                        return compareFiles(obj1, obj2);
                    }

                    // Compares the numbers before the suffix, so 12_log.txt sorts after 9_log.txt,
                    // where plain string order would reverse them. It also raises nextFileNumber
                    // to one past the larger number seen, so after sorting 2, 9 and 12 it is 13. A
                    // name that does not parse returns 1 and changes nothing.
                    public int compareFiles(File f1, File f2) {
                        int ret = 1;
                        int fileNumber1 = -1;
                        int fileNumber2 = -1;
                        try {
                            fileNumber1 = Integer.valueOf(f1.getName().substring(0, f1.getName().indexOf(LOG_FILE_SUFFIX)));
                            fileNumber2 = Integer.valueOf(f2.getName().substring(0, f2.getName().indexOf(LOG_FILE_SUFFIX)));
                            Logger.debug(TAG, "initLogFile compare, fileNumber1 = " + fileNumber1 + ", fileNumber2 = " + fileNumber2);
                            if (fileNumber1 > fileNumber2) {
                                ret = 1;
                                nextFileNumber = Math.max(nextFileNumber, fileNumber1 + 1);
                            } else {
                                ret = -1;
                                nextFileNumber = Math.max(nextFileNumber, fileNumber2 + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return ret;
                    }

                });
            } else if (logFiles.size() == 1) {
                try {
                    // Same parse for a lone file: 4_log.txt sets nextFileNumber to 5, and a name
                    // without a number leaves it at 1.
                    int fileNumber1 = Integer.valueOf(logFiles.get(0).getName().substring(0, logFiles.get(0).getName().indexOf(LOG_FILE_SUFFIX)));
                    nextFileNumber = fileNumber1 + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            openLatestWriter();
            Logger.debug(TAG, "initLogFile end, nextfileNumber = " + nextFileNumber);
        }
    }

    private void openLatestWriter() {
        File f = null;
        if (logFiles.size() > 0) {
            // The last entry is the highest-numbered file; it is reused unless it is already over
            // the size limit.
            f = logFiles.get(logFiles.size() - 1);
            if (isFileTooLarge(f)) {
                // 如果原来的文件大于限制大小，生成新文件
                f = createLogFile();
            }
        } else {
            f = createLogFile();
        }

        if (f != null && f.canWrite()) {
            try {
                // Opening in rw mode and seeking to the end appends, so records from earlier runs
                // are kept.
                writer = new RandomAccessFile(f, "rw");
                writer.seek(writer.length()); // 把指针移到文件结尾
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void writeLog(LogData log) {
        // Held for the whole write so zipLogs cannot close the writer midway.
        synchronized (lock) {
            // The writer is null after zipLogs, after a failed rotation, or when init could not
            // open a file; it is reopened lazily here.
            if (writer == null) {
                openLatestWriter();
                if (writer == null) {
                    return;
                }
            }

            try {
                // Because of the post-increment, the size check runs on the write after writeCount
                // passes the interval. With an interval of 3, it runs on the fifth write and then
                // every fifth write after each reset, so a file can grow past the size limit by up
                // to that many records.
                if (writeCount++ > LogConstants.getFlushInterval()) {
                    // 每写到一定的数量检查一次文件大小
                    if (isFileFull(writer)) {
                        Logger.debug(TAG, "file full");
                        writer.close();
                        // If the new file cannot be made, writer becomes null and this record is
                        // skipped. The next write then tries openLatestWriter.
                        writer = rotateWriter();
                    }
                    writeCount = 0;
                }
                if (writer != null) {
                    // Each record is one line holding its toString() in the platform charset,
                    // ended by CRLF.
                    writer.write(log.toString().getBytes());
                    writer.writeBytes("\r\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private File createLogFile() {
        File f = null;
        String dir = getLogDir();
        if (!TextUtils.isEmpty(dir)) {
            // Post-increment: with nextFileNumber 7 this makes 7_log.txt and leaves 8 for the next
            // file.
            File newFile = new File(dir + "/" + new StringBuilder().append(nextFileNumber++).append(LOG_FILE_SUFFIX).toString());
            if (newFile.exists()) {
                // A leftover file with the same number is removed so the new file starts empty.
                newFile.delete();
            }
            try {
                newFile.createNewFile();
                f = newFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (f != null) {
                addLogFile(f); // 记录新的文件
            }
        }
        return f;
    }

    /**
     * 替换掉原来的writer,已经写完的文件要更换或者删除
     *
     * @return 新的RandomAccessFile
     */
    private RandomAccessFile rotateWriter() {
        File newFile = createLogFile();
        RandomAccessFile newWriter = null;
        if (newFile != null && newFile.canWrite()) {
            try {
                newWriter = new RandomAccessFile(newFile, "rw");
                newWriter.seek(newWriter.length()); // 把指针移到文件结尾
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newWriter;
    }

    /**
     * Adds the new file at the end and deletes from the front until getMaxCount() files remain.
     * With a count of 5 and a sixth file added, the lowest-numbered file is removed from disk.
     */
    private void addLogFile(File file) {
        logFiles.add(file);
        Logger.debug(TAG, new StringBuilder().append("add new file, ").append(file.getName()).toString());
        // 检查文件个数,把过期的文件删除
        while (logFiles.size() > LogConstants.getMaxCount()) {
            File oldFile = logFiles.remove(0);
            if (oldFile != null) {
                Logger.debug(TAG, new StringBuilder().append("remove old file, old file = ").append(oldFile.getName()).toString());
                oldFile.delete();
            }
        }
    }

    private boolean isFileFull(RandomAccessFile writer) {
        // Counts as full when the writer is null or its length cannot be read, so a failing writer
        // gets rotated.
        boolean full = true;
        if (writer != null) {
            try {
                if (writer.length() <= LogConstants.getMaxSize()) {
                    full = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return full;
    }

    private boolean isFileTooLarge(File file) {
        // A file over getMaxSize() bytes is too large; one exactly at the limit is still reused.
        return file == null || (file.length() > LogConstants.getMaxSize());
    }

    private String getLogDir() {
        String dir = LogConstants.logDir;
        String ret = null;
        if (!TextUtils.isEmpty(dir)) {
            ret = dir + "/logfile/";// The log's dir
        }
        return ret;
    }

    private String getZipDir() {
        String dir = LogConstants.logDir;
        String ret = null;
        if (!TextUtils.isEmpty(dir)) {
            ret = dir + "/zip/";// The zip dir
        }
        return ret;
    }

    public File zipLogs() {

        File zipfile = createZipFile();
        if (zipfile != null) {
            InputStream origin = null;
            ZipOutputStream out = null;
            try {

                // The zip file does not exist yet; this stream creates it.
                out = new ZipOutputStream(new FileOutputStream(zipfile));
                // 添加注释备注
                out.setComment(zipfile.getName());
                // Taking the lock and closing the writer keeps new records out of the files while
                // they are read; writeLog reopens the writer afterwards.
                synchronized (lock) {
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }
                    byte data[] = new byte[4096];
                    // Walks from newest to oldest and stops after getMaxCount() files. With 7
                    // files and a count of 5, indexes 6 down to 2 are packed and the loop breaks
                    // at 1.
                    for (int i = logFiles.size() - 1; i >= 0; i--) {
                        if (i < logFiles.size() - LogConstants.getMaxCount()) {
                            // 只压缩最新的文件，个数见LogConstants.getMaxCount()
                            break;
                        }
                        LogFacade.debug(TAG, new StringBuilder().append("compress i = ").append(i).append(", file name =").append(logFiles.get(i)).toString());
                        FileInputStream fi = new FileInputStream(logFiles.get(i));
                        origin = fi;

                        // Entries sit under a folder named after the zip, so a file appears as
                        // name.zip/3_log.txt.
                        ZipEntry entry = new ZipEntry(zipfile.getName() + File.separator + logFiles.get(i).getName());
                        out.putNextEntry(entry);
                        int count;

                        while ((count = origin.read(data)) != -1) {
                            out.write(data, 0, count);
                        }
                        origin.close();
                        LogFacade.debug(TAG, new StringBuilder().append("compress i = ").append(i).append(", file name =").append(logFiles.get(i)).append(", end").toString());
                    }
                    origin.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (origin != null) {
                    try {
                        origin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returned even when an exception stopped compression partway; null only when no free zip
        // name was found.
        return zipfile;
    }

    private File createZipFile() {
        String dir = getZipDir();
        File f;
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
            // The name is the time to the second plus i plus a random 0 to 999, tried up to five
            // times. The file is only checked here, not created.
            String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-").format(new Date(System.currentTimeMillis())) + (i + (int) (Math.random() * 1000)) + ".zip";
            f = new File(dir + "/" + name);
            if (!f.exists()) {
                return f;
            }
        }
        return null;
    }
}
