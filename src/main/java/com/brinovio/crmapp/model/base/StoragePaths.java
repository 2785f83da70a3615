/*
 * Fixed file paths on external storage, computed once when the class loads. Most sit under the
 * zcmallcrm root, while the GUID file is under the separate brinovio root. Example: httpCacheDir,
 * used by CacheManager, is the external root plus /zcmallcrm/cache/http.
 */
package com.brinovio.crmapp.model.base;

import android.os.Environment;

public class StoragePaths {

    private final static String TAG = StoragePaths.class.getSimpleName();

    public static final String SEPARATOR = "/";
    public static final String IMG_CACHE_DIR_NAME = "ImgCache";

    //根路径
    private static final String externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    //crm根路径
    public static final String crmRootDir = externalRootDir + "/zcmallcrm";

    //App根路径
    public static final String appRootDir = externalRootDir + "/brinovio";

    //APP缓存路径
    public static final String cacheDir = crmRootDir + "/cache";

    //网络请求缓存路径
    public static final String httpCacheDir = cacheDir + "/http";

    //图片缓存路径
    public static final String imgCacheDir = crmRootDir + "/ImgCache";

    //保存设备GUID的文件
    public static final String guidFile = appRootDir + "/guid";

    //下载目录
    public static final String downloadDir = crmRootDir + "/download";

    //下载目录中的pdf文件保存目录
    public static final String pdfDir = downloadDir + "/pdf";

}
