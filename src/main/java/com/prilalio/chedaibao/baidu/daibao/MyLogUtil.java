/*
 * Static wrappers around android.util.Log that log only while isDebug is true. The flag starts
 * false, so every call does nothing until something sets it. Methods without a tag argument log
 * under the fixed "mylogutil" tag.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.util.Log;

public class MyLogUtil {

    private static String TAG = "mylogutil";
    public static boolean isDebug = false;

    public static void D(String msg) {
        if (isDebug) {

            Log.d(TAG, msg);
        }
    }
    public static void D(String tag,String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
    public static void I(String msg) {
        if (isDebug) {

            Log.i(TAG, msg);
        }
    }
    public static void W(String msg) {
        if (isDebug) {

            Log.w(TAG, msg);
        }
    }
    public static void E(String msg) {
        if (isDebug) {

            Log.e(TAG, msg);
        }
    }
    /**
     * Logs under mTAG, with myTag and msg joined by a fixed separator.
     */
    public static void E(String mTAG, String myTag,String msg) {
        if (isDebug) {
            Log.e(mTAG, myTag+"    #######    "+msg);
        }
    }

}
