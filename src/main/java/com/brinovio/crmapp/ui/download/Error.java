package com.brinovio.crmapp.ui.download;

/**
 * Set on DownloadRequest; NONE until a check or download fails.
 */
public enum Error {
	NONE,           // 没有错误
	NOT_FILE,       // 要下载的东西不是一个文件
    NOT_NET,        // 没有网络
    FILENAME_ERROR, // 保存的文件名错误
    URL_ERROR,      // 请求的URL错误
    FILEPATH_ERROR, // 文件路径错误
    DOWNLOADINGEXCEPTION
}
