/*
 * Checks the controller's element calls against the scripts they send to the page and the values
 * they hand back. ask is used to run a call that waits for the page, answer it through the named
 * page method, and return the call's result. sent collects the scripts a block sends, and
 * lastScript gives the newest one. Each test starts from a loaded board so that scripts go
 * straight out.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.tencent.teduboard.TEduBoardController.TEduElementOperatorType;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class BoardElementsTest extends BoardTestSupport {

    /**
     * Adders that take an object first ask the page for a fresh id through onGetGenerateElementId,
     * which is answered "e9". The following addElement script then ends with that id, and the call
     * returns "e9".
     */
    private String withId(Board b, Supplier<String> add) {
        return b.ask(add, "onGetGenerateElementId", p -> p.onGetGenerateElementId("e9"));
    }

    @Test
    public void addingElementsSendsTheirParameters() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // The URL form reads the new id back within the same script through onGetAddElementId. The
        // URL is JSON-quoted, with each slash written as \/.
        assertEquals("e1", b.ask(() -> c.addElement(2, "https://e.example/x.png"), "onGetAddElementId", p -> p.onGetAddElementId("e1")));
        assertEquals("var ret = this.board.addElement(2,\"https:\\/\\/e.example\\/x.png\");myandroid.onGetAddElementId(ret);", b.lastScript());

        TEduBoardController.TEduBoardTextElement text = new TEduBoardController.TEduBoardTextElement();
        text.textContent = "hi";
        text.fontSize = 20;
        assertEquals("e9", withId(b, () -> c.addElement(7, text)));
        // Fields left unset still appear with their defaults: fontStyle shows as 0.
        assertEquals("this.board.addElement(7,{\"textContent\":\"hi\",\"fontSize\":20,\"fontStyle\":0},\"e9\")", b.lastScript());
        assertEquals("e9", withId(b, () -> c.addElementMathCanvas(8, new TEduBoardController.TEduBoardMathCanvas())));
        // A default math canvas sends a bounding box of four zeros and every flag false.
        assertEquals("this.board.addElement(8,{\"boundingbox\":[0,0,0,0],\"axis\":false,\"grid\":false,\"showControl\":false,"
                + "\"enableZoom\":false,\"enablePan\":false},\"e9\")", b.lastScript());
        TEduBoardController.TEduBoardFunctionGrapher grapher = new TEduBoardController.TEduBoardFunctionGrapher();
        grapher.expression = "sin(x)";
        assertEquals("e9", withId(b, () -> c.addElementFunctionGrapher(9, grapher)));
        assertEquals("this.board.addElement(9,{\"expression\":\"sin(x)\"},\"e9\")", b.lastScript());
        TEduBoardController.TEduBoardElementWatermark watermark = new TEduBoardController.TEduBoardElementWatermark();
        watermark.content = "W";
        watermark.opacity = 0.5f;
        assertEquals("e9", withId(b, () -> c.addElementWatermark(watermark)));
        // addElementWatermark always uses type 100. Opacity 0.5f prints as 0.5, and the unset deg
        // and interval print as 0.
        assertEquals("this.board.addElement(100,{\"content\":\"W\",\"opacity\":0.5,\"deg\":0,\"fix\":false,\"interval\":0},\"e9\")", b.lastScript());
        TEduBoardController.TEduBoardElementFormula formula = new TEduBoardController.TEduBoardElementFormula();
        formula.expression = "x^2";
        formula.fontSize = 12;
        formula.fontColor = new TEduBoardController.TEduBoardColor(0, 0, 0, 255);
        assertEquals("e9", withId(b, () -> c.addElementFormula(formula)));
        // Colour 0,0,0,255 becomes rgba(0,0,0,1.000000): alpha 255 is scaled to 1 and printed with
        // six decimals.
        assertEquals("this.board.addElement(11,{\"expression\":\"x^2\",\"fontSize\":12,\"fontColor\":\"rgba(0,0,0,1.000000)\"},\"e9\")", b.lastScript());
        assertEquals("e9", withId(b, () -> c.addAudioElement("https://a.example/a.mp3", "song")));
        // The audio URL is JSON-quoted, but the title goes into a literal object with an unquoted
        // key.
        assertEquals("this.board.addElement(4,\"https:\\/\\/a.example\\/a.mp3\", {title:\"song\"},\"e9\")", b.lastScript());
        // A remote image URL goes out in a single script, with no id round trip.
        assertEquals(Collections.singletonList("this.board.addImageElement(\"https:\\/\\/e.example\\/i.png\")"),
                b.sent(() -> c.addImageElement("https://e.example/i.png")));
    }

    @Test
    public void aLocalImageIsReadOnTheWorkThreadThenAdded() throws Exception {
        Board b = loadedBoard();
        // Mapping png to image/png gives the data URL its type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File png = new File(context.getCacheDir(), "a.png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        String data = "data:image/png;base64," + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        // For a local path the call returns "" at once. Reading and encoding the file happen on
        // the work thread, so the script only appears after await.
        assertEquals("", withId(b, () -> b.controller.addElement(1, png.getPath())));
        await(() -> b.lastScript().startsWith("this.board.addElement(1,{data:"));
        // The file goes out as a literal object in single quotes holding the data URL, the file
        // name and the full path as userData, followed by the generated id.
        assertEquals("this.board.addElement(1,{data:'" + data + "',name:'a.png',userData:'" + png.getPath() + "'},\"e9\")", b.lastScript());
        b.controller.addImageElement(png.getPath());
        await(() -> b.lastScript().startsWith("this.board.addImageElement({"));
        assertEquals("this.board.addImageElement({data:'" + data + "',name:'a.png',userData:'" + png.getPath() + "'})", b.lastScript());
    }

    @Test
    public void elementCallsSendTheirScripts() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // There are nine scripts for ten calls because CHANGE_TEXTSIZE with two ints sends
        // nothing. Value forms vary by operator: the colour is single-quoted, the width string "3"
        // becomes the number 3, the EL_DELETE int 1 becomes '1', and a position pair becomes an
        // offsetX/offsetY object.
        assertEquals(Arrays.asList(
                "this.board.removeElement(\"e1\")",
                "var ret = this.board.updateElementById('e1',  {type:1, value:'#ff0000'});",
                "var ret = this.board.updateElementById('e1',  {type:2, value:3});",
                "var ret = this.board.updateElementById('e1',  {type:9, value:50});",
                "var ret = this.board.updateElementById('e1',  {type:4, value:'1'});",
                "var ret = this.board.updateElementById('e1',  {type:5, value: { offsetX: 10, offsetY: 20} });",
                "this.board.setElementsDisplay([1,2],[\"u1\"],false)",
                "this.board.lockElements([\"e1\"],true)",
                "this.board.autoSelectedElement(\"e1\")"
        ), b.sent(() -> {
            c.removeElement("e1");
            c.updateElementById("e1", TEduElementOperatorType.BOARDER_COLOR, "#ff0000");
            c.updateElementById("e1", TEduElementOperatorType.BOARDER_WIDTH, "3");
            c.updateElementById("e1", TEduElementOperatorType.CHANGE_OPACITY, 50);
            c.updateElementById("e1", TEduElementOperatorType.EL_DELETE, 1);
            c.updateElementById("e1", TEduElementOperatorType.CHANGE_POSITION, 10, 20);
            c.updateElementById("e1", TEduElementOperatorType.CHANGE_TEXTSIZE, 10, 20);
            c.setElementsDisplay(Arrays.asList(1, 2), Collections.singletonList("u1"), false);
            c.lockElements(Collections.singletonList("e1"), true);
            c.autoSelectedElement("e1");
        }));
    }

    @Test
    public void elementGettersParseThePagesAnswer() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // The page answers with a JSON string, and getElementById reads fields at top level and
        // inside rect, boundingbox and style.
        TEduBoardController.TEduBoardElement e = b.ask(() -> c.getElementById("e1"), "onGetElementById", p -> p.onGetElementById(
                "{\"boardId\":\"b1\",\"elementId\":\"e1\",\"type\":2,\"userId\":\"u\",\"show\":true,\"opacity\":0.5,\"locked\":true,"
                        + "\"rect\":{\"left\":1,\"top\":2,\"width\":3,\"height\":4,\"rectBoxRotate\":30},"
                        + "\"boundingbox\":{\"left\":5},\"style\":{\"borderColor\":\"red\",\"fill\":true}}"));
        assertEquals("var ret = this.board.getElementById(\"e1\");ret=JSON.stringify(ret);  myandroid.onGetElementById(ret)", b.lastScript());
        assertEquals(Arrays.asList("b1", "e1", 2, "u", true, 0.5, true), Arrays.asList(e.boardId, e.elementId, e.type, e.userId, e.show, e.opacity, e.locked));
        // rect.rectBoxRotate is lifted onto the element itself as a double, so 30 becomes 30.0.
        assertEquals(Arrays.asList(1, 2, 3, 4, 30.0, 5), Arrays.asList(e.rectBox.left, e.rectBox.top, e.rectBox.width, e.rectBox.height, e.rectBoxRotate, e.boundingbox.left));
        assertEquals(Arrays.asList("red", true), Arrays.asList(e.style.borderColor, e.style.fill));
        // A null answer and the text "null" both give a null element.
        assertEquals(null, b.ask(() -> c.getElementById("e1"), "onGetElementById", p -> p.onGetElementById(null)));
        assertEquals(null, b.ask(() -> c.getElementById("nobody"), "onGetElementById", p -> p.onGetElementById("null")));

        String list = "[{\"boardId\":\"b1\",\"elementId\":\"e1\",\"type\":1,\"url\":\"u\",\"show\":true}]";
        // The list answer arrives as an array of JSON array strings, one per chunk.
        List<TEduBoardController.TEduBoardElementInfo> infos = b.ask(() -> c.getBoardElementList("b1"), "getBoardElementList",
                p -> p.onGetBoardElementList(new String[]{list}));
        assertEquals("getBoardElementList('b1');", b.lastScript());
        assertEquals(Arrays.asList("b1", "e1", 1, "u", true), Arrays.asList(infos.get(0).boardId, infos.get(0).elementId, infos.get(0).type, infos.get(0).url, infos.get(0).show));
        // An entry that is not JSON is skipped: one valid chunk plus "not json" still gives one
        // element.
        assertEquals(1, b.ask(() -> c.getBoardElementList("b1", true), "getBoardElementList", p -> p.onGetBoardElementList(new String[]{list, "not json"})).size());
        assertEquals("getBoardElementList('b1', true);", b.lastScript());
    }
}
