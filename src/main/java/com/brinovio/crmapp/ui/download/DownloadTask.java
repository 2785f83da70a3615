/*
 * Runs one download on a pool thread. It resolves the temporary file and streams the HTTP response
 * into it chunk by chunk. It then renames, deletes or keeps that file depending on the result, and
 * tells DownloadManager through its callback so the task leaves the registry. The status field is
 * shared between the pool thread and callers of pause, stop and reset; pause and stop only change
 * it, and the download loop reads it after each chunk.
 */
package com.brinovio.crmapp.ui.download;

import com.brinovio.utils.LogHelper;
import com.brinovio.utils.PrefsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask implements Runnable {
    private static final String TAG = DownloadTask.class.getSimpleName();

    /**
     * Codes returned by download and acted on by run; they differ from the TaskState numbers kept
     * in status.
     */
    public interface TaskResult {
        int NONE = 0; // 没有结果
        int SUCCESS = 1; // 下载成功
        int FAILED = 2; // 下载失败
        int PAUSED = 3; // 暂停下载
        int STOPPED = 4; // 停止下载
        int ERROR = 5; // 请求错误
    }

    /**
     * 暂停和下载都用这个变量
     */
    private interface TaskState {
        int IDLE = 0; // 空闲
        int DOWNLOADING = 1; // 正在下载
        int FINISHED = 2; // 下载完成
        int STOPPED = 3; // 停止下载
        int PAUSED = 4; // 暂停下载
    }

    private DownloadManager.TaskCallback callback;
    private DownloadRequest request;
    /**
     * volatile because pause, stop and reset write it from other threads while the pool thread
     * polls it; after an error it holds TaskResult.ERROR (5).
     */
    private volatile int status = TaskState.IDLE;
    /**
     * Set to the pool thread when run starts; null until then.
     */
    private volatile Thread thread;

    public DownloadTask(DownloadRequest request, DownloadManager.TaskCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    // 获取这个任务的唯一标识
    public String getKey() {
        // Plain concatenation with no separator, e.g. url u, directory /d and name a.pdf give
        // u/da.pdf; DownloadManager uses it as the registry key.
        return request.getUrl() + request.getFilePath() + request.getFileName();
    }

    // 获取下载状态
    public int getStatus() {
        return status;
    }

    public void pause() {
        // A finished, paused, stopped or errored task keeps its status.
        if (status == TaskState.IDLE || status == TaskState.DOWNLOADING) {
            status = TaskState.PAUSED;
        }
    }

    public void stop() {
        LogHelper.logInfo(TAG, "停止下载");
        if (status == TaskState.IDLE || status == TaskState.DOWNLOADING) {
            status = TaskState.STOPPED;
        }
    }

    public void reset() {
        // Both the partial and the completed file are removed, so the next run starts from
        // nothing; callers submit the task again after this.
        status = TaskState.IDLE;
        // 删除临时文件等
        request.deleteTempFile();
        request.deleteFile();
    }

    public Thread getThread() {
        return thread;
    }

    @Override
    public synchronized void run() {
        thread = Thread.currentThread();
        // Null when checkParams or the directory check fails; the error recorded there is what the
        // listener receives.
        File file = request.getTempFile();
        if (file == null) {
            status = TaskResult.ERROR;
            DownloadListener errorListener = request.getListener();
            if (errorListener != null) {
                errorListener.onError(request.getError());
            }
            callback.onTaskFinished(this);
        } else {
            // Discards partial data left by an earlier paused run; the FileOutputStream opened
            // later would also truncate it.
            file.delete();
            int result;
            LogHelper.logInfo(TAG, "开始下载");
            result = download(file);
            LogHelper.logInfo(TAG, "下载完result:" + result);

            // PAUSED keeps the partial file, while FAILED and STOPPED remove it.
            if (result == TaskResult.FAILED) {
                // 删除临时文件
                request.deleteTempFile();
            }
            if (result == TaskResult.STOPPED) {
                // 删除临时文件
                request.deleteTempFile();
            }

            DownloadListener listener = request.getListener();
            if (result == TaskResult.SUCCESS) {
                // 重命名文件
                request.renameTempFile();
                // Listener callbacks from run come on the pool thread, not on the thread that
                // started the download.
                if (listener != null) {
                    listener.onComplete(request.getFilePath(), request.getFileName());
                }

            } else if (result == TaskResult.FAILED) {
                // The completed file is deleted only when a listener is still reachable.
                if (listener != null) {
                    listener.onError(request.getError());
                    // 删除已存在的文件
                    request.deleteFile();
                }
            }

            callback.onTaskFinished(this);
        }
    }


    private int download(File file) {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        int result = TaskResult.FAILED;
        try {
            URL url = new URL(request.getUrl());
            // Only a 10-second connect timeout is set here; no read timeout is set.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // 设置超时间为10秒
            conn.setConnectTimeout(10 * 1000);
            conn.setUseCaches(false);
            conn.setDoInput(true);

            conn.setRequestProperty("Connection", "Keep-Alive");

            conn.connect();

            // getContentLength gives -1 when the server sends no length; that passes the zero
            // check, and progress then reports -1 as the total.
            int length = conn.getContentLength();
            int downloaded = 0;
            LogHelper.logInfo(TAG, "length:" + length);

            // An empty body counts as FAILED, and the request error keeps its earlier value, so
            // the listener may receive NONE.
            if (length == 0) {
                conn.disconnect();
                return result;
            }

            inputStream = conn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int readLength = 0;

            // A pause or stop that arrived while connecting takes effect before any byte is read;
            // the finally block still closes both streams.
            if (status == TaskState.PAUSED) {
                return TaskResult.PAUSED;
            }
            if (status == TaskState.STOPPED) {
                return TaskResult.STOPPED;
            }
            status = TaskState.DOWNLOADING;

            // Each read of up to 1024 bytes is written and flushed before the listener hears the
            // running count, e.g. a 2500-byte file read in full chunks reports 1024, 2048, then
            // 2500.
            while ((readLength = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, readLength);
                fos.flush();
                downloaded += readLength;

                DownloadListener listener = request.getListener();
                if (listener != null) {
                    listener.onProgress(length, downloaded);
                }
                // Polled after every chunk, so a pause or stop takes effect within one read.
                if (status == TaskState.PAUSED) {
                    return TaskResult.PAUSED;
                }
                if (status == TaskState.STOPPED) {
                    return TaskResult.STOPPED;
                }
            }

            // Only reached when the stream ends normally.
            status = TaskState.FINISHED;
            result = TaskResult.SUCCESS;
        }  catch (MalformedURLException e) {
            // ERROR is a TaskResult code, so getStatus afterwards returns 5 rather than a
            // TaskState value.
            status = TaskResult.ERROR;
            request.setError(Error.URL_ERROR);
            result = TaskResult.FAILED;
            e.printStackTrace();
        } catch (IOException e) {
            status = TaskResult.ERROR;
            request.setError(Error.DOWNLOADINGEXCEPTION);
            result = TaskResult.FAILED;
            e.printStackTrace();
        } catch (Exception e){
            status = TaskResult.ERROR;
            request.setError(Error.DOWNLOADINGEXCEPTION);
            result = TaskResult.FAILED;
            e.printStackTrace();
        }
        finally {
            // Runs on every return path inside the try, including the early PAUSED and STOPPED
            // returns.
            PrefsStore.closeQuietly(fos);
            PrefsStore.closeQuietly(inputStream);
        }

        return result;
    }

    /**
     * 获取url文件的长度
     */
    private int getContentLength() {
        // Stays 0 when the request throws; the server's -1 comes back when no length is sent.
        int length = 0;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(request.getUrl());
            conn = (HttpURLConnection) url.openConnection();

            // 设置超时间为10秒
            conn.setConnectTimeout(10 * 1000);
            conn.setUseCaches(false);
            conn.setDoInput(true);

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            length = conn.getContentLength();

            conn.disconnect();

        } catch (Exception e) {
        }
        return length;

    }

    private void cleanup(){
    }
}
