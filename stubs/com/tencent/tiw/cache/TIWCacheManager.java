// Stand-in for the courseware cache: downloads files and coursewares with java.net.URL on worker
// threads into the configured directories and reports to the listener (state 0 success,
// -1 failure).
package com.tencent.tiw.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared instance keeps the config, the listener and both switches in volatile fields.
 * setConfig and each preload run their download on a daemon worker thread. Preload results reach
 * the listener on that worker thread, but setConfig's result is posted to the main thread. A
 * preload returns false and starts nothing when caching is off, no config is set or the URL is
 * null.
 */
public class TIWCacheManager {
    private static TIWCacheManager instance;

    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TIWCacheManager");
        t.setDaemon(true);
        return t;
    });
    private volatile TIWCacheConfig config;
    private volatile TIWCacheListener listener;
    private volatile boolean cacheEnabled = true;
    private volatile boolean consoleEnabled;

    public static synchronized TIWCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new TIWCacheManager();
        }
        return instance;
    }

    /**
     * With caching on, the cache configuration at configUrl is fetched into resourceDir. The outcome
     * is reported on the main thread, so a listener set right after setConfig hears it.
     */
    public void setConfig(TIWCacheConfig config) {
        this.config = config;
        if (cacheEnabled && config.configUrl != null) {
            worker.execute(() -> {
                String error = download(config.configUrl, config.resourceDir, null);
                new Handler(Looper.getMainLooper()).post(() -> {
                    TIWCacheListener l = listener;
                    if (l != null) {
                        l.onTIWCacheUpdateResourceCompleted(error == null ? 0 : -1);
                    }
                });
            });
        }
    }

    public void enableCache(boolean enable) {
        cacheEnabled = enable;
    }

    public void enableConsole(boolean enable) {
        consoleEnabled = enable;
    }

    public void setListener(TIWCacheListener listener) {
        this.listener = listener;
    }

    public boolean preloadFile(String url, int level) {
        return preload(url, false);
    }

    /** The courseware id is the URL it is fetched from. */
    public boolean preloadCourseware(String courseId, int level) {
        return preload(courseId, true);
    }

    private boolean preload(String url, boolean courseware) {
        TIWCacheConfig cfg = config;
        if (!cacheEnabled || cfg == null || url == null) {
            return false;
        }
        worker.execute(() -> {
            String dir = courseware ? cfg.courseCacheDir : cfg.cacheFileDir;
            String error = download(url, dir, (progress, size) -> {
                TIWCacheListener l = listener;
                if (l == null) {
                    return;
                }
                if (courseware) {
                    l.onTIWCacheCoursewareDownloading(url, progress, size);
                } else {
                    l.onTIWCacheFileDownloading(url, progress, size);
                }
            });
            TIWCacheListener l = listener;
            if (l == null) {
                return;
            }
            String desc = error == null ? new File(dir, fileName(url)).getAbsolutePath() : error;
            if (courseware) {
                l.onTIWCacheCoursewareDownloaded(url, error == null ? 0 : -1, desc);
            } else {
                l.onTIWCacheFileDownloaded(url, error == null ? 0 : -1, desc);
            }
        });
        return true;
    }

    interface Progress {
        void on(int percent, String size);
    }

    private static String fileName(String url) {
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "index" : name;
    }

    /** Returns null on success, else what went wrong. */
    private String download(String url, String dir, Progress progress) {
        try {
            new File(dir).mkdirs();
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName(url)))) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progress != null) {
                        progress.on(total > 0 ? (int) (done * 100 / total) : 0, String.valueOf(total));
                    }
                }
            }
            return null;
        } catch (Exception e) {
            if (consoleEnabled) {
                Log.w("TIWCacheManager", "download " + url + " failed: " + e);
            }
            return e.toString();
        }
    }
}
