/*
 * Lets each board test build real controllers on the Robolectric application context and drive the
 * page side by hand. A Board wraps one controller, a callback proxy that records each callback
 * with its arguments and thread, and the WebView the controller renders into. The scripts sent to
 * the page are read from that WebView, and the registered bridge object is taken from it. Tests
 * call newBoard or loadedBoard, issue calls through sent or ask, and play page answers through
 * page() or fromPage. After each test, releaseBoards uninitialises every board and resets the
 * shared single-mode and IM API flags.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tencent.imsdk.manager.BaseManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** Creates boards as an app does and plays their page's part through the WebView stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class BoardTestSupport {

    /** One board, its page and what its callback heard. */
    static class Board {
        final TEduBoardController controller;
        /**
         * Each entry is {method name, argument array, calling thread}. The list is synchronized
         * because callbacks may be added from threads other than the test's.
         */
        final List<Object[]> heard = Collections.synchronizedList(new ArrayList<>());
        final TEduBoardController.TEduBoardCallback callback;
        WebView web;

        Board(Context context) {
            controller = new TEduBoardController(context);
            callback = (TEduBoardController.TEduBoardCallback) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{TEduBoardController.TEduBoardCallback.class},
                    (proxy, method, args) -> {
                        // Object methods reaching the proxy are answered here and kept out of the
                        // record: equals compares identity and the others return 0.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0] : 0;
                        }
                        // A callback with no arguments is recorded with an empty array, so
                        // assertHeard can compare it with an empty argument list.
                        heard.add(new Object[]{method.getName(), args == null ? new Object[0] : args, Thread.currentThread()});
                        return null;
                    });
            controller.addCallback(callback);
        }

        TEduBoardControllerImpl.JSCallback page() {
            // The controller registers its bridge object under the name myandroid, and calling its
            // methods plays the page answering.
            return (TEduBoardControllerImpl.JSCallback) web.getJavascriptInterface("myandroid");
        }

        List<String> scripts() {
            List<String> result = new ArrayList<>();
            for (String s : web.getScripts()) {
                // Scripts are stored as javascript: URLs, and stripping the prefix lets tests
                // compare the bare script text.
                result.add(s.replaceFirst("^javascript:", ""));
            }
            return result;
        }

        /** The scripts the calls send to the page. */
        List<String> sent(Runnable calls) {
            // Only scripts added after this count are returned, which keeps earlier load and init
            // scripts out of the result.
            int from = web.getScripts().size();
            calls.run();
            // Running the main looper lets calls that post their script there send it before the
            // list is read.
            idle(Duration.ZERO);
            List<String> s = scripts();
            return new ArrayList<>(s.subList(from, s.size()));
        }

        String lastScript() {
            List<String> s = scripts();
            return s.isEmpty() ? null : s.get(s.size() - 1);
        }

        /** The arguments of the last call of a callback method, which ran on the main thread. */
        Object[] heard(String name) {
            synchronized (heard) {
                for (int i = heard.size() - 1; i >= 0; i--) {
                    if (heard.get(i)[0].equals(name)) {
                        // A callback heard on any other thread fails the test here, so each lookup
                        // also checks threading.
                        assertSame(name + " on the main thread", Looper.getMainLooper().getThread(), heard.get(i)[2]);
                        return (Object[]) heard.get(i)[1];
                    }
                }
            }
            return null;
        }

        /** Runs a getter while the page answers it from another thread, as the bridge does. */
        <T> T ask(Supplier<T> getter, String answerMethod, Consumer<TEduBoardControllerImpl.JSCallback> answer) {
            int before = web.getScripts().size();
            Thread caller = Thread.currentThread();
            Thread pageThread = new Thread(() -> {
                long end = System.currentTimeMillis() + 5000;
                // The page thread waits for three things: a new script, that script being the
                // question for answerMethod, and the caller blocked in a timed wait. So the answer
                // arrives only while the getter is waiting for it.
                while (!(web.getScripts().size() > before && lastScript().contains(answerMethod)
                        && caller.getState() == Thread.State.TIMED_WAITING)) {
                    if (System.currentTimeMillis() > end) {
                        // After 5 seconds the page thread gives up without answering, and the
                        // getter returns whatever it yields with no answer.
                        return;
                    }
                    Thread.onSpinWait();
                }
                answer.accept(page());
            });
            pageThread.start();
            // The getter runs on the test thread while the page thread watches its state.
            T value = getter.get();
            try {
                pageThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return value;
        }
    }

    final Context context = RuntimeEnvironment.getApplication();
    final List<Board> boards = new ArrayList<>();

    Board newBoard(String group, TEduBoardController.TEduBoardInitParam param) {
        Board board = new Board(context);
        boards.add(board);
        // Each board gets its own user id, user1, user2 and so on, from the count of boards made
        // so far, so two boards in one group are distinct users.
        board.controller.init(new TEduBoardController.TEduBoardAuthParam(1400000001, "user" + boards.size(), "sig", group), 42, param);
        // Ten milliseconds of main-looper time let the work init posts run before the render view
        // is read.
        idle(Duration.ofMillis(10));
        board.web = (WebView) board.controller.getBoardRenderView();
        assertNotNull("init creates the board view", board.web);
        return board;
    }

    /** A board whose page has finished loading. */
    Board loadedBoard() {
        Board board = newBoard("g1", new TEduBoardController.TEduBoardInitParam());
        finishLoad(board);
        return board;
    }

    void finishLoad(Board board) {
        // Firing onPageFinished by hand is what marks the page as loaded. A board built only with
        // newBoard has a page that never finished.
        board.web.getWebViewClient().onPageFinished(board.web, board.web.getUrl());
        idle(Duration.ZERO);
    }

    /** Calls the page's bridge from another thread, as the engine does, then lets the main looper run. */
    void fromPage(Runnable call) {
        Thread t = new Thread(call);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle(Duration.ZERO);
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the main looper run until a condition holds that worker threads bring about. */
    static void await(BooleanSupplier condition) {
        // Fails after 10 seconds. Between checks the main looper runs posted work and the thread
        // yields to worker threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            idle(Duration.ZERO);
            Thread.yield();
        }
    }

    static void assertHeard(Board board, String name, Object... args) {
        Object[] heard = board.heard(name);
        assertNotNull(name + " not heard", heard);
        // Compares the whole argument list, so the expected values must match in count and order.
        assertEquals(name, Arrays.asList(args), Arrays.asList(heard));
    }

    @After
    public void releaseBoards() {
        for (Board board : boards) {
            board.controller.uninit();
        }
        // These flags are static and shared across tests, so they are reset here for the next
        // test.
        TEduBoardController.setSingleMode(true);
        BaseManager.getInstance().isV2Api = true;
    }
}
