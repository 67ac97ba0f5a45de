/*
 * Leveled logging that sends a message to Logcat, to a per-day text file on external storage, or
 * both, each output switched by its own static flag. i and e only check the flags and hand file
 * output to writeLogtoFile, which rebuilds the dated file path on every call. delFile rebuilds the
 * same path to remove the current day's file.
 */
package com.syvano.delivery.ctoc.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印日志log管理类
 * 日志分级别
 */
public class MyLogUtils {
    /**
     * TAG
     */
    private static final String TAG = "IQDII#";
    /**
     * log.txt文件存放地址
     */
    private static File logDir = null;
    /**
     * log.txt文件存放地址
     */
    private static String MYLOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getPath() + "/tradebook/log";
    /**
     * log.txt文件名
     */
    private static String MYLOGFILEName = "Log.txt";
    /**
     * 项目中打印log信息的单条log的格式
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * log.txt文件名上的时间
     */
    private static SimpleDateFormat logFileSdf = new SimpleDateFormat("yyyy-MM-dd");

    /***
     * 是否写入sdcard日志
     */
    public static boolean IS_WRITE_LOG_TO_LOCAL = false;

    /***
     * 是否打印控制台日志
     */
    public static boolean isLog = false;

    /**
     * Both outputs stay off until a caller sets isLog or IS_WRITE_LOG_TO_LOCAL. The Logcat tag is
     * the fixed prefix joined to tag, but the file line records only the prefix, not the caller's
     * tag.
     */
    public static void i(String tag, String msg) {
        if (isLog)
            Log.i(TAG + tag, msg);

        if (IS_WRITE_LOG_TO_LOCAL)
            writeLogtoFile("III", TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLog)
            Log.e(TAG + tag, msg);

        // Error messages reach the file with the same "III" type marker as info messages.
        if (IS_WRITE_LOG_TO_LOCAL)
            writeLogtoFile("III", TAG, msg);
    }

    /**
     * Writes one line of the form "yyyy-MM-dd HH:mm:ss    type    tag    text" to
     * JYB__<yyyy-MM-dd>_Log.txt, so each calendar day gets its own file.
     */
    private static void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
        Date nowtime = new Date();
        String logFileDate = logFileSdf.format(nowtime);
        String needWriteMessage = myLogSdf.format(nowtime) + "    "
                + mylogtype + "    " + tag + "    " + text;

        File dir = new File(MYLOG_PATH_SDCARD_DIR);
        // The mkdirs result is not checked. If the directory cannot be made, FileWriter throws and
        // the catch below only prints the trace.
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(MYLOG_PATH_SDCARD_DIR, "JYB__"
                + logFileDate + "_" + MYLOGFILEName);

        try {
            FileWriter fileWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(fileWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the file named for the current day is deleted; files from earlier days stay.
     */
    public static void delFile() {// 删除日志文件
        Date nowtime = new Date();
        String logFileDate = logFileSdf.format(nowtime);
        File file = new File(MYLOG_PATH_SDCARD_DIR, "JYB__"
                + logFileDate + "_" + MYLOGFILEName);
        if (file.exists()) {
            file.delete();
        }
    }

}
