/*
 * Writes error messages to the Android log with the tag gansu.
 */
package com.solmelio.gansu.common.util;

import android.util.Log;

public class LogUtil {
    public static void error(String msg) {
        Log.e("gansu", msg);
    }
}
