/*
 * Thin wrapper over android.util.Log. The debug, error and info calls write only when the
 * AppConfig held by SharedInstanceHolder reports logging enabled; otherwise they return 0 instead
 * of Log's result. The Object variants use o.toString() as the tag. Exception output goes to
 * System.err as the object's text followed by the full stack trace.
 */
package com.velvivio.core.manager;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    static boolean isEnabled() {
        return SharedInstanceHolder.getInstance().isEnabled();
    }

    public static int debug(String tag, String msg) {
        return isEnabled() ? Log.d(tag, msg) : 0;
    }

    public static int error(String tag, String msg) {
        return isEnabled() ? Log.e(tag, msg) : 0;
    }

    public static int info(String tag, String msg) {
        return isEnabled() ? Log.i(tag, msg) : 0;
    }

    public static int debugObject(Object o, String msg) {
        return debug(o.toString(), msg);
    }

    public static int errorObject(Object o, String msg) {
        return error(o.toString(), msg);
    }

    public static int infoObject(Object o, String msg) {
        return info(o.toString(), msg);
    }

    public static void logException(Object o, Exception ex) {
        if (isEnabled())
            printException(o, ex);
    }

    /**
     * Unlike logException, this prints whether or not logging is enabled.
     */
    public static void printException(Object o, Exception ex) {
        System.err.println(o.toString());
        System.err.println(stackTraceOf(ex));
    }

    private static String stackTraceOf(Exception e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Printing the trace into a StringWriter turns it into one string that can be written in a
        // single println.
        e.printStackTrace(printWriter);

        String result = stringWriter.toString();

        return result;
    }
}
