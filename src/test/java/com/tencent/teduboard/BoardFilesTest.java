/*
 * Checks the controller's file calls by the scripts they send, the ids they read back, and how the
 * page's answers are parsed. Some inputs are refused before anything is sent: an empty file id to
 * clear, an empty image list, a plain http video URL, and one form of transcode result. A local
 * file is read and encoded on the work thread and only then sent for transcoding. The page's
 * transcode progress is mapped onto a result object with numeric statuses.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.MimeTypeMap;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardFilesTest extends BoardTestSupport {

    @Test
    public void fileCallsSendTheirScripts() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // clearFileDraws("") sends nothing, so eight calls give seven scripts. The remark "it's"
        // is sent inside double quotes as it stands.
        assertEquals(Arrays.asList(
                "this.board.deleteFile('f1')",
                "this.board.switchFile('f1')",
                "this.board.switchFile('f1','b1',2)",
                "clearFileDraws(\"f1\")",
                "this.board.setBoardRemark(\"b1\",\"it's\")",
                "this.board.setDownGradeEnable('k', 3, true)",
                "this.board.getFileTranscodeProgress({taskId:'task1'})"
        ), b.sent(() -> {
            c.deleteFile("f1");
            c.switchFile("f1");
            c.switchFile("f1", "b1", 2);
            c.clearFileDraws("f1");
            c.clearFileDraws("");
            c.setBoardRemark("b1", "it's");
            c.setDownGradeEnable("k", 3, true);
            c.getFileTranscodeProgress("task1");
        }));
    }

    @Test
    public void addingFilesReturnsThePagesFileId() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        TEduBoardController.TEduBoardTranscodeFileResult result =
                new TEduBoardController.TEduBoardTranscodeFileResult("T", "https://f.example/a", 3, "960x540");
        assertEquals("fid1", b.ask(() -> c.addTranscodeFile(result, true), "onAddTranscodeFile", p -> p.onAddTranscodeFile("fid1")));
        // The result is sent as JSON followed by the flag, and the page's return value comes back
        // through onAddTranscodeFile.
        assertEquals("var ret = this.board.addTranscodeFile({\"title\":\"T\",\"resolution\":\"960x540\",\"url\":\"https:\\/\\/f.example\\/a\",\"pages\":3}, true );"
                + "  myandroid.onAddTranscodeFile(ret)", b.lastScript());
        TEduBoardController.TEduBoardTranscodeFileResult quoted =
                new TEduBoardController.TEduBoardTranscodeFileResult("Tom's \\deck", "https://f.example/a", 3, "960x540");
        b.ask(() -> c.addTranscodeFile(quoted, true), "onAddTranscodeFile", p -> p.onAddTranscodeFile("fid1"));
        // JSON doubles the backslash but leaves the apostrophe alone, since the string is in
        // double quotes.
        assertTrue(b.lastScript(), b.lastScript().startsWith("var ret = this.board.addTranscodeFile({\"title\":\"Tom's \\\\deck\","));
        // An empty title with a plain URL sends nothing and returns "".
        assertEquals(Collections.emptyList(), b.sent(() -> assertEquals("",
                c.addTranscodeFile(new TEduBoardController.TEduBoardTranscodeFileResult("", "https://f.example/a"), true))));
        // The same empty title with a for_tiw=1 URL and flag false is sent, and it returns the
        // page's id.
        assertEquals("fid2", b.ask(() -> c.addTranscodeFile(new TEduBoardController.TEduBoardTranscodeFileResult("", "https://f.example/a?for_tiw=1"), false),
                "onAddTranscodeFile", p -> p.onAddTranscodeFile("fid2")));
        assertEquals("fid3", b.ask(() -> c.addImagesFile(Arrays.asList("a.png", "b.png"), "imgs", true), "onaddImagesFile", p -> p.onaddImagesFile("fid3")));
        assertEquals("var ret = this.board.addImagesFile([\"a.png\",\"b.png\"],\"imgs\",true);  myandroid.onaddImagesFile(ret)", b.lastScript());
        // An empty image list returns "" without asking the page.
        assertEquals("", c.addImagesFile(Collections.emptyList(), "imgs", true));
        assertEquals("fid4", b.ask(() -> c.addVideoFile("https://v.example/a.mp4", "a", true), "onAddVideoFile", p -> p.onAddVideoFile("fid4")));
        assertEquals("var ret = this.board.addVideoFile(\"https:\\/\\/v.example\\/a.mp4\",\"a\",true);  myandroid.onAddVideoFile(ret)", b.lastScript());
        assertEquals(Collections.emptyList(), b.sent(() -> assertEquals("", c.addVideoFile("http://v.example/a.mp4", "a", true))));
        assertEquals("fid5", b.ask(() -> c.addH5File("https://h5.example/", "h", false), "onAddH5File", p -> p.onAddH5File("fid5")));
        assertEquals("var ret = this.board.addH5File(\"https:\\/\\/h5.example\\/\",\"h\",false);  myandroid.onAddH5File(ret)", b.lastScript());
    }

    @Test
    public void fileGettersParseThePagesAnswer() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // The page's keys map onto differently named fields: fid to fileId, downloadURL to
        // downloadUrl, currentPageIndex to pageIndex, pptMediaInfo to mediaInfo.
        String info = "{\"fid\":\"f1\",\"title\":\"T\",\"downloadURL\":\"d\",\"pageCount\":2,\"currentPageIndex\":1,\"fileType\":3,"
                + "\"boardInfoList\":[{\"boardId\":\"b1\",\"backgroundUrl\":\"u1\",\"backgroundColor\":\"rgba(1,2,3,1)\"}],"
                + "\"pptMediaInfo\":{\"videoIDList\":[\"v1\"],\"audioIDList\":[]}}";
        assertEquals("f1", b.ask(c::getCurrentFile, "onGetCurrentFile", p -> p.onGetCurrentFile("f1")));
        TEduBoardController.TEduBoardFileInfo file = b.ask(() -> c.getFileInfo("f1"), "onGetFileInfo", p -> p.onGetFileInfo(info));
        assertEquals("var file = this.board.getFileInfo('f1');var ret = JSON.stringify(file);myandroid.onGetFileInfo(ret);", b.lastScript());
        assertEquals(Arrays.asList("f1", "T", "d", 2, 1, 3), Arrays.asList(file.fileId, file.title, file.downloadUrl, file.pageCount, file.pageIndex, file.fileType));
        assertEquals("b1", file.boardInfoList.get(0).boardId);
        // rgba(1,2,3,1) parses with alpha 1 scaled to 255.
        assertEquals(new TEduBoardController.TEduBoardColor(1, 2, 3, 255), file.boardInfoList.get(0).backgroundColor);
        assertEquals(Collections.singletonList("v1"), file.mediaInfo.videoIDList);
        List<TEduBoardController.TEduBoardFileInfo> files = b.ask(c::getFileInfoList, "getFileInfoList",
                p -> p.onGetAllFileInfo(new String[]{"[" + info + "]", "", "[{\"fid\":\"f2\"}]"}));
        assertEquals(Arrays.asList("f1", "f2"), Arrays.asList(files.get(0).fileId, files.get(1).fileId));
        assertEquals(Arrays.asList("b1", "b2"), b.ask(() -> c.getFileBoardList("f1"), "onGetBoardByFile", p -> p.onGetBoardByFile(new String[]{"b1", "b2"})));
        assertEquals(Collections.singletonList("t1.png"), b.ask(() -> c.getThumbnailImages("f1"), "onGetThumbnailImages", p -> p.onGetThumbnailImages(new String[]{"t1.png"})));
        Map<String, String> remarks = new HashMap<>();
        remarks.put("1", "first");
        // A JSON object of page number to text becomes a Map.
        assertEquals(remarks, b.ask(() -> c.getPPTRemarks("f1", 1), "onGetPPTRemarks", p -> p.onGetPPTRemarks("{\"1\":\"first\"}")));
        assertEquals(remarks, b.ask(() -> c.getBoardRemark("b1"), "getBoardRemark", p -> p.onGetBoardRemark("{\"1\":\"first\"}")));
        assertEquals("getBoardRemark(\"b1\");", b.lastScript());
        // A null answer gives a null map.
        assertEquals(null, b.ask(() -> c.getBoardRemark("b1"), "getBoardRemark", p -> p.onGetBoardRemark(null)));
    }

    @Test
    public void aLocalFileIsReadOnTheWorkThreadThenSentForTranscoding() throws Exception {
        Board b = loadedBoard();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        File pdf = new File(context.getCacheDir(), "lesson.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        TEduBoardController.TEduBoardTranscodeConfig config = new TEduBoardController.TEduBoardTranscodeConfig();
        config.isStaticPPT = true;
        // An empty path and a missing file are both dropped before any script is sent.
        assertEquals(Collections.emptyList(), b.sent(() -> {
            b.controller.applyFileTranscode("", config);
            b.controller.applyFileTranscode(new File(context.getCacheDir(), "none.pdf").getPath(), config);
        }));
        b.controller.applyFileTranscode(pdf.getPath(), config);
        await(() -> b.lastScript().startsWith("this.board.applyFileTranscode("));
        // The file goes out as JSON, with slashes escaped as \/. The config is a JSON string
        // inside single quotes with its inner quotes escaped, and unset resolutions appear as "".
        assertEquals("this.board.applyFileTranscode({\"data\":\"data:application\\/pdf;base64,"
                + Base64.encodeToString("%PDF-1.4".getBytes(), Base64.NO_WRAP) + "\",\"name\":\"lesson.pdf\",\"userData\":\""
                + pdf.getPath().replace("/", "\\/") + "\"},'{\\\"minResolution\\\":\\\"\\\",\\\"isStaticPPT\\\":true,\\\"thumbnailResolution\\\":\\\"\\\"}')",
                b.lastScript());

        fromPage(() -> b.page().on_transcode_progress("{\"code\":\"0\",\"message\":\"ok\",\"status\":\"PROCESSING\",\"taskId\":\"t1\","
                + "\"pages\":3,\"progress\":50,\"resultUrl\":\"r\",\"title\":\"T\",\"userData\":\"ud\"}"));
        // The callback receives userData, code, message and the parsed result, in that order.
        Object[] progress = b.heard("onTEBFileTranscodeProgress");
        assertEquals(Arrays.asList("ud", "0", "ok"), Arrays.asList(progress).subList(0, 3));
        TEduBoardController.TEduBoardTranscodeFileResult result = (TEduBoardController.TEduBoardTranscodeFileResult) progress[3];
        // The "PROCESSING" status maps to 5, and the integer progress 50 becomes 50f.
        assertEquals(Arrays.asList(5, "t1", 3, 50f, "r", "T"), Arrays.asList(result.status, result.taskid, result.pages, result.progress, result.url, result.title));
        fromPage(() -> b.page().on_transcode_progress("{\"status\":\"FINISHED\",\"pages\":\"many\",\"title\":\"T\"}"));
        result = (TEduBoardController.TEduBoardTranscodeFileResult) b.heard("onTEBFileTranscodeProgress")[3];
        // "FINISHED" maps to 6. With a non-numeric pages value the title stays null, even though
        // the JSON has one.
        assertTrue(result.status == 6 && result.title == null);
    }
}
