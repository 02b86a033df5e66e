/*
 * Exercises the shared resource-cache controller through its listener, which turns every callback
 * into one text line in a shared list. Before each test the listener is registered and the
 * controller configured; tests then wait for lines by prefix. Afterwards the listener is removed
 * and caching is switched back on in both the board controller and the cache manager, since one
 * test turns it off and the controller instance is reused across tests.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tiw.cache.TIWCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceControllerTest extends BoardTestSupport {
    /**
     * Synchronized because callbacks may arrive on other threads; streams over it still need the
     * explicit lock taken in awaitEvent.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final TEduBoardResourceController.TEduBoardResourceListener listener = new TEduBoardResourceController.TEduBoardResourceListener() {
        public void onTIWCacheDownloading(String name, int progress, String size) {
            events.add("downloading " + name + " " + progress + " " + size);
        }

        public void onTIWCacheFileDownloaded(String name, int state, String desc) {
            events.add("file " + name + " " + state + " " + desc);
        }

        public void onTIWCacheCoursewareDownloaded(String name, int state, String desc) {
            events.add("courseware " + name + " " + state + " " + desc);
        }

        public void onTIWCacheUpdateResourceCompleted(int state) {
            events.add("resource " + state);
        }
    };
    final TEduBoardResourceController resources = TEduBoardResourceController.getInstance();

    @Before
    public void configure() {
        resources.addTEduBoardResourceListener(listener);
        resources.setConfig(context, 1400000001, "user1");
    }

    @After
    public void restore() {
        resources.removeTEduBoardResourceListener(listener);
        TEduBoardController.setEnableCache(true);
        TIWCacheManager.getInstance(context).enableCache(true);
    }

    /**
     * Waits until some line starts with the prefix, then returns the earliest such line, so a
     * later line with the same prefix is never seen.
     */
    private String awaitEvent(String prefix) {
        await(() -> {
            synchronized (events) {
                return events.stream().anyMatch(e -> e.startsWith(prefix));
            }
        });
        synchronized (events) {
            return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
        }
    }

    /**
     * Writes ten bytes into the cache dir; its file URI is the download source, and the size "10"
     * in the downloading event comes from it.
     */
    private File sourceFile(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), "0123456789".getBytes());
        return file;
    }

    @Test
    public void anUnreachableCacheConfigIsAFailedResourceUpdate() {
        // No download is started: the configuration from configure alone ends in a resource update
        // with state -1.
        assertEquals("resource -1", awaitEvent("resource"));
    }

    @Test
    public void preloadFileDownloadsIntoTheCache() throws Exception {
        String url = sourceFile("slide.png").toURI().toString();
        assertTrue(resources.preloadFile(context, url, 1));
        File cached = new File(context.getFilesDir(), "slide.png");
        // The copy lands in filesDir under the source's name, reported with state 0 and its
        // absolute path.
        assertEquals("file " + url + " 0 " + cached.getAbsolutePath(), awaitEvent("file"));
        assertEquals("downloading " + url + " 100 10", awaitEvent("downloading"));
        assertEquals("0123456789", new String(Files.readAllBytes(cached.toPath())));
    }

    @Test
    public void aMissingFileFailsAndCachingOffLoadsNothing() {
        String url = new File(context.getCacheDir(), "missing.png").toURI().toString();
        assertTrue(resources.preloadFile(context, url, 1));
        // A source that does not exist is still accepted but then reported with state -1.
        assertTrue(awaitEvent("file"), awaitEvent("file").startsWith("file " + url + " -1 "));
        // Caching is switched off before setConfig runs again; after that both calls return false
        // instead of starting a download.
        TEduBoardController.setEnableCache(false);
        resources.setConfig(context, 1400000001, "user1");
        assertFalse(resources.preloadFile(context, url, 1));
        assertFalse(resources.loadResource(context, url, 1));
    }

    @Test
    public void loadResourceDownloadsACourseware() throws Exception {
        String url = sourceFile("course.zip").toURI().toString();
        assertTrue(resources.loadResource(context, url, 1));
        // A courseware is reported through its own callback, with state 0 and the copy in
        // filesDir.
        assertEquals("courseware " + url + " 0 " + new File(context.getFilesDir(), "course.zip").getAbsolutePath(),
                awaitEvent("courseware"));
    }
}
