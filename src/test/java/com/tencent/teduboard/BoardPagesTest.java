/*
 * Checks the navigation, background, undo and clear calls of the controller against the exact
 * scripts they send. Also checks the getters that parse the page's answers into numbers, colors
 * and info objects. The snapshot test covers the path where the page's image answer is decoded and
 * written to a file before the callback fires. A loaded board comes from BoardTestSupport:
 * Board.sent collects the scripts a batch of calls sends, and Board.ask lets the page answer a
 * waiting getter from another thread.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.tencent.teduboard.TEduBoardController.TEduBoardColor;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

public class BoardPagesTest extends BoardTestSupport {

    @Test
    public void boardSettersSendTheirScripts() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // Blue with full alpha 255 is sent as rgba(0,0,255,1.000000), so the alpha byte becomes
        // 255/255 printed with six decimals.
        TEduBoardColor blue = new TEduBoardColor(0, 0, 255, 255);
        TEduBoardController.TEduBoardBackgroundImageInfo pic = new TEduBoardController.TEduBoardBackgroundImageInfo();
        pic.url = "g.png";
        pic.mode = 1;
        pic.type = 2;
        // There are 28 calls but only 26 expected scripts. gotoBoard with an empty id and
        // setBackgroundImage with a file URL send nothing, so this list pins which inputs are
        // dropped as well as the exact text of the rest.
        assertEquals(Arrays.asList(
                "this.board.deleteBoard('b1')",
                "this.board.deleteBoard()",
                "this.board.prevStep()",
                "this.board.nextStep()",
                "this.board.prevBoard(false)",
                "this.board.nextBoard(true)",
                "this.board.gotoBoard('b2',false)",
                "this.board.gotoStep('b2',3)",
                "this.board.setBoardRatio('4:3')",
                "this.board.setBoardScale(200)",
                "this.board.setScaleAnchor(0.5,0.25)",
                "this.board.setScaleToolRatio(2)",
                "this.board.setRemoteCursorVisible(true,2)",
                "this.board.setBoardContentFitMode(1)",
                "this.board.setGlobalBackgroundColor('rgba(0,0,255,1.000000)')",
                "this.board.setBackgroundColor('rgba(0,0,255,1.000000)')",
                "this.board.setBackgroundImage('https://img.example/a\\'b.png',1)",
                "this.board.setBackgroundImageAngle(90)",
                "this.board.setBackgroundH5('https://h5.example/')",
                "this.board.setGlobalBackgroundPic('g.png',1,2)",
                "this.board.undo()",
                "this.board.redo()",
                "this.board.clear(true)",
                "this.board.clear(true,false)",
                "this.board.reset()",
                "this.board.refresh()"
        ), b.sent(() -> {
            c.deleteBoard("b1");
            // A null id drops the argument and sends deleteBoard() with empty parentheses.
            c.deleteBoard(null);
            c.prevStep();
            c.nextStep();
            // The no-argument form sends false as its flag. gotoBoard with only an id, two lines
            // below, does the same.
            c.prevBoard();
            c.nextBoard(true);
            c.gotoBoard("b2");
            c.gotoBoard("");
            c.gotoStep("b2", 3);
            c.setBoardRatio("4:3");
            c.setBoardScale(200);
            c.setScaleAnchor(0.5f, 0.25f);
            c.setScaleToolRatio(2);
            c.setRemoteCursorVisible(true, 2);
            c.setBoardContentFitMode(1);
            c.setGlobalBackgroundColor(blue);
            c.setBackgroundColor(blue);
            // The apostrophe in the URL is escaped with a backslash inside the single-quoted
            // argument.
            c.setBackgroundImage("https://img.example/a'b.png", 1);
            c.setBackgroundImage("file:///sdcard/a.png", 1);
            c.setBackgroundImageAngle(90);
            c.setBackgroundH5("https://h5.example/");
            // The info's url, mode and type fields are sent by position as 'g.png',1,2.
            c.setGlobalBackgroundPic(pic);
            c.undo();
            c.redo();
            c.clear(true);
            c.clear(true, false);
            c.reset();
            c.refresh();
        }));
    }

    @Test
    public void boardGettersParseThePagesAnswer() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // addBoard returns the id the page answers with. The script it sends assigns the result
        // and passes it to onGetAddBoard.
        assertEquals("b3", b.ask(() -> c.addBoard("https://img.example/bg.png", 100, 200, true), "onGetAddBoard", p -> p.onGetAddBoard("b3")));
        assertEquals("var ret = this.board.addBoard('https://img.example/bg.png',100,200,true); myandroid.onGetAddBoard(ret)", b.lastScript());
        assertEquals("b4", b.ask(() -> c.addBoard("u", 1, 2, false, 1), "onGetAddBoard", p -> p.onGetAddBoard("b4")));
        assertEquals("var ret = this.board.addBoard('u',1,2,false,1); myandroid.onGetAddBoard(ret)", b.lastScript());
        // An http URL, rather than https, makes addBoard return an empty string without sending
        // any script, so no page answer is awaited.
        assertEquals(Collections.emptyList(), b.sent(() -> assertEquals("", c.addBoard("http://img.example/bg.png", 1, 1, true))));
        assertEquals("b1", b.ask(c::getCurrentBoard, "onGetCurrentBoard", p -> p.onGetCurrentBoard("b1")));
        assertEquals(Arrays.asList("b1", "b2"), b.ask(c::getBoardList, "onGetBoardList", p -> p.onGetBoardList(new String[]{"b1", "b2"})));
        assertEquals("16:9", b.ask(c::getBoardRatio, "onGetBoardRatio", p -> p.onGetBoardRatio("16:9")));
        assertEquals(150, (int) b.ask(c::getBoardScale, "onGetBoardScale", p -> p.onGetBoardScale("150")));
        // When the page answers null, the scale falls back to 100.
        assertEquals(100, (int) b.ask(c::getBoardScale, "onGetBoardScale", p -> p.onGetBoardScale(null)));
        TEduBoardController.ScrollInfo scroll = b.ask(c::getBoardScroll, "onGetBoardScrollInfo", p -> p.onGetBoardScrollInfo("{\"scrollLeft\":1.5,\"scrollTop\":2}"));
        assertEquals(1.5, scroll.scrollLeft, 0);
        assertEquals(2, scroll.scrollTop, 0);
        assertEquals(2, (int) b.ask(c::getBoardContentFitMode, "onGetBoardContentFitMode", p -> p.onGetBoardContentFitMode("2")));
        // The color getters parse rgba text and turn an alpha of 1 into 255.
        assertEquals(new TEduBoardColor(9, 8, 7, 255), b.ask(c::getGlobalBackgroundColor, "onGetDefaultBackgroundColor", p -> p.onGetDefaultBackgroundColor("rgba(9,8,7,1)")));
        assertEquals(new TEduBoardColor(7, 8, 9, 255), b.ask(c::getBackgroundColor, "onGetBackgroundColor", p -> p.onGetBackgroundColor("rgba(7,8,9,1)")));
        TEduBoardController.TEduBoardBackgroundImageInfo image = b.ask(c::getBackgroundImage, "onGetBackgroundImage",
                p -> p.onGetBackgroundImage("{\"url\":\"u.png\",\"mode\":1,\"type\":2,\"angle\":90}"));
        assertEquals(Arrays.asList("u.png", 1, 2, 90), Arrays.asList(image.url, image.mode, image.type, image.angle));
        TEduBoardController.TEduBoardBackgroundImageInfo global = b.ask(c::getGlobalBackgroundPic, "onGetGlobalBackgroundPic",
                p -> p.onGetGlobalBackgroundPic("{\"url\":\"g.png\",\"mode\":3}"));
        // The answer has no type field, so type stays 0.
        assertEquals(Arrays.asList("g.png", 3, 0), Arrays.asList(global.url, global.mode, global.type));
        // A null scroll answer yields a null ScrollInfo rather than an object of zeros.
        assertNull(b.ask(c::getBoardScroll, "onGetBoardScrollInfo", p -> p.onGetBoardScrollInfo(null)));
    }

    @Test
    public void aSnapshotIsWrittenToTheRequestedPath() throws Exception {
        Board b = loadedBoard();
        // The test never creates the shots directory itself, yet the file must appear there.
        File out = new File(context.getCacheDir(), "shots/board.png");
        TEduBoardController.TEduBoardSnapshotInfo info = new TEduBoardController.TEduBoardSnapshotInfo();
        info.path = out.getAbsolutePath();
        info.full = true;
        b.controller.snapshot(info);
        // The path is sent in JSON as the snapshot's userData, where each slash is written as \/.
        assertEquals("this.board.snapshot({\"userData\":\"" + info.path.replace("/", "\\/") + "\",\"full\":true})", b.lastScript());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // Plays the page's answer: a PNG data URL whose base64 body holds four signature bytes,
        // with the path carried back as userData.
        b.page().on_board_snapshot("{\"code\":0,\"image\":\"data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)
                + "\",\"userData\":\"" + info.path + "\"}");
        // The callback is not heard synchronously here, so the test runs the main looper until it
        // shows up.
        await(() -> b.heard("onTEBSnapshot") != null);
        // Success reports the path, code 0 and a null message.
        assertHeard(b, "onTEBSnapshot", info.path, 0, null);
        assertArrayEquals(png, Files.readAllBytes(out.toPath()));

        b.heard.clear();
        // With an empty path the callback fires at once with code 101, as the check right after
        // the call shows, without waiting for the page.
        info.path = "";
        b.controller.snapshot(info);
        assertHeard(b, "onTEBSnapshot", "", 101, null);
        // An answer with no image field yields code 102 and the userData it carried, reported as a
        // second callback.
        b.page().on_board_snapshot("{\"code\":0,\"userData\":\"x\"}");
        await(() -> b.heard("onTEBSnapshot") != null && !"".equals(b.heard("onTEBSnapshot")[0]));
        assertEquals(102, b.heard("onTEBSnapshot")[1]);
        // Exactly two callbacks were heard after the clear: 101 for the empty path and 102 for the
        // answer without an image.
        assertTrue(b.heard.size() == 2);
    }
}
