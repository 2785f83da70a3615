package com.brinovio.utils;

import android.net.Uri;

public class UrlUtils {

    /**
     * The last segment of the URL's path, e.g. "b.pdf" for "http://host/a/b.pdf?x=1"; null when
     * there is none.
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).getLastPathSegment();
    }
}
