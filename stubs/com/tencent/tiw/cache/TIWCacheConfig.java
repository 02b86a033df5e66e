// Stand-in for the courseware cache's configuration: the fields the board sets.
package com.tencent.tiw.cache;

public class TIWCacheConfig {
    public int sdkAppId;
    public String userId;
    /** Where the fetched cache configuration (configUrl) is stored. */
    public String resourceDir;
    public String configUrl;
    public String configPath;
    public String resourcePath;
    /** Where preloadCourseware stores coursewares. */
    public String courseCacheDir;
    /** Where preloadFile stores files. */
    public String cacheFileDir;
}
