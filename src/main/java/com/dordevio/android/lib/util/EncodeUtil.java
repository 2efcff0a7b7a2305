package com.dordevio.android.lib.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible encoding of stored strings: Base64 of the UTF-8 bytes.
 */
public class EncodeUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String content) {
        if (content == null) {
            return null;
        }
        return Base64.encodeToString(content.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * Returns null for null or for text that is not Base64.
     */
    public static String decode(String content) {
        if (content == null) {
            return null;
        }
        try {
            return new String(Base64.decode(content, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
