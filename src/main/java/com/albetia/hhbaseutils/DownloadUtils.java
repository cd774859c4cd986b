/*
 * Downloads one URL to a local file over a blocking HttpURLConnection and reports success as a
 * boolean.
 */
package com.albetia.hhbaseutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {

    /**
     * 同步下载 url 到 destPath（在子线程调用），成功返回 true
     */
    public static boolean downloadFile(String url, String destPath) {
        HttpURLConnection connection = null;
        File file = new File(destPath);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns false before the target directory or file is
            // touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = file.getParentFile();
            // If mkdirs fails, opening the FileOutputStream below throws, and the catch returns
            // false.
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            // Both streams are closed before true is returned, so the file is fully written when
            // the caller sees success.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Runs for any IOException, including a connection failure before writing started, and
            // deletes whatever is at destPath.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early non-200 return.
                connection.disconnect();
            }
        }
    }
}
