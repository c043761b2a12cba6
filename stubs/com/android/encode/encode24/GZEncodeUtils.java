/*
 * Stand-in for the encoder library (com.android.encode.encode24) that the app's server requests go through;
 * the library can't be had. It encodes a request body and decodes a response body with one reversible
 * encoding (Base64 of the UTF-8 text), which the server's stand-in uses the same way.
 */
package com.android.encode.encode24;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class GZEncodeUtils {
    /** Encodes a request body. */
    public static String aEn3(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes a response body. */
    public static String aDe3(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
