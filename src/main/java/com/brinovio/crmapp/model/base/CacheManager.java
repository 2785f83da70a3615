/*
 * Stores raw response text as one file per key under the HTTP cache directory and reads it back,
 * optionally parsing it with fastjson into a response object. The paged and single-request models
 * save the original response text after a successful request and load it before the next one, so
 * cached content can be shown first. A lazily created singleton serializes file reads and writes
 * on its own lock. Read and write failures are logged and turned into a null or error result
 * rather than thrown.
 */
package com.brinovio.crmapp.model.base;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brinovio.common.log.LogFacade;
import com.brinovio.common.protocol.ProtocolErrors;
import com.brinovio.common.protocol.entity.BaseResponseData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CacheManager {

    private static final String TAG = CacheManager.class.getSimpleName();

    private static final String cacheDir = StoragePaths.httpCacheDir;

    /**
     * Keys must be longer than this: saveCache rejects a 15-character key and accepts a
     * 16-character one.
     */
    public static final int minKeyLength = 15;

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private CacheManager() {
        ensureCacheDir();
    }

    private void ensureCacheDir() {
        new File(cacheDir).mkdirs();
    }

    public synchronized void removeCache(String key) {
        File file = cacheFile(key);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Returns null when there is no readable, non-empty file. With a class, the text is parsed
     * into it, and a parse failure yields an ERROR_PARSE response instead. With no class, a
     * response with code 1 and no message is returned. In every non-null case the raw text is
     * attached as the original data.
     */
    public BaseResponseData loadCache(String key, Class<?> cls) {
        BaseResponseData responseData = null;
        String data = readCacheText(key);

        if (!TextUtils.isEmpty(data)) {
            if (cls != null) {
                try {
                    responseData = (BaseResponseData) JSON.parseObject(data, cls);
                } catch (Exception e) {
                    LogFacade.error(TAG, Log.getStackTraceString(e));
                    responseData = new BaseResponseData(ProtocolErrors.ERROR_PARSE, ProtocolErrors.getErrorMessage(ProtocolErrors.ERROR_PARSE));
                }
            } else {
                responseData = new BaseResponseData(1, null);
            }
            responseData.setOriginalData(data);
        }
        return responseData;
    }

    /**
     * Unlike saveCache, this does not check the key length. Any exception while opening or reading
     * gives null.
     */
    public synchronized String readCacheText(String key) {
        FileInputStream is = null;
        String str = null;
        try {
            File file = cacheFile(key);
            if (file.exists() && file.canRead()) {
                is = new FileInputStream(file);
                str = readStream(is);
            }
        } catch (Exception e) {
            LogFacade.error(TAG, "failed to get cache info");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogFacade.error(TAG, e);
                }
            }
        }
        return str;
    }

    public synchronized void saveCache(String key, String value) {
        if (!isValidKey(key)) {
            return;
        }
        // Also created here, not only in the constructor, so a save still works if the directory
        // was removed after startup.
        ensureCacheDir();
        FileOutputStream fos = null;
        File file = cacheFile(key);
        try {
            // createNewFile does nothing for an existing file, and the output stream below
            // truncates it, so each save replaces the whole entry. A null value fails inside the
            // try and is only logged.
            file.createNewFile();
            if (file.canWrite()) {
                fos = new FileOutputStream(file);
                fos.write(value.getBytes());
            }
        } catch (Exception e) {
            LogFacade.error(TAG, "failed to save cache info:" + key);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LogFacade.error(TAG, e);
                }
            }
        }
    }

    private String readStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine strips line endings and each line gets a newline back, so any non-empty result
        // ends with a newline even if the saved text did not. For example, saving {} reads back as
        // {} followed by a newline.
        while ((line = br.readLine()) != null) {
            sb.append(line + "\n");
        }
        return sb.toString();
    }

    private File cacheFile(String key) {
        // The key is used verbatim as the file name, with .cache appended.
        String spec = cacheDir + "/" + key + ".cache";

        File cache = new File(spec);
        return cache;
    }

    public static boolean isValidKey(String key) {
        if (key != null && key.length() > minKeyLength) {
            return true;
        }
        return false;
    }
    /**
     * 递回删除目录下的所有文件及子目录下所有文件
     * @param dir 将要删除的文件目录
     */
    public void deleteRecursively(File dir) {
        // Only non-directory entries are deleted. Directories, including dir itself, stay in place
        // once emptied.
        if (dir.isDirectory()) {
            System.out.println(dir + "是文件夹--");
            File[] children = dir.listFiles();
            for (File child : children) {
               deleteRecursively(child);
            }
        } else {
            dir.delete();
        }
    }
}
