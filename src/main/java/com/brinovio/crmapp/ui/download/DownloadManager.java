/*
 * Keeps one process-wide registry of downloads keyed by URL, directory and file name, and runs
 * each download as a task on a pool of four threads. startDownload checks the request first. It
 * then either reports a file already on disk through onExists, or returns a registered task with
 * the same key, or registers and submits a new task. Tasks leave the registry through taskCallback
 * when run ends, and only then will restart and enqueue submit them again. Every read and write of
 * the registry holds the DownloadManager.class lock.
 */
package com.brinovio.crmapp.ui.download;

import com.brinovio.crmapp.model.base.StoragePaths;
import com.brinovio.utils.LogHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    /**
     * At most four downloads transfer at once; further submitted tasks wait in the pool's queue.
     */
    private final static int THREAD_COUNT = 4;
    public static final String DEFAULT_PATH = StoragePaths.pdfDir;
    private static final String TAG = DownloadManager.class.getSimpleName();

    private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
    /**
     * Holds tasks from submission until their run ends; guarded by the DownloadManager.class lock,
     * not by the map itself.
     */
    private HashMap<String, DownloadTask> tasks;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile DownloadManager instance;

    private DownloadManager() {
        tasks = new HashMap<String, DownloadTask>();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始下载文件，下载文件的目录为默认配置
     *
     * @param url 文件的地址
     * @param fileName 不能为空
     */
    public DownloadTask startDownload(String url, String fileName, DownloadListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener itself; once it is
        // collected, progress and result callbacks are skipped.
        WeakReference<DownloadListener> listenerRef = new WeakReference<DownloadListener>(listener);
        DownloadRequest request = new DownloadRequest(url, fileName, listenerRef);
        DownloadTask task = new DownloadTask(request, taskCallback);

        // Invalid input is reported on the caller's thread and gives null; nothing is registered
        // or submitted.
        if (!request.checkParams()) {
            if (listener != null) {
                listener.onError(request.getError());
            }
            return null;
        }

        // 本地是否已经有了这个文件
        if (request.isFileExists()) {
            LogHelper.logInfo(TAG, "已经在目录中存在这个文件");
            String key = task.getKey();
            DownloadTask endTask;
            synchronized (DownloadManager.class) {
                endTask = tasks.get(key);
            }
            // 状态 2 表示下载完成
            if (endTask != null && (endTask.getStatus() == 2)) {
                if (listener != null) {
                    listener.onExists(request.getFilePath(), request.getFileName());
                }
            }
            // With nothing registered, the file on disk is reported through onExists and null is
            // returned.
            if (endTask == null && listener != null) {
                listener.onExists(request.getFilePath(), request.getFileName());
            }
            return endTask;
        } else {
            synchronized (DownloadManager.class) {
                String key = task.getKey();
                // Same key means same URL, directory and name, so the earlier task is returned
                // instead of starting a second transfer.
                DownloadTask oldTask = tasks.get(key);
                if (oldTask != null) {
                    return oldTask;
                }
                putTask(key, task);
            }
            // 下载文件,加入到线程池中
            executor.submit(task);
            return task;
        }
    }

    private void putTask(String key, DownloadTask task) {
        tasks.put(key, task);
    }

    /**
     * 只能对同一个文件重新加载
     */
    public void enqueue(DownloadTask newTask) {
        if (newTask == null) {
            return;
        }
        DownloadTask oldTask;
        String key = newTask.getKey();
        synchronized (DownloadManager.class) {
            oldTask = tasks.get(key);
            // A task already registered under its own key is left alone; otherwise it replaces
            // whatever is registered there and is then reset and submitted.
            if (oldTask != newTask) {
                synchronized (DownloadManager.class) {
                    putTask(key, newTask);
                }
            }
        }

        if (oldTask != newTask) {
            // 下载文件,加入到线程池中
            newTask.reset();
            // reset runs before submit and deletes both the partial and the final file, so the
            // task downloads again from the first byte.
            executor.submit(newTask);
        }
    }

    // 暂停
    public void pause(DownloadTask task) {
        LogHelper.logInfo(TAG, "调用了pause");
        if (task != null) {
            // Only flags the task; the transfer notices after its current chunk, and run then ends
            // without deleting the partial file or calling the listener.
            task.pause();
        }
    }

    // 停止下载
    public void stop(DownloadTask task) {
        LogHelper.logInfo(TAG, "调用了stop");
        if (task != null) {
            // The transfer ends after its current chunk and run deletes the partial file; no
            // listener callback follows.
            task.stop();
        }
    }

    // 重新开始下载
    public void restart(DownloadTask task) {
        LogHelper.logInfo(TAG, "调用了restart");
        if (task != null) {
            String key = task.getKey();
            synchronized (DownloadManager.class) {
                DownloadTask oldTask = tasks.get(key);
                // A task still registered is already queued or running and is not submitted again;
                // once run has removed it, reset deletes any partial or finished file before
                // resubmitting.
                if (oldTask != task) {
                    LogHelper.logInfo(TAG, "重新开始下载");
                    task.reset();
                    tasks.put(key, task);
                    executor.submit(task);
                }
            }
        }
    }

    /**
     * Called at the end of run on the pool thread, for success, failure, pause or stop alike, so
     * the task then leaves the registry.
     */
    private TaskCallback taskCallback = new TaskCallback() {
        @Override
        public void onTaskFinished(DownloadTask task) {
            if (task != null) {
                synchronized (DownloadManager.class) {
                    tasks.remove(task.getKey());
                }
            }
        }
    };

    interface TaskCallback {
        void onTaskFinished(DownloadTask task);
    }
}
