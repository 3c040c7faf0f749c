package com.cmcm.quickpic.report;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

  /**
   * Encoding runs first, so the limit applies to the encoded length.
   */
  public static String encodeAndTruncate(String src, int maxLength) {
    return truncate(urlEncode(src), maxLength);
  }

  public static String urlEncode(String src) {
    String res = "";
    if (TextUtils.isEmpty(src)) {
      return res;
    }
    try {
      res = URLEncoder.encode(src, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return res;
  }

  public static String truncate(String src, int maxLength) {
    String res = "";
    if (TextUtils.isEmpty(src)) {
      return res;
    }
    // Length counts UTF-16 chars, and a string of exactly maxLength is returned whole.
    if (src.length() > maxLength) {
      try {
        res = src.substring(0, maxLength);
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    } else {
      res = src;
    }

    return res;
  }

  public static String stripNewlines(String src) {
    if (TextUtils.isEmpty(src)) {
      return "";
    }
    // Only \n is removed; carriage returns stay.
    return src.replace("\n", "");
  }
}
