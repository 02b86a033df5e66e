/*
 * Runs one board through its whole life under Robolectric. It builds an Activity with a container,
 * creates and inits the controller with a callback that prints every event, and places the render
 * view. It then plays the page's side by calling the WebView's client and its "myandroid" object
 * directly, reads one value through a blocking getter, prints the scripts the board sent, and
 * uninits. Order matters: the load must finish and on_init must arrive before brush calls are
 * made. The getter needs a second thread, because the main thread sits waiting inside getBrushThin
 * until the page answers.
 */
package com.tencent.teduboard.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.teduboard.TEduBoardController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * The library's example, run under Robolectric: an Activity shows the board, and the WebView
 * stand-in lets this example play the board page's part (finish loading, report on_init, answer
 * one getter).
 */
@RunWith(RobolectricTestRunner.class)
public class BoardExample {

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so setContentView works on
        // a live Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        TEduBoardController board = new TEduBoardController(activity);
        // A dynamic proxy implements every callback method at once by printing its name and
        // arguments, so each event the board raises shows in the output.
        TEduBoardController.TEduBoardCallback callback = (TEduBoardController.TEduBoardCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TEduBoardController.TEduBoardCallback.class},
                (proxy, method, args) -> {
                    // Proxy passes null args for a method without parameters, hence the "[]"
                    // branch.
                    System.out.println("callback heard: " + method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    return null;
                });
        board.addCallback(callback);
        board.init(new TEduBoardController.TEduBoardAuthParam(1400000001, "teacher", "teacher-sig", "class-1001"),
                1001, new TEduBoardController.TEduBoardInitParam());
        // Runs main-looper work due within the next 10 ms of fake time, so whatever init posted
        // has run before the render view is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        View boardView = board.getBoardRenderView();
        board.addBoardViewToContainer(container, boardView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The page's part: the load finishes, the board reports that it is ready.
        WebView web = (WebView) boardView;
        // Reporting the finished load with the view's own URL is what lets the board send
        // initBoard to the page.
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        Object page = web.getJavascriptInterface("myandroid");
        call(page, "on_init");
        // Runs the callbacks the page events posted to the main thread, so onTEBInit is printed
        // before brush calls start.
        shadowOf(Looper.getMainLooper()).idle();

        board.setBrushThin(30);
        // The page answers the getter from its own thread while the board waits.
        Thread main = Thread.currentThread();
        // Spins until a script asking for onGetBrushThin has gone out and the main thread is in a
        // timed wait inside the getter. The 5 s deadline keeps a missed condition from hanging the
        // run; it then answers anyway.
        Thread pageThread = new Thread(() -> {
            long deadline = System.currentTimeMillis() + 5000;
            while ((web.getScripts().stream().noneMatch(s -> s.contains("onGetBrushThin"))
                    || main.getState() != Thread.State.TIMED_WAITING) && System.currentTimeMillis() < deadline) {
                Thread.onSpinWait();
            }
            // The answer is passed as the string "30", the same form the page's script uses.
            call(page, "onGetBrushThin", "30");
        });
        pageThread.start();
        System.out.println("getBrushThin() = " + board.getBrushThin());
        // Joining makes sure the reflective answer has finished before the script list is read.
        pageThread.join();

        for (String script : web.getScripts()) {
            // Long scripts such as initBoard, which carries the whole parameter JSON, are cut to
            // 300 characters plus an ellipsis.
            System.out.println("board sent: " + (script.length() > 300 ? script.substring(0, 300) + "…" : script));
        }
        board.uninit();
        System.out.println("after uninit the container holds " + container.getChildCount() + " views");
    }

    /** Calls a method of the board's "myandroid" interface, as the page's script would. */
    private static void call(Object page, String name, Object... args) {
        // Matches on name and argument count only, and invokes the first match, so the given args
        // must fit the declared parameter types at runtime. setAccessible lets a public method of
        // a non-public class be invoked. Any failure, including a missing method, comes back
        // wrapped in a RuntimeException.
        try {
            for (Method m : page.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    m.invoke(page, args);
                    return;
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
