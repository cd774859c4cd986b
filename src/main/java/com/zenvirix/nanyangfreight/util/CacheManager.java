/*
 * Measures and deletes a cache directory and reports the outcome in a TextView or a toast.
 * showCacheSize walks the tree on an AsyncTask, converts bytes to KB or MB and stores the figure
 * in cacheSize. clearCache reads cacheSize to skip work when nothing was measured, deletes on a
 * worker thread, and posts to handler. On the main thread, handler dismisses the progress dialog
 * and then either resets the label and cacheSize or shows a "cleared" toast. getInstance hands out
 * one shared object, so cacheSize carries over between screens.
 */
package com.zenvirix.nanyangfreight.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.R;

import java.io.File;

public class CacheManager {
    /**
     * Last measured size, in KB or MB depending on the branch taken in onPostExecute; it is reset
     * to 0 only when a clear reports back through a TextView.
     */
    private float cacheSize = 0;
    private final int initValue = 0;
    private Dialog dialog;
    private static CacheManager instance = null;
    private AsyncTask<Void, Void, Long> sizeTask;

    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory.
     */
    private void deleteRecursively(String path) {
        File file = new File(path);
        if (!file.exists()) return;
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteRecursively(f.getAbsolutePath());
            }
            file.delete();
        }
    }

    // 在内部提供一个静态实例
    public static CacheManager getInstance() {

        // The object is created on the first call, and later calls return the same one.
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    // 通过递归的方法来得到文件的大小
    private long calculateSize(String path) {
        // Sums file lengths in bytes; a path that does not exist adds 0.
        long total = 0;
        File file = new File(path);
        if (file.exists()) {
            //是文件夹就继续查找
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    total += calculateSize(files[i].getAbsolutePath());
                }
            } else {
                //是文件 累加文件大小
                total += file.length();
            }

        }
        return total;
    }

    /**
     * 清除缓存
     */
    public void clearCache(final String path, final TextView view, final Context context, final boolean flag) {
        // With flag set and nothing measured or already cleared, only a "no cache" toast appears
        // and nothing is deleted; with flag false the deletion always runs.
        if (cacheSize == 0 && flag) {
            HHToastUtils.getInstance().showToast(context, R.string.not_cache);
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(context, R.string.show_clearing_cache);
        new Thread(new Runnable() {

            @Override
            public void run() {
                deleteRecursively(path);
                view.setTag(context);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                // flag selects the reply. A TextView makes the handler reset the label, while a
                // Context makes the cast fail and a "cleared" toast appear instead.
                if (flag) {
                    msg.obj = view;
                } else {
                    msg.obj = context;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    public void showCacheSize(final String path, final TextView textView, final Context context) {
        Log.i("cyb", "缓存getCacheSize==" + "");
        sizeTask = new AsyncTask<Void, Void, Long>() {

            // Bytes are integer-divided by 1024, so a cache under 1 KB shows as 0.00.
            @Override
            protected Long doInBackground(Void... params) {
                // 返回计算的缓存大小
                return calculateSize(path) / 1024;
            }

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                if (isCancelled()) {
                    return;
                }
                cacheSize = result;
                String showSize;
                // Example: 3072 KB becomes 3.00 plus the MB suffix, while 512 KB stays 512.00 plus
                // the KB suffix.
                if (cacheSize >= 1024) {
                    cacheSize = cacheSize / 1024;
                    showSize = String.format("%.2f", cacheSize) + context.getString(R.string.mb);
                } else {
                    showSize = String.format("%.2f", cacheSize) + context.getString(R.string.kb);
                }
                Log.i("cyb", "缓存大小 showSize==" + showSize);
                textView.setText(showSize);
            }

        };
        sizeTask.execute();
    }

    /**
     * This handler is built with the no-argument constructor, so it handles messages on the Looper
     * of the thread that created the instance.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            HHToastUtils.getInstance().dismissProgressDialog();
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // The cast picks the branch: a Context in obj throws ClassCastException, which
                    // leads to the toast.
                    try {
                        ((TextView) msg.obj).setText(R.string.cache_zero);
                        cacheSize = initValue;
                    } catch (Exception e) {
                        Context context = (Context) msg.obj;
                        HHToastUtils.getInstance().showToast(context, R.string.cleared);
                    }

                    break;

            }
        }
    };

}
