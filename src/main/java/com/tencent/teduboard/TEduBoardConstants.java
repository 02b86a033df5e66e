/*
 * Holds the whiteboard web version and the page, cache config and bundled asset locations built
 * from it; each URL and asset path embeds WEB_VERSION, so changing that one value moves all of
 * them together.
 */
package com.tencent.teduboard;

public class TEduBoardConstants {
    // 互动白板H5版本号
    public static final String WEB_VERSION = "2.9.8";

    // 是否使用测试环境
    public static final boolean IS_TEST_H5 = false;
    public static final boolean IS_TEST_SERVER = false;

    public static final String BOARD_URL =
            "https://cdn.whiteboard.example/board/" + WEB_VERSION + "/TEduBoard_Android.html";

    public static final String BOARD_BACKUP_URL =
            "https://backup.whiteboard.example/board/" + WEB_VERSION + "/TEduBoard_Android.html";

    public static final String CACHE_CONFIG_URL =
            "https://cdn.whiteboard.example/board/cache/" + WEB_VERSION + "/tiw-cache.json";

    /**
     * Asset paths point into the APK assets folder, with file names formed as prefix, version and
     * extension.
     */
    public static final String CACHE_CONFIG_PATH = "file:///android_asset/" + "tiwcache_" + WEB_VERSION + ".json";

    public static final String CACHE_RESOURCE_PATH = "file:///android_asset/" + "tiwresource_" + WEB_VERSION + ".zip";
}
