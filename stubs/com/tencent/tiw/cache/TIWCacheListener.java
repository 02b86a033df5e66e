// Stand-in for the courseware cache's listener. A state of 0 is success, -1 failure.
package com.tencent.tiw.cache;

public interface TIWCacheListener {
    void onTIWCacheUpdateResourceCompleted(int state);

    void onTIWCacheCoursewareDownloaded(String name, int state, String desc);

    void onTIWCacheCoursewareDownloading(String name, int progress, String size);

    void onTIWCacheFileDownloaded(String name, int state, String desc);

    void onTIWCacheFileDownloading(String name, int progress, String size);
}
