/*
 * Holds one download's URL, target directory, file name and listener, and does the file work
 * around them. Data goes to a temporary file named after the target with an extra suffix, and
 * renameTempFile moves it to the final name after success. deleteTempFile and deleteFile remove
 * either one. checkParams and getTempFile record the first problem found in the error field, which
 * callers read after a false or null result.
 */
package com.brinovio.crmapp.ui.download;

import com.brinovio.utils.FileUtils;
import com.brinovio.utils.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 用来维护下载文件的信息
 */
public class DownloadRequest {
    private String url;
    private String fileName;
    private String filePath;
    private WeakReference<DownloadListener> listenerRef;

    /**
     * Starts as NONE; checks and the task overwrite it with the latest failure reason.
     */
    private Error error = Error.NONE;

    /** 用来保存正在下载的文件，下载完成后改名 */
    private static final String TEMP_SUFFIX = ".zcm";

    public DownloadRequest(String url, String fileName, String filePath, WeakReference<DownloadListener> listenerRef) {
        super();
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.listenerRef = listenerRef;
    }

    public DownloadRequest(String url, String fileName, WeakReference<DownloadListener> listenerRef) {
        // Uses DownloadManager.DEFAULT_PATH as the directory.
        this(url, fileName, DownloadManager.DEFAULT_PATH, listenerRef);
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public Error getError() {
        return error;
    }

    public String getFilePath() {
        return filePath;
    }

    public WeakReference<DownloadListener> getListenerRef() {
        return listenerRef;
    }

    public DownloadListener getListener() {
        // Null when no reference was given or the listener has been collected.
        if (this.listenerRef != null) {
            return listenerRef.get();
        } else {
            return null;
        }
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Checks URL, then directory, then name, and stops at the first empty one, so only that error
     * is recorded.
     */
    public boolean checkParams() {
        if (StringUtils.isEmpty(url)) {
            error = Error.URL_ERROR;
            return false;
        }
        if (StringUtils.isEmpty(filePath)) {
            error = Error.FILEPATH_ERROR;
            return false;
        }
        if (StringUtils.isEmpty(fileName)) {
            error = Error.FILENAME_ERROR;
            return false;
        }
        return true;
    }

    /**
     * Only the final file counts; a leftover temporary file does not make this true.
     */
    public boolean isFileExists() {
        File dir = new File(filePath);
        if (dir == null || !dir.exists()) {
            return false;
        }
        File file = new File(dir, fileName);
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Example: name a.pdf gives a.pdf.zcm in the target directory; the file itself is not created
     * here. If ensureDirectory returns false or throws, FILEPATH_ERROR is recorded and null
     * returned.
     */
    public File getTempFile() {
        if (checkParams()) {
            try {
                boolean isExists = FileUtils.ensureDirectory(filePath);
                if (!isExists) {
                    setError(Error.FILEPATH_ERROR);
                    return null;
                }
            } catch (Exception e) {
                setError(Error.FILEPATH_ERROR);
                return null;
            }
            File dir = new File(filePath);
            File tempFile = new File(dir, fileName + TEMP_SUFFIX);
            return tempFile;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the directory check fails or no temporary file exists; otherwise the
     * temporary file is moved to the plain file name in the same directory.
     */
    public void renameTempFile() {
        try {
            boolean isExists = FileUtils.ensureDirectory(filePath);
            if (!isExists) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        File dir = new File(filePath);
        File tempFile = new File(dir, fileName + TEMP_SUFFIX);
        if (tempFile != null && tempFile.exists()) {
            tempFile.renameTo(new File(filePath, fileName));
        }
    }

    /**
     * Removes the completed file when both the directory and the file exist; used by reset and
     * after a failed download.
     */
    public void deleteFile() {
        String filePath = getFilePath();
        File dir = new File(filePath);
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String fileName = getFileName();
            File file = new File(dir, fileName);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Same checks as deleteFile, applied to the name with the temporary suffix.
     */
    public void deleteTempFile() {
        String filePath = getFilePath();
        File dir = new File(filePath);
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String fileName = getFileName();
            File tempFile = new File(dir, fileName + TEMP_SUFFIX);
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}
