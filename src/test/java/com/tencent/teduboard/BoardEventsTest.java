/*
 * Calls each page-side method of JSCallback and checks which controller callback fires, and with
 * what values. The event helper clears what was heard, makes the call through fromPage and asserts
 * the named callback with exactly these arguments. The expected values show how the page's names
 * and argument orders map onto the callback's: some arguments are reordered, some dropped, arrays
 * become lists, and JSON payloads are parsed into typed values. A payload that cannot be parsed
 * leads to no callback at all.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BoardEventsTest extends BoardTestSupport {
    /**
     * Set at the start of each test; the event helper reads it.
     */
    Board b;

    /** The page's event reaches the callback method, on the main thread, with these values. */
    private void event(java.util.function.Consumer<TEduBoardControllerImpl.JSCallback> call, String callback, Object... args) {
        // Clearing first means the assertion sees only the callbacks this one event caused.
        b.heard.clear();
        fromPage(() -> call.accept(b.page()));
        assertHeard(b, callback, args);
    }

    @Test
    public void pageEventsReachTheirCallbacks() {
        b = loadedBoard();
        List<String> ids = Collections.singletonList("x1");
        String[] idArray = {"x1"};
        event(p -> p.on_warning(7, "w"), "onTEBWarning", 7, "w");
        event(p -> p.on_error(9, "e"), "onTEBError", 9, "e");
        event(p -> p.on_can_undo(true), "onTEBUndoStatusChanged", true);
        event(p -> p.on_can_redo(false), "onTEBRedoStatusChanged", false);
        event(p -> p.on_teb_text_element_warning("c", "m"), "onTEBTextElementWarning", "c", "m");
        event(p -> p.on_image_element_status_changed(1, "b", "u", "cu"), "onTEBImageElementStatusChanged", 1, "b", "u", "cu");
        // String arrays from the page reach the callback as Lists.
        event(p -> p.on_add_board(idArray, "f"), "onTEBAddBoard", ids, "f");
        event(p -> p.on_delete_board(idArray, "f"), "onTEBDeleteBoard", ids, "f");
        event(p -> p.on_rect_selected(), "onTEBRectSelected");
        event(p -> p.on_switch_board("b", "f", "u"), "onTEBGotoBoard", "b", "f", "u");
        event(p -> p.on_add_transcode_file("f"), "onTEBAddTranscodeFile", "f");
        event(p -> p.on_delete_file("f"), "onTEBDeleteFile", "f");
        event(p -> p.on_add_images_file("f"), "onTEBAddImagesFile", "f");
        event(p -> p.on_switch_file("f"), "onTEBSwitchFile", "f");
        // The status moves from the first argument to the last: (2,"b","u") arrives as
        // ("b","u",2).
        event(p -> p.on_img_status_changed(2, "b", "u"), "onTEBImageStatusChanged", "b", "u", 2);
        // Only the URL is passed on; the board id and the third argument are dropped.
        event(p -> p.on_setbackgroundimage("b", "u", ""), "onTEBSetBackgroundImage", "u");
        event(p -> p.on_addimageelement("b", "u", "a"), "onTEBAddImageElement", "a");
        event(p -> p.on_add_element("e", 1, "ud"), "onTEBAddElement", "e", 1, "ud");
        event(p -> p.on_delete_element(idArray), "onTEBDeleteElement", ids);
        event(p -> p.on_math_graph_event(1, "b", "g", "m"), "onTEBMathGraphEvent", 1, "b", "g", "m");
        event(p -> p.on_zoom_drag_status("f", 2, 3, 4), "onTEBZoomDragStatus", "f", 2, 3, 4);
        // Reordered: (1,"u","b") arrives as ("b","u",1).
        event(p -> p.on_H5BackgroundStatusChanged(1, "u", "b"), "onTEBBackgroundH5StatusChanged", "b", "u", 1);
        event(p -> p.on_file_upload_progress("fid", "name", 10, 5, 50, 1.5f), "onTEBFileUploadProgress", "name", 10, 5, 50, 1.5f);
        // Of eight page arguments the callback gets four: the original name, then 1, 0 and "err".
        // The file id, board id, name and last argument are dropped.
        event(p -> p.on_file_upload_status("fid", 1, 0, "err", "b", "name", "orig", null), "onTEBFileUploadStatus", "orig", 1, 0, "err");
        event(p -> p.on_board_goto_step(2, 5), "onTEBGotoStep", 2, 5);
        event(p -> p.on_board_refresh(), "onTEBRefresh");
        event(p -> p.on_board_element_locked_changed(idArray, true), "onTEBBoardElementLockedChanged", ids, true);
        event(p -> p.on_ppt_status_changed(1, "f", "m"), "onTEBH5PPTStatusChanged", 1, "f", "m");
        event(p -> p.on_board_permission_denied("p"), "onTEBPermissionDenied", "p");
        event(p -> p.on_board_importInLocalMode_completed(0), "onTEBImportInLocalModeCompleted", 0);
        // The int arguments 2 and 3 reach the callback widened to doubles.
        event(p -> p.on_board_scale_changed("b", 1.5, 2, 3), "onTEBScaleChanged", "b", 1.5, 2.0, 3.0);
        event(p -> p.on_board_h5ppt_down_grade("f", 1), "onTEBH5pptDownGrade", "f", 1);
        event(p -> p.on_board_draw_status_changed(1), "onTEBDrawStatusChanged", 1);
        event(p -> p.on_ppt_media_status_changed("f", "m", 1, 2.5), "onTEBH5PPTMediaStatusChanged", "f", "m", 1, 2.5);
        event(p -> p.on_offline_warning(3), "onTEBOfflineWarning", 3);
        event(p -> p.on_class_group_status_changed(true, "c", 1, "t"), "onTEBClassGroupStatusChanged", true, "c", 1, "t");
    }

    @Test
    public void jsonPayloadsAreParsedForTheCallback() {
        b = loadedBoard();
        // The page sends an array of JSON strings. The first string is parsed into ElementItem
        // objects, including the nested bounding box width.
        String[] items = {"[{\"elementId\":\"e1\",\"type\":1,\"left\":2,\"top\":3,\"boundingbox\":{\"width\":5}}]", ""};
        b.heard.clear();
        fromPage(() -> b.page().on_selected_element(items));
        TEduBoardController.ElementItem item = ((List<TEduBoardController.ElementItem>) b.heard("onTEBSelectElement")[0]).get(0);
        assertEquals(Arrays.asList("e1", 1, 2, 3, 5), Arrays.asList(item.elementId, item.type, item.left, item.top, item.boundingbox.width));
        fromPage(() -> b.page().on_element_position_change(items, 2));
        Object[] moved = b.heard("onTEBElementPositionChange");
        assertEquals("e1", ((List<TEduBoardController.ElementItem>) moved[0]).get(0).elementId);
        assertEquals(2, moved[1]);
        // A null array gives an empty list, not null.
        fromPage(() -> b.page().on_selected_element(null));
        assertEquals(Collections.emptyList(), b.heard("onTEBSelectElement")[0]);
        // Progress and duration are passed on as floats.
        event(p -> p.on_video_status_changed("{\"fileId\":\"f\",\"status\":2,\"progress\":1.5,\"duration\":10}"), "onTEBVideoStatusChanged", "f", 2, 1.5f, 10f);
        event(p -> p.on_audio_status_changed("{\"elementId\":\"e\",\"status\":3,\"progress\":0.5,\"duration\":4}"), "onTEBAudioStatusChanged", "e", 3, 0.5f, 4f);
        event(p -> p.on_h5file_status_changed("{\"fileId\":\"f\",\"status\":2}"), "onTEBH5FileStatusChanged", "f", 2);
        // A status that is not a number, here "ready", comes out as 1.
        event(p -> p.on_h5file_status_changed("{\"fileId\":\"f\",\"status\":\"ready\"}"), "onTEBH5FileStatusChanged", "f", 1);
        // The permission list becomes a List, and the role object becomes a Map of lists.
        event(p -> p.on_board_permission_changed("[\"draw\"]", "{\"creator\":[\"u1\"]}"), "onTEBPermissionChanged",
                Collections.singletonList("draw"), Collections.singletonMap("creator", Collections.singletonList("u1")));
        event(p -> p.on_board_cursor_position("{\"x\":3,\"y\":4}"), "onTEBCursorPositionChanged", new Point(3, 4));
        event(p -> p.on_board_scroll_change("{\"boardId\":\"b\",\"trigger\":1,\"scrollLeft\":2.5,\"scrollTop\":3,\"scale\":100}"),
                "onTEBScrollChanged", "b", 1, 2.5, 3.0, 100.0);
        event(p -> p.on_text_element_status_change("{\"status\":\"s\",\"id\":\"e\",\"value\":\"v\",\"left\":1,\"top\":2}"),
                "onTEBTextElementStatusChange", "s", "e", "v", 1, 2);
        b.heard.clear();
        // Unparsable permission JSON causes no callback at all.
        fromPage(() -> b.page().on_board_permission_changed("not json", "{}"));
        assertNull(b.heard("onTEBPermissionChanged"));
    }

    @Test
    public void loadErrorsFromThePageRetryOrStayQuiet() {
        b = loadedBoard();
        String url = b.web.getUrl();
        // Neither error code reaches onTEBError; instead the view ends up on a different
        // TEduBoard_Android.html URL.
        fromPage(() -> b.page().on_error(103, "create failed"));
        fromPage(() -> b.page().on_error(3, "load failed"));
        assertTrue(b.heard.isEmpty());
        assertTrue(b.web.getUrl(), !url.equals(b.web.getUrl()) && b.web.getUrl().endsWith("TEduBoard_Android.html"));
    }
}
