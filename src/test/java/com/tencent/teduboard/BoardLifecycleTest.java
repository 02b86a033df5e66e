/*
 * Follows the board from init through page load, events, retries, replacement and logging.
 * newBoard creates a board whose page has not loaded yet, finishLoad completes the load, and
 * loadedBoard gives one that is ready. Scripts such as initBoard and sync data reach the page only
 * once the load has finished, and a failed load sends nothing. If the page never loads, the board
 * retries on another URL and finally reports an error.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.tencent.teduboard.cache.PathUtil;
import com.tencent.tiw.logger.TIWLogger;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class BoardLifecycleTest extends BoardTestSupport {

    @Test
    public void initSendsOneInitBoardWithTheParameters() throws Exception {
        TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
        param.ratio = "4:3";
        param.brushColor = new TEduBoardController.TEduBoardColor(1, 2, 3, 255);
        param.remoteCursorVisible = new TEduBoardController.RemoteCursorVisible();
        param.remoteCursorVisible.moving = false;
        param.globalBackgroundPic = new TEduBoardController.TEduBoardBackgroundImageInfo();
        param.globalBackgroundPic.url = "https://img.example/bg.png";
        param.elementOperationAuthority = new TEduBoardController.OperationAuthority();
        param.elementOperationAuthority.line = new TEduBoardController.ElementOperationAuthority();
        param.elementOperationAuthority.line.disableMove = true;
        // The parameter holds nested style and authority values, so their nesting can be checked
        // in the JSON that is sent.
        Board board = newBoard("g1", param);
        assertTrue("nothing is sent before the page has loaded", board.scripts().isEmpty());
        finishLoad(board);
        // A second finished-load report still leaves exactly one initBoard.
        board.web.getWebViewClient().onPageFinished(board.web, board.web.getUrl());

        List<String> inits = board.scripts();
        assertEquals(1, inits.size());
        String script = inits.get(0);
        assertTrue(script, script.startsWith("initBoard(") && script.endsWith(")"));
        // The JSON argument is cut out by stripping "initBoard(" and the closing parenthesis.
        JSONObject json = new JSONObject(script.substring("initBoard(".length(), script.length() - 1));
        assertEquals(42, json.getLong("classId"));
        assertEquals(1400000001, json.getInt("sdkAppId"));
        assertEquals("user1", json.getString("userId"));
        assertEquals("sig", json.getString("userSig"));
        assertEquals("4:3", json.getJSONObject("config").getString("ratio"));
        JSONObject style = json.getJSONObject("styleConfig");
        assertEquals("rgba(1,2,3,1.000000)", style.getString("brushColor"));
        assertEquals("https://img.example/bg.png", style.getJSONObject("globalBackgroundPic").getString("url"));
        JSONObject auth = json.getJSONObject("authConfig");
        assertFalse(auth.getJSONObject("remoteCursorVisible").getBoolean("moving"));
        // drawing is true although only moving was set, so the unset flag keeps its default.
        assertTrue(auth.getJSONObject("remoteCursorVisible").getBoolean("drawing"));
        assertTrue(auth.getJSONObject("elementOperationAuthority").getJSONObject("line").getBoolean("disableMove"));
        TEduBoardController refused = new TEduBoardController(context);
        refused.init(null, 12, param);
        idle(Duration.ofMillis(10));
        // A null auth param leaves no render view even after the posted work has run.
        assertNull("a null auth param is refused", refused.getBoardRenderView());
    }

    @Test
    public void pageEventsReachTheCallbackOnTheMainThread() {
        Board board = loadedBoard();
        fromPage(() -> board.page().on_init());
        fromPage(() -> board.page().on_history_data_complete());
        assertHeard(board, "onTEBInit");
        assertHeard(board, "onTEBHistroyDataSyncCompleted");
    }

    @Test
    public void aFailedLoadNeverSendsInitBoard() {
        Board board = newBoard("g1", new TEduBoardController.TEduBoardInitParam());
        String url = board.web.getUrl();
        // An error reported before the finish blocks initBoard, even though onPageFinished
        // follows.
        board.web.getWebViewClient().onReceivedError(board.web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        board.web.getWebViewClient().onPageFinished(board.web, url);
        idle(Duration.ZERO);
        assertTrue(board.scripts().isEmpty());
    }

    @Test
    public void aPageThatNeverLoadsIsRetriedOnTheBackupUrlThenReported() {
        Board board = newBoard("g1", new TEduBoardController.TEduBoardInitParam());
        String url = board.web.getUrl();
        // Timeline: at 29 s the URL is unchanged. At 59, 89 and 119 s it moves to another
        // TEduBoard_Android.html URL without an error. At 149 s onTEBError arrives with code 3 and
        // the first URL.
        idle(Duration.ofSeconds(29));
        assertEquals(url, board.web.getUrl());
        for (int retry = 1; retry <= 3; retry++) {
            idle(Duration.ofSeconds(30));
            assertTrue(board.web.getUrl(), board.web.getUrl().contains("TEduBoard_Android.html") && !url.equals(board.web.getUrl()));
            assertNull("no error during retry " + retry, board.heard("onTEBError"));
        }
        idle(Duration.ofSeconds(30));
        assertHeard(board, "onTEBError", 3, url);
    }

    @Test
    public void aSecondInitInSingleModeUninitsTheFirst() {
        Board first = loadedBoard();
        FrameLayout container = new FrameLayout(context);
        first.controller.addBoardViewToContainer(container, first.web, new FrameLayout.LayoutParams(1, 1));
        assertEquals(1, container.getChildCount());
        // Creating a second board makes the first send this.board.destroy(), leave its container
        // and drop its render view.
        newBoard("g1", new TEduBoardController.TEduBoardInitParam());
        assertEquals("this.board.destroy()", first.lastScript());
        assertEquals(0, container.getChildCount());
        assertNull("uninit destroys the view", first.controller.getBoardRenderView());
    }

    @Test
    public void syncDataReachesThePageOnlyOnceLoaded() {
        Board board = newBoard("g1", new TEduBoardController.TEduBoardInitParam());
        // Data added before load is not sent, and it does not show up once the load has finished.
        board.controller.addSyncData("{\"a\":'x'}");
        assertTrue(board.scripts().isEmpty());
        finishLoad(board);
        board.controller.addSyncData("{\"a\":'x\\y'}");
        // The JSON is put inside a single-quoted argument. Each " becomes \", each ' becomes \',
        // and the backslash is doubled.
        assertEquals("onRecvBoardMessage('{\\\"a\\\":\\'x\\\\y\\'}')", board.lastScript());
    }

    @Test
    public void syncAndReloadNeedsASyncedBoard() {
        Board board = loadedBoard();
        board.controller.syncAndReload();
        // Before history sync completes, the call gives onTEBError 5 instead of a script.
        assertHeard(board, "onTEBError", 5, "reload board error");
        fromPage(() -> board.page().on_history_data_complete());
        board.controller.syncAndReload();
        assertEquals("this.board.syncAndReload()", board.lastScript());
    }

    @Test
    public void theBoardsLogLinesLandInTheLogFile() throws Exception {
        Board board = loadedBoard();
        board.controller.setBrushThin(7);
        File log = new File(PathUtil.getLogDir(context), TIWLogger.FILE_NAME);
        String text = new String(Files.readAllBytes(log.toPath()));
        // Each API call logs an action line with its arguments, and the script sent is logged
        // again under evaluateJs with a javascript: prefix.
        assertTrue(text, text.contains("action:setBrushThin param:setBrushThin( 7 )"));
        assertTrue(text, text.contains("action:evaluateJs param:javascript:this.board.setBrushThin(7)"));
    }
}
