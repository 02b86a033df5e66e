/*
 * Checks the board controller's tool and style API against the scripts it hands the page and the
 * answers it reads back. Each test starts from a loaded board from the support base. b.sent runs a
 * block of setter calls and yields the scripts they produced in order, so a setter that drops its
 * argument shows up as a missing entry. b.ask calls a getter, feeds the given answer to the named
 * page callback, and yields what the getter returned, which is how parsing and fallback values are
 * checked.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.tencent.teduboard.TEduBoardController.TEduBoardColor;

import org.junit.Test;

import java.util.Arrays;

public class BoardToolsTest extends BoardTestSupport {

    @Test
    public void toolAndStyleSettersSendTheirScripts() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // Alpha 128 is sent as 128/255 = 0.501961, six decimals, which is why each color script
        // below ends in that value.
        TEduBoardColor half = new TEduBoardColor(255, 0, 0, 128);
        TEduBoardController.TEduBoardLineStyle line = new TEduBoardController.TEduBoardLineStyle();
        // startArrowType is left unset, and the expected setLineStyle script shows it as 0.
        line.lineType = 2;
        line.endArrowType = 3;
        TEduBoardController.TEduBoardCursorIcon icon = new TEduBoardController.TEduBoardCursorIcon();
        // cursor and offsetY are left unset; the expected icon JSON fills them with "none" and 0.
        icon.url = "u";
        icon.offsetX = 1;
        TEduBoardController.TEduBoardToolTypeTitleStyle title = new TEduBoardController.TEduBoardToolTypeTitleStyle();
        title.color = "#fff";
        title.size = 12;
        assertEquals(Arrays.asList(
                "this.board.setToolType(2)",
                "this.board.setBrushColor('rgba(255,0,0,0.501961)')",
                "this.board.setBrushThin(30)",
                "this.board.setTextColor('rgba(255,0,0,0.501961)')",
                "this.board.setTextSize(320)",
                "this.board.setTextStyle(1)",
                "this.board.setTextFontFamily('Kai\\'ti')",
                "this.board.addTextFontFamily('F','f.ttf')",
                "this.board.setTextLineHeight(1.15)",
                "this.board.setHighlighterColor('rgba(255,0,0,0.501961)')",
                "this.board.setLineStyle({\"lineType\":2,\"startArrowType\":0,\"endArrowType\":3})",
                "this.board.setGraphStyle({\"lineType\":1,\"fillType\":0,\"startArrowType\":1,\"endArrowType\":3})",
                "this.board.setGraphStyle({\"lineType\":1,\"fillType\":0,\"startArrowType\":3,\"endArrowType\":2})",
                "this.board.setOvalDrawMode(1)",
                "this.board.setEraserSize(4)",
                "this.board.setEraseLayerLimit(2)",
                "this.board.setEraseLayerType([1,2])",
                "this.board.setHandwritingEnable(true)",
                "this.board.setPiecewiseErasureEnable(true)",
                "this.board.setCursorIcon(1,{\"cursor\":\"none\",\"url\":\"u\",\"offsetX\":1,\"offsetY\":0})",
                "this.board.setZoomCursorIcon({\"cursor\":\"none\",\"url\":\"u\",\"offsetX\":1,\"offsetY\":0},{\"cursor\":\"none\",\"url\":\"u\",\"offsetX\":1,\"offsetY\":0})",
                "this.board.setCursorPosition({x:3,y:4})",
                "this.board.setPenAutoFittingMode(1)",
                "this.board.enablePenAutoFit(true,1.5)",
                "this.board.setDrawEnable(false)",
                "this.board.setDataSyncEnable(false)",
                "this.board.enableMultiTouch(true)",
                "this.board.setSystemCursorEnable(true)",
                "this.board.setToolTypeTitle(\"Pen \\\"1\\\"\",{\"position\":0,\"color\":\"#fff\",\"size\":12,\"style\":0},3)"
        ), b.sent(() -> {
            c.setToolType(2);
            // A negative tool type sends nothing: the expected list holds only setToolType(2).
            c.setToolType(-1);
            c.setBrushColor(half);
            c.setBrushThin(30);
            // A thin value of 0 likewise sends nothing.
            c.setBrushThin(0);
            c.setTextColor(half);
            c.setTextSize(320);
            c.setTextStyle(1);
            // The quote is backslash-escaped so it stays inside the single-quoted JavaScript
            // string.
            c.setTextFontFamily("Kai'ti");
            c.addTextFontFamily("F", "f.ttf");
            // 1.2f is expected to reach the page as 1.15, so this value is not passed through as
            // given.
            c.setTextLineHeight(1.2f);
            c.setHighlighterColor(half);
            c.setLineStyle(line);
            c.setGraphStyle(TEduBoardController.TEduBoardGraphStyle.solidLineEndArrow());
            c.setGraphStyle(TEduBoardController.TEduBoardGraphStyle.solidLineBothArrow());
            c.setOvalDrawMode(1);
            c.setEraserSize(4);
            c.setEraseLayerLimit(2);
            // The list is written as a JSON array.
            c.setEraseLayerType(Arrays.asList(1, 2));
            c.setHandwritingEnable(true);
            c.setPiecewiseErasureEnable(true);
            c.setCursorIcon(1, icon);
            c.setZoomCursorIcon(icon, icon);
            // The Point becomes an object literal with unquoted keys.
            c.setCursorPosition(new Point(3, 4));
            c.setPenAutoFittingMode(1);
            c.enablePenAutoFit(true, 1.5);
            c.setDrawEnable(false);
            c.setDataSyncEnable(false);
            c.enableMultiTouch(true);
            c.setSystemCursorEnable(true);
            // Unlike the font family, the title goes out as a double-quoted JSON string, so its
            // inner quotes are escaped.
            c.setToolTypeTitle("Pen \"1\"", title, 3);
        }));
    }

    @Test
    public void toolAndStyleGettersParseThePagesAnswer() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        assertEquals(3, (int) b.ask(c::getToolType, "onGetToolType", p -> p.onGetToolType("3")));
        // Alpha 0.5 gives 0.5 * 255 = 127.5, which comes back as 127; spaces after the commas are
        // accepted.
        assertEquals(new TEduBoardColor(0, 128, 255, 127), b.ask(c::getBrushColor, "onGetBrushColor", p -> p.onGetBrushColor("rgba(0, 128, 255, 0.5)")));
        assertEquals(30, (int) b.ask(c::getBrushThin, "onGetBrushThin", p -> p.onGetBrushThin("30")));
        // Alpha 1 maps to 255 and, below, alpha 0 to 0.
        assertEquals(new TEduBoardColor(1, 2, 3, 255), b.ask(c::getTextColor, "onGetTextColor", p -> p.onGetTextColor("rgba(1,2,3,1)")));
        assertEquals(320, (int) b.ask(c::getTextSize, "onGetTextSize", p -> p.onGetTextSize("320")));
        assertEquals(2, (int) b.ask(c::getTextStyle, "onGetTextStyle", p -> p.onGetTextStyle("2")));
        assertEquals("Kaiti", b.ask(c::getTextFontFamily, "onGetTextFontFamily", p -> p.onGetTextFontFamily("Kaiti")));
        assertEquals(1.5f, b.ask(c::getTextLineHeight, "onGetTextLineHeight", p -> p.onGetTextLineHeight("1.5")), 0);
        assertEquals(new TEduBoardColor(4, 5, 6, 0), b.ask(c::getHighlighterColor, "onGetHighlighterColor", p -> p.onGetHighlighterColor("rgba(4,5,6,0)")));
        TEduBoardController.TEduBoardLineStyle line = b.ask(c::getLineStyle, "onGetLineStyle", p -> p.onGetLineStyle("{\"lineType\":2}"));
        // Arrow types missing from the answer come back as 1, not the 0 that an unset field sends.
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(line.lineType, line.startArrowType, line.endArrowType));
        TEduBoardController.TEduBoardGraphStyle graph = b.ask(c::getGraphStyle, "onGetGraphStyle", p -> p.onGetGraphStyle("{\"fillType\":2,\"endArrowType\":3}"));
        // Here the missing lineType and startArrowType both come back as 1.
        assertEquals(Arrays.asList(1, 2, 1, 3), Arrays.asList(graph.lineType, graph.fillType, graph.startArrowType, graph.endArrowType));
        assertEquals(2, (int) b.ask(c::getOvalDrawMode, "onGetOvalDrawMode", p -> p.onGetOvalDrawMode("2")));
        assertEquals(5, (int) b.ask(c::getEraserSize, "onGetEraserSize", p -> p.onGetEraserSize("5")));
        // Parsing ignores case, so TRUE reads as true.
        assertTrue(b.ask(c::isHandwritingEnable, "onisHandwritingEnable", p -> p.onisHandwritingEnable("TRUE")));
        assertTrue(b.ask(c::isPiecewiseErasureEnable, "onPiecewiseErasureEnable", p -> p.onPiecewiseErasureEnable("true")));
        assertTrue(b.ask(c::isDrawEnable, "onGetIsDrawEnable", p -> p.onGetIsDrawEnable("true")));
        assertFalse(b.ask(c::isDataSyncEnable, "onDataSyncEnable", p -> p.onDataSyncEnable("false")));
    }

    @Test
    public void aMissingOrMalformedAnswerGivesTheDefault() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // A non-numeric tool type falls back to 1.
        assertEquals(1, (int) b.ask(c::getToolType, "onGetToolType", p -> p.onGetToolType("pen")));
        // Only the four-part rgba form parses; a hex color or a three-part rgba gives opaque
        // white.
        assertEquals(new TEduBoardColor(255, 255, 255, 255), b.ask(c::getBrushColor, "onGetBrushColor", p -> p.onGetBrushColor("#ff0000")));
        assertEquals(new TEduBoardColor(255, 255, 255, 255), b.ask(c::getBrushColor, "onGetBrushColor", p -> p.onGetBrushColor("rgba(1,2,3)")));
        // A null answer gives 0 here, but the oval mode falls back to 1 and an empty eraser size
        // to -1, so each getter has its own fallback.
        assertEquals(0, (int) b.ask(c::getBrushThin, "onGetBrushThin", p -> p.onGetBrushThin(null)));
        assertEquals("", b.ask(c::getTextFontFamily, "onGetTextFontFamily", p -> p.onGetTextFontFamily(null)));
        assertEquals(1f, b.ask(c::getTextLineHeight, "onGetTextLineHeight", p -> p.onGetTextLineHeight("tall")), 0);
        assertEquals(1, (int) b.ask(c::getOvalDrawMode, "onGetOvalDrawMode", p -> p.onGetOvalDrawMode(null)));
        assertEquals(-1, (int) b.ask(c::getEraserSize, "onGetEraserSize", p -> p.onGetEraserSize("")));
        // Boolean fallbacks differ too: draw-enable falls back to false, data sync to true.
        assertFalse(b.ask(c::isDrawEnable, "onGetIsDrawEnable", p -> p.onGetIsDrawEnable(null)));
        assertTrue(b.ask(c::isDataSyncEnable, "onDataSyncEnable", p -> p.onDataSyncEnable(null)));
    }
}
