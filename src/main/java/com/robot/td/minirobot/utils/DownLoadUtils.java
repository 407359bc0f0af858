/*
 * Fetches a model's zip from the ZIP_URL address, unpacks it and installs the files as that
 * model's folder, reporting progress and the result to the caller's callback. download does the
 * network and file work on an AsyncTask background thread, while the callback methods run on the
 * main thread. A folder with at least one entry counts as downloaded, and prepareDownload clears a
 * leftover temporary folder.
 */
package com.robot.td.minirobot.utils;

import android.os.AsyncTask;
import android.os.Environment;

import com.robot.td.minirobot.utils.http.CHOkHttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Each model's steps live in MiniRobot/<fileName>/ on external storage. A download is unzipped
 * into <fileName>.tmp and renamed only when complete, so a failure leaves no half folder.
 */
public class DownLoadUtils {

    public interface CallBack {
        void onPreExecute();

        void onProgressUpdate(Integer... values);

        void onCancelled();

        void onPostExecute(Boolean result);
    }

    public static File getModelDir(String fileName) {
        return new File(Environment.getExternalStorageDirectory(), "MiniRobot/" + fileName);
    }

    public static boolean isDownloaded(String fileName) {
        // list returns null for a missing folder, so a missing folder and an empty one both count
        // as not downloaded.
        String[] files = getModelDir(fileName).list();
        return files != null && files.length > 0;
    }

    public static void prepareDownload(String fileName) {
        delete(getModelDir(fileName + ".tmp"));
    }

    private static void delete(File file) {
        // Depth first, because File.delete cannot remove a non-empty directory; for a plain file
        // listFiles is null and only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    public static void download(final String fileName, final CallBack callBack) {
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                callBack.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // The zip is saved inside the temporary folder, so deleting that folder on failure
                // removes it too.
                File tmp = getModelDir(fileName + ".tmp"), zipFile = new File(tmp, fileName + ".zip");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(CHOkHttpHelper.ZIP_URL + fileName + ".zip").openConnection();
                    // Any status other than 200 is thrown like a network error and ends in the
                    // cleanup and a false result.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP " + conn.getResponseCode());
                    // getContentLength is -1 when the server sends no length, and then no progress
                    // is published.
                    long total = conn.getContentLength(), done = 0;
                    tmp.mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(zipFile);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        if (total > 0)
                            publishProgress(1, (int) ((done += n) * 100 / total));
                    }
                    out.close();
                    in.close();
                    // ZipFile reads the central directory, so a cut-off download fails here
                    ZipFile zip = new ZipFile(zipFile);
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        if (entry.isDirectory())
                            continue;
                        File file = new File(tmp, entry.getName());
                        // An entry can name a file in a subfolder that has no directory entry of
                        // its own, so parents are created for each file.
                        file.getParentFile().mkdirs();
                        in = zip.getInputStream(entry);
                        out = new FileOutputStream(file);
                        for (int n; (n = in.read(buffer)) > 0; )
                            out.write(buffer, 0, n);
                        out.close();
                    }
                    zip.close();
                    // The zip is deleted before the check so that it is not counted as an unpacked
                    // file.
                    zipFile.delete();
                    if (!isDownloaded(fileName + ".tmp"))
                        throw new IOException("empty zip");
                    // Any earlier copy is removed only now, after the new files are complete, so
                    // the temporary folder can take its name.
                    delete(getModelDir(fileName));
                    // If the rename fails, control falls through to deleting the temporary folder
                    // and returning false.
                    if (tmp.renameTo(getModelDir(fileName)))
                        return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                delete(tmp);
                return false;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                callBack.onProgressUpdate(values);
            }

            @Override
            protected void onCancelled() {
                // Runs in place of onPostExecute only if the task is cancelled; the task object is
                // never returned to callers.
                callBack.onCancelled();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                callBack.onPostExecute(result);
            }
        }.execute();
    }
}
