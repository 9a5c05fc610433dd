/*
 * Streams an OkHttp response body into a file in 2048-byte chunks, reporting start, running
 * progress, success, stop or failure to a DownloadListener. One static stop flag is shared by
 * every download: stop() ends the copy loop at its next chunk, and reset() must run before the
 * next download because the flag stays set until then.
 */
package com.gartebex.app.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownloadManager {
    /**
     * Volatile so that a stop() called on another thread is seen by the thread doing the copy.
     */
    private static volatile boolean stop = false;
    private static String fileSuffix = "";
    private static String APK_CONTENTTYPE = "application/vnd.android.package-archive";
    private static String PNG_CONTENTTYPE = "image/png";
    private static String JPG_CONTENTTYPE = "image/jpg";

    public static final String TAG = "Download";

    /**
     * @describe 将下载文件流保存到文件
     */
    public static void writeResponseBodyToDisk(File file, ResponseBody body, final DownloadListener listener) {
        String contentType = body.contentType() == null ? "" : body.contentType().toString();
        if (contentType.equals(APK_CONTENTTYPE))
            fileSuffix = ".apk";
        else if (contentType.equals(PNG_CONTENTTYPE))
            fileSuffix = ".png";

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        byte[] fileReader = new byte[2048];
        long fileSizeTemp = 0;

        try {
            inputStream = body.byteStream();
            // OkHttp reports -1 here when the body length is unknown.
            listener.onStart(body.contentLength());
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    outputStream.flush();
                    listener.onSucceed();
                    break;
                }
                // Checked after a read but before its write, so the chunk just read is dropped and
                // onSucceed is not called.
                if (stop) {
                    closeStream(inputStream, outputStream);
                    listener.onStop();
                    break;
                }

                outputStream.write(fileReader, 0, read);
                // Running total: reads of 2048 then 1000 bytes report 2048, then 3048.
                fileSizeTemp += read;
                listener.onProgressChange(fileSizeTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while opening, reading or writing ends the copy here, and the file can
            // be left partly written.
            listener.onFailed(e);
        } finally {
            closeStream(inputStream, outputStream);
        }
    }

    /**
     * Each stream closes in its own try, so a failing input close still lets the output close.
     */
    private static void closeStream(InputStream inputStream, FileOutputStream outputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @describe 再次下载时需要重置状态
     */
    public static void reset() {
        stop = false;
    }

    /**
     * @describe 停止下载
     */
    public static void stop() {
        stop = true;
    }

    public interface DownloadListener {
        void onStart(long contentLength);

        void onProgressChange(long fileSize);

        void onFailed(Exception e);

        void onStop();

        void onSucceed();
    }
}
