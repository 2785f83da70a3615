/*
 * Callbacks a download reports through: byte progress, a failure reason, the saved file's
 * location, or an already-present file.
 */
package com.brinovio.crmapp.ui.download;

public interface DownloadListener {
    public void onProgress(int total, int downloaded);

    public void onError(Error e);

    public void onComplete(String path, String fileName);

    /**
     * 如果是多次重复下载同一个文件，可以通过此接口打开已经存在的文件
     */
    public void onExists(String filePath, String fileName);
}
