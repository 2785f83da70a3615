/*
 * Splits a URL string into protocol, host, port, path and query parameters with plain string
 * splits, not a URI parser. parseUrl first cuts the query off at "?", then splits the rest at
 * "://" and at ":" for the port, and finally breaks the query into key/value pairs, filling a
 * fresh UrlData. Pieces that don't match the expected shape keep their defaults instead of raising
 * an error.
 */
package com.brinovio.crmapp.common.utils;

import java.util.HashMap;

/**
 * UrlParser
 */
public class UrlParser {

    public static UrlData parseUrl(String url) {
        UrlData data = new UrlData();
        if (url != null) {
            data.url = url;
            String urlWithOutQuery = null;
            if (url.contains("?")) {
                String temp[] = url.split("\\?");
                // Only one "?" is accepted. With two or more, or a trailing "?" that split drops,
                // urlWithOutQuery stays null, so nothing after url is parsed.
                if (temp != null && temp.length == 2) {
                    urlWithOutQuery = temp[0];
                    data.paramStr = temp[1];
                }
            } else {
                urlWithOutQuery = url;
            }

            if (!StringUtils.isEmpty(urlWithOutQuery) && urlWithOutQuery.contains("://")) {
                String temp[] = urlWithOutQuery.split("://");
                if (temp != null && temp.length == 2) {
                    data.protocol = temp[0];
                    String temp2[] = temp[1].split(":");
                    // Exactly one colon means host:port. The port is the text before the first "/"
                    // and address is the rest, so "h:/a" gives address "/a" and an empty port.
                    if (temp2 != null && temp2.length == 2) {
                        data.host = temp2[0];
                        if (temp2[1] != null) {
                            int index = temp2[1].indexOf("/");
                            if (index != -1) {
                                data.address = temp2[1].substring(index);
                                if (index > 0) {
                                    data.port = temp2[1].substring(0, index);
                                }
                            } else {
                                data.port = temp2[1];
                            }
                        }
                    } else {
                        // Any other colon count ends up here: host runs up to the first "/", so
                        // "h/a/b" gives host "h" and address "/a/b".
                        int index = temp[1].indexOf("/");
                        if (index != -1) {
                            data.host = temp[1].substring(0, index);
                            data.address = temp[1].substring(index);
                        } else {
                            data.host = temp[1];
                        }
                    }
                }
            }

            if (!StringUtils.isEmpty(data.paramStr)) {
                String paramArr[] = data.paramStr.split("&");
                if (paramArr != null) {
                    for (String param : paramArr) {
                        if (param != null) {
                            String temp[] = param.split("=");
                            // "k=v" stores v. "k", "k=" or "k=v=w" store an empty value under the
                            // first piece, and a repeated key keeps the last value.
                            if (temp != null && temp.length == 2) {
                                data.params.put(temp[0], temp[1]);
                            } else if (temp != null) {
                                data.params.put(temp[0], "");
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    public static class UrlData {
        public String url;
        public String protocol = "";  // http https
        public String host = "";      // 主机
        public String port = "";      // 8080
        /**
         * Unlike the other fields it stays null when no "/" follows the host.
         */
        public String address;      // 路径
        public String paramStr = "";   // 参数串
        public HashMap<String, String> params = new HashMap<>();   // 参数表

        @Override
        public String toString() {
            return "UrlData{" + "url='" + url + '\'' + ", protocol='" + protocol + '\''
                    + ", host='" + host + '\'' + ", port='" + port + '\'' + ", address='" + address + '\''
                    + ", paramStr='" + paramStr + '\'' + ", params=" + params + '}';
        }
    }

}
