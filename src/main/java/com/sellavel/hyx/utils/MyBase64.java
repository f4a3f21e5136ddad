package com.sellavel.hyx.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of a password as the login and register requests send it: the UTF-8 bytes, one line,
 * no trailing newline.
 */
public class MyBase64 {

	public static String Encode(String str) {
		// NO_WRAP keeps the result free of line breaks and a trailing newline.
		return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
