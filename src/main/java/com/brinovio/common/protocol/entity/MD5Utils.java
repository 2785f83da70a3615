/*
 * Hashes text to the lowercase hex MD5 digest of its UTF-8 bytes.
 */
package com.brinovio.common.protocol.entity;

import com.brinovio.utils.StringUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String GetMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return StringUtils.bytesToHex(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected; it is rethrown
            // unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
