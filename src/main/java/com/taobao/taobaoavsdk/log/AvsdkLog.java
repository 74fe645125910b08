/*
 * Level-based logging helpers: each adapter overload sends a non-empty message to the given
 * ITLogAdapter, or to the same-level single-argument overload when the adapter is null, and
 * swallows anything thrown. error(String, String) writes straight to android Log, and stackTraceOf
 * renders an exception's stack trace as text.
 */
package com.taobao.taobaoavsdk.log;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.adapter.ITLogAdapter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class AvsdkLog {
    public static final String TAG = "TBDWInstance";

    /**
     * Null and empty messages are dropped, and a Throwable from the adapter is caught and ignored
     * so logging never fails the caller; info, error and warn below follow the same steps.
     */
    public static void debug(ITLogAdapter tlog,String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try{
            if(tlog!=null) tlog.tlogD(msg);
            else debug(msg);
        }catch (Throwable throwable){

        }

    }

    public static void debug(String msg) {

    }

    public static void d(String tag, String msg) {

    }

    public static void dr(String tag, String msg) {

    }

    public static void info(ITLogAdapter tlog,String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try{
            if(tlog!=null) tlog.tlogI(msg);
            else info(msg);
        }catch (Throwable throwable){

        }
    }

    public static void info(String msg) {

    }

    public static void error(ITLogAdapter tlog,String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try{
            if(tlog!=null)  tlog.tlogE(msg);
            else error(msg);
        }catch (Throwable throwable){

        }
    }

    public static void error(String msg) {

    }

    public static void warn(ITLogAdapter tlog,String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try{
            if(tlog!=null) tlog.tlogW(msg);
            else warn(msg);
        }catch (Throwable throwable){

        }
    }

    public static void warn(String msg) {

    }

    public static void w(String tag, String msg) {

    }

    public static void v(String msg) {

    }

    public static void v(String tag, String msg) {

    }

    /**
     * Only null is skipped here, so an empty message still reaches Log.e; the parameter TAG hides
     * the class constant.
     */
    public static void error(String TAG, String msg) {
        if (msg != null) {
            Log.e(TAG, msg);
        }

    }


    /**
     * 异常堆栈抓取
     * @param tr 异常信息
     * @return the stack trace as text, or an empty string
     */
    public static String stackTraceOf(Exception tr) {
        String exceptionStr = "";
        // A null exception yields the empty string before any writer is made.
        if (tr == null) {
            return "";
        }
        StringWriter sw = null;
        PrintWriter pw  = null;
        try{
            sw = new StringWriter();
            pw  = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.flush();
            sw.flush();
            exceptionStr = sw.toString();
        }catch (Throwable throwable){
            // Any failure while printing gives an empty string rather than partial text.
            exceptionStr = "";
        }finally {
            // StringWriter.close declares IOException, hence its own try; the PrintWriter is
            // closed after it.
            try {
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            if (pw != null) {
                pw.close();
            }

        }
        return exceptionStr;
    }




}
