/*
 * Preloads courseware and files onto the device through the TIWCacheManager singleton and relays
 * its download callbacks to registered listeners. setConfig builds a cache config from the app
 * files directory and the version-specific locations in TEduBoardConstants, applies it, and
 * installs the relaying cache listener; loadResource and preloadFile then forward to the same
 * manager. Listeners sit in a shared list as weak references, so a listener nobody else holds
 * stops receiving callbacks without being removed. This class relays cache events only after
 * setConfig has installed its listener.
 */
package com.tencent.teduboard;

import android.content.Context;

import com.tencent.teduboard.report.BoardLogger;
import com.tencent.tiw.cache.TIWCacheConfig;
import com.tencent.tiw.cache.TIWCacheListener;
import com.tencent.tiw.cache.TIWCacheManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 互动白板资源控制类，可将互动课件预加载到设备本地。
 */
public class TEduBoardResourceController {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile TEduBoardResourceController instance;

    /**
     * Entries whose listener has been garbage collected stay in the list; the notify methods skip
     * them because get() returns null.
     */
    protected List<WeakReference<TEduBoardResourceListener>> boardResourceListeners = new ArrayList<>();

    /**
     * 构造函数
     *
     */
    private TEduBoardResourceController() {
    }

    /**
     * 获取单例对象
     *
     * @return TEduBoardResourceController 实例对象
     */
    public static TEduBoardResourceController getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TEduBoardResourceController.class) {
                if (instance == null) {
                    instance = new TEduBoardResourceController();
                }
            }
        }
        return instance;
    }

    /**
     * Called at the end of each setConfig with a new anonymous listener; each cache callback
     * forwards to the matching notify method below.
     */
    private void setTEduBoardResourceListener(Context context) {
        TIWCacheManager.getInstance(context).setListener(new TIWCacheListener() {
            @Override
            public void onTIWCacheUpdateResourceCompleted(int state) {
                notifyCallback_onTIWCacheUpdateResourceCompleted(state);
            }

            @Override
            public void onTIWCacheCoursewareDownloaded(String name, int state, String desc) {
                notifyCallback_onTIWCacheCoursewareDownloaded(name, state, desc);
            }

            @Override
            public void onTIWCacheCoursewareDownloading(String name, int progress, String size) {
                notifyCallback_onTIWCacheCoursewareDownloading(name, progress, size);
            }

            @Override
            public void onTIWCacheFileDownloaded(String name, int state, String desc) {
                notifyCallback_onTIWCacheFileDownloaded(name, state, desc);
            }

            @Override
            public void onTIWCacheFileDownloading(String name, int progress, String size) {
                // File progress goes through the courseware progress notifier, because listeners
                // have a single onTIWCacheDownloading method for both kinds of download.
                notifyCallback_onTIWCacheCoursewareDownloading(name, progress, size);
            }

        });
    }

    /**
     * Each notify method walks the list directly, so a listener must not add or remove listeners
     * from inside a callback, which would throw ConcurrentModificationException from the iterator.
     */
    private void notifyCallback_onTIWCacheCoursewareDownloading(String name, int progress, String size) {
        for (WeakReference<TEduBoardResourceListener> weakReference : boardResourceListeners) {
            TEduBoardResourceListener listener = weakReference.get();
            // Logs once per list entry, including entries whose listener has been collected.
            BoardLogger.warn("ResourceController", "notifyCallback_onTIWCacheCoursewareDownloading ", "");
            if (null != listener) {
                listener.onTIWCacheDownloading(name, progress, size);
            }
        }
    }

    private void notifyCallback_onTIWCacheUpdateResourceCompleted(int state) {
        for (WeakReference<TEduBoardResourceListener> weakReference : boardResourceListeners) {
            TEduBoardResourceListener listener = weakReference.get();
            BoardLogger.warn("ResourceController", "notifyCallback_onTIWCacheUpdateResourceCompleted ", "");
            if (null != listener) {
                listener.onTIWCacheUpdateResourceCompleted(state);
            }
        }
    }

    private void notifyCallback_onTIWCacheCoursewareDownloaded(String name, int state, String desc) {
        for (WeakReference<TEduBoardResourceListener> weakReference : boardResourceListeners) {
            TEduBoardResourceListener listener = weakReference.get();
            BoardLogger.warn("ResourceController", "notifyCallback_onTIWCacheCoursewareDownloaded ", "");
            if (null != listener) {
                listener.onTIWCacheCoursewareDownloaded(name, state, desc);
            }
        }
    }

    private void notifyCallback_onTIWCacheFileDownloaded(String name, int state, String desc) {
        for (WeakReference<TEduBoardResourceListener> weakReference : boardResourceListeners) {
            TEduBoardResourceListener listener = weakReference.get();
            BoardLogger.warn("ResourceController", "notifyCallback_onTIWCacheFileDownloaded ", "");
            if (null != listener) {
                listener.onTIWCacheFileDownloaded(name, state, desc);
            }
        }
    }

    /**
     * 添加白板资源监听事件
     *
     * @param listener 待添加的资源回调消息
     */
    public void addTEduBoardResourceListener(TEduBoardResourceListener listener) {

        // Duplicates are detected with equals against live listeners only, so adding the same
        // listener twice leaves a single entry and returns early without logging.
        Iterator<WeakReference<TEduBoardResourceListener>> iterator = boardResourceListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<TEduBoardResourceListener> weakReference = iterator.next();
            TEduBoardResourceListener cacheListener = weakReference.get();
            if (null != cacheListener && cacheListener.equals(listener)) {
                return;
            }
        }

        WeakReference<TEduBoardResourceListener> weak = new WeakReference<>(listener);
        boardResourceListeners.add(weak);
        BoardLogger.warn("ResourceController", "addTEduBoardResourceListener ", "");

    }

    /**
     * 移除白板资源监听事件
     *
     * @param listener 待移除的资源回调
     */
    public void removeTEduBoardResourceListener(TEduBoardResourceListener listener) {
        BoardLogger.warn("ResourceController", "removeTEduBoardResourceListener ", "");
        // Stops at the first match; because add rejects duplicates, at most one live entry can
        // match.
        Iterator<WeakReference<TEduBoardResourceListener>> iterator = boardResourceListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<TEduBoardResourceListener> weakReference = iterator.next();
            TEduBoardResourceListener cacheListener = weakReference.get();
            if (null != cacheListener && cacheListener.equals(listener)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * 设置白板缓存参数
     *
     * @param context  上下文
     * @param sdkAppId 应用Id
     * @param userId   当前用户Id，此用户属于sdkId对应的应用下
     */
    public void setConfig(Context context, int sdkAppId, String userId) {
        // The config is built fresh on each call and replaces what the manager held before.
        TIWCacheConfig config = new TIWCacheConfig();

        config.userId = userId;
        config.sdkAppId = sdkAppId;

        // Courseware cache, file cache and resources all share the app's internal files directory.
        config.courseCacheDir = context.getFilesDir().toString();
        config.cacheFileDir = context.getFilesDir().toString();
        config.resourceDir = context.getFilesDir().toString();

        // Remote config URL and bundled asset paths all carry WEB_VERSION, so cached data is tied
        // to this board version.
        config.configUrl = TEduBoardConstants.CACHE_CONFIG_URL;
        config.configPath= TEduBoardConstants.CACHE_CONFIG_PATH;
        config.resourcePath= TEduBoardConstants.CACHE_RESOURCE_PATH;

        TIWCacheManager.getInstance(context).setConfig(config);
        // Whether caching is on is read from TEduBoardController.enableCache() at the moment
        // setConfig runs.
        TIWCacheManager.getInstance(context).enableCache(TEduBoardController.enableCache());

        BoardLogger.warn("ResourceController", "setConfig", " sdkAppId:" + sdkAppId + " userId：" + userId);

        // Installed last, so listeners start receiving cache events only once the config has been
        // applied.
        setTEduBoardResourceListener(context);
    }

    /**
     * 加载课件资源
     *
     * @param context  上下文
     * @param courseId 该课件的唯一标识
     * @param level    优先级
     * @return 表示课件是否开始加载
     */
    public boolean loadResource(Context context, String courseId, int level) {

        TIWCacheManager manager = TIWCacheManager.getInstance(context);

        // Returns the manager's result unchanged; false means the courseware did not start
        // loading.
        boolean loadRes = manager.preloadCourseware(courseId, level);
        BoardLogger.warn("ResourceController", "loadResource", " loadRes:" + loadRes);

        return loadRes;
    }

    /**
     * 预加载文件资源
     *
     * @param context  上下文
     * @param fileUrl  文件地址
     * @param level    优先级
     * @return 表示文件是否开始加载
     */
    public boolean preloadFile(Context context, String fileUrl, int level) {

        TIWCacheManager manager = TIWCacheManager.getInstance(context);

        // Same pattern as loadResource, for a single file URL instead of a courseware ID.
        boolean preloadFile = manager.preloadFile(fileUrl, level);
        BoardLogger.warn("ResourceController", "preloadFile", " preloadFile:" + preloadFile);

        return preloadFile;
    }

    /**
     * Implementations are held only weakly by the controller, so the caller must keep its own
     * strong reference for callbacks to keep arriving.
     */
    public interface TEduBoardResourceListener {
        /**
         * 通知下载进度
         *
         * @param name     文件标识
         * @param progress 下载进度
         * @param size     文件总大小
         */
        void onTIWCacheDownloading(String name, int progress, String size);

        /**
         * 文件下载完毕通知
         *
         * @param name     文件标识
         * @param state    完成状态
         * @param desc     下载任务的附加说明
         */
        void onTIWCacheFileDownloaded(String name, int state, String desc);

        /**
         * 课件下载完毕通知
         *
         * @param name     课件ID
         * @param state    完成状态
         * @param desc     下载任务的附加说明
         */
        void onTIWCacheCoursewareDownloaded(String name, int state, String desc);

        /**
         * SDK资源更新完毕通知
         *
         * @param state    完成状态
         */
        void onTIWCacheUpdateResourceCompleted(int state);

    }
}
