/*
 * Tests how board data emitted by one page reaches another board over the local IM group, using
 * both the V2 and the legacy IM API. It also covers a failed send, TIM sync turned off, and what
 * changes after uninit. Before each test single mode is turned off and the public group g1 is
 * created. Board a is built with the test's own init parameters, board b is a default loaded board
 * in the same group, and the page side is played by calling the bridge from another thread through
 * fromPage.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.LocalIMServer;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.teduboard.cache.FileCache;
import com.tencent.teduboard.cache.IMChannel;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoardSyncTest extends BoardTestSupport {
    Board a;
    Board b;

    @Before
    public void createGroup() {
        // Single mode is switched off for these tests, and releaseBoards in the support class
        // switches it back on.
        TEduBoardController.setSingleMode(false);
        V2TIMManager.getInstance().createGroup("Public", "g1", "class g1", null);
    }

    private void twoBoards(boolean timSyncOfA) {
        TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
        param.timSync = timSyncOfA;
        a = newBoard("g1", param);
        finishLoad(a);
        b = loadedBoard();
    }

    private boolean received(Board board, String script) {
        return board.scripts().contains(script);
    }

    private void syncsBetweenBoards() {
        twoBoards(true);
        // The trailing CRLF stays in a's acknowledgement but is absent from the message b
        // receives. The quote and apostrophe arrive escaped for a single-quoted JavaScript string.
        String data = "{\"op\":\"it's\"}\r\n";
        fromPage(() -> a.page().on_real_time_data(data));
        assertTrue(b.scripts().toString(), received(b, "onRecvBoardMessage('{\\\"op\\\":\\\"it\\'s\\\"}')"));
        assertTrue(a.scripts().toString(), received(a, "this.board.addAckData(" + data + ")"));
    }

    @Test
    public void boardDataSyncsOverTheV2Api() {
        syncsBetweenBoards();
    }

    @Test
    public void boardDataSyncsOverTheLegacyApi() {
        // Switches the shared IM manager to the legacy API; releaseBoards restores V2 after the
        // test.
        BaseManager.getInstance().isV2Api = false;
        syncsBetweenBoards();
    }

    @Test
    public void aLargeLegacyPayloadTravelsAsAFile() {
        BaseManager.getInstance().isV2Api = false;
        twoBoards(true);
        // A payload of more than 7000 characters sent over the legacy API must still reach b
        // whole, with only its quotes escaped.
        char[] chars = new char[7000];
        Arrays.fill(chars, 'x');
        String data = "{\"big\":\"" + new String(chars) + "\"}";
        fromPage(() -> a.page().on_real_time_data(data));
        assertTrue(received(b, "onRecvBoardMessage('" + data.replace("\"", "\\\"") + "')"));
    }

    @Test
    public void onlyMessagesMarkedAsBoardDataReachTheBoard() {
        BaseManager.getInstance().isV2Api = false;
        twoBoards(true);
        IMChannel sender = new IMChannel();
        sender.init(context, null);
        fromPage(() -> {
            // Only the custom message tagged TXWhiteBoardExt reaches the board, and the one tagged
            // ChatExt is ignored.
            sender.sendGroupCustomMessage("g1", "{\"op\":\"chat\"}", "ChatExt");
            sender.sendGroupCustomMessage("g1", "{\"op\":\"draw\"}", "TXWhiteBoardExt");
        });
        sender.destroy();
        assertTrue(received(b, "onRecvBoardMessage('{\\\"op\\\":\\\"draw\\\"}')"));
        assertFalse(received(b, "onRecvBoardMessage('{\\\"op\\\":\\\"chat\\\"}')"));
    }

    @Test
    public void blobsSavedInARowKeepTheirOwnFiles() {
        // Twenty one-byte blobs saved back to back must each map to a distinct file name that
        // reads back its own byte.
        FileCache cache = new FileCache(context);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            paths.add(cache.saveToFile(new byte[]{(byte) i}));
        }
        for (int i = 0; i < 20; i++) {
            assertArrayEquals(new byte[]{(byte) i}, cache.readFile(new File(paths.get(i)).getName()));
        }
    }

    @Test
    public void aFailedSendIsAWarning() {
        // The group was never created, so sending fails and a reports a warning with code 2 whose
        // text starts with the IM error code and a colon.
        a = newBoard("nobody-created-this", new TEduBoardController.TEduBoardInitParam());
        finishLoad(a);
        fromPage(() -> a.page().on_real_time_data("{}"));
        Object[] warning = a.heard("onTEBWarning");
        assertEquals(2, warning[0]);
        assertTrue((String) warning[1], ((String) warning[1]).startsWith(LocalIMServer.ERR_GROUP_NOT_FOUND + ":"));
    }

    @Test
    public void withoutTimSyncTheDataGoesToTheCallback() {
        // With timSync false on a, its data goes to the onTEBSyncData callback instead: b gets no
        // new script and a sends no addAckData.
        twoBoards(false);
        int before = b.scripts().size();
        fromPage(() -> a.page().on_real_time_data("{\"op\":1}"));
        assertHeard(a, "onTEBSyncData", "{\"op\":1}");
        assertEquals(before, b.scripts().size());
        assertFalse(a.lastScript().contains("addAckData"));
    }

    @Test
    public void uninitStopsTheChannelListening() {
        twoBoards(true);
        int before = b.scripts().size();
        // After uninit, b's only new script is destroy. a's data is still acknowledged on a, but b
        // neither receives it nor reports a warning.
        b.controller.uninit();
        fromPage(() -> a.page().on_real_time_data("{\"op\":2}"));
        assertTrue(received(a, "this.board.addAckData({\"op\":2})"));
        assertEquals(before + 1, b.scripts().size());
        assertEquals("this.board.destroy()", b.lastScript());
        assertNull(b.heard("onTEBWarning"));
    }
}
