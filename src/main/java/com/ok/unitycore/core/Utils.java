/*
 * Holds a static helper that turns text into its MD5 digest written as hex.
 */
package com.ok.unitycore.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    /**
     * Lower-case hex MD5 of the UTF-8 text, or null for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two unsigned hex digits, so 10 gives "0a" and -1 gives
                // "ff". The 16 digest bytes make 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires MD5, so this branch is not normally reached.
            return null;
        }
    }
}
