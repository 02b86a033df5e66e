/*
 * Checks that the controller's media, class-group, local-mode, permission and other calls each
 * turn into the exact JavaScript sent to the page, and that its getters turn the page's answers
 * into Java values. Each test takes a loaded board from BoardTestSupport. Board.sent records the
 * scripts one batch of calls sends, and the test compares them in order with an expected list.
 * Getters go through Board.ask, which plays the page answering from another thread while the
 * getter waits.
 */
package com.tencent.teduboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class BoardMediaTest extends BoardTestSupport {

    @Test
    public void mediaAndClassGroupCallsSendTheirScripts() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // The expected list pins the order and the exact text of each script, so each call in the
        // lambda must send one script in that order. Floats appear as 1.5 and 2.5, booleans are
        // unquoted and string arguments are double-quoted.
        assertEquals(Arrays.asList(
                "this.board.showVideoControl(true)",
                "this.board.playVideo()",
                "this.board.pauseVideo()",
                "this.board.seekVideo(1.5)",
                "this.board.setSyncVideoStatusEnable(true,false)",
                "this.board.startSyncVideoStatus(5)",
                "this.board.stopSyncVideoStatus()",
                "this.board.enableAudioControl(true)",
                "this.board.playAudio(\"a1\")",
                "this.board.pauseAudio(\"a1\")",
                "this.board.seekAudio(\"a1\",2.5)",
                "this.board.setAudioVolume(\"a1\",0.5)",
                "this.board.setSyncAudioStatusEnable(true)",
                "this.board.playH5PPTVideo([\"v1\"])",
                "this.board.playH5PPTAudio([])",
                "this.board.pauseH5PPTVideo([\"v1\"])",
                "this.board.pauseH5PPTAudio([\"a1\"])",
                "this.board.soundMuteForPPT(true)",
                "this.board.addBoardToClassGroup(\"c1\",\"b1\")",
                "this.board.addUserToClassGroup(\"c1\",\"u1\")",
                "this.board.gotoClassGroupBoard(\"b1\")",
                "this.board.removeBoardInClassGroup(\"c1\",\"b1\")",
                "this.board.removeClassGroup(\"c1\")",
                "this.board.removeUserInClassGroup(\"c1\",\"u1\")",
                "this.board.resetClassGroup()",
                "this.board.setClassGroupEnable(true)",
                "this.board.setClassGroupTitle(\"c1\",\"T\")",
                "this.board.setClassGroup(\"c1\",[\"u1\"],[],\"b1\",\"T\")"
        ), b.sent(() -> {
            c.showVideoControl(true);
            c.playVideo();
            c.pauseVideo();
            c.seekVideo(1.5f);
            c.setSyncVideoStatusEnable(true, false);
            c.startSyncVideoStatus(5);
            c.stopSyncVideoStatus();
            c.enableAudioControl(true);
            c.playAudio("a1");
            c.pauseAudio("a1");
            c.seekAudio("a1", 2.5f);
            c.setAudioVolume("a1", 0.5f);
            c.setSyncAudioStatusEnable(true);
            c.playH5PPTVideo(Collections.singletonList("v1"));
            // A null list is sent as an empty JavaScript array, as the playH5PPTAudio([]) line in
            // the expected list shows.
            c.playH5PPTAudio(null);
            c.pauseH5PPTVideo(Collections.singletonList("v1"));
            c.pauseH5PPTAudio(Collections.singletonList("a1"));
            c.soundMuteForPPT(true);
            c.addBoardToClassGroup("c1", "b1");
            c.addUserToClassGroup("c1", "u1");
            c.gotoClassGroupBoard("b1");
            c.removeBoardInClassGroup("c1", "b1");
            c.removeClassGroup("c1");
            c.removeUserInClassGroup("c1", "u1");
            c.resetClassGroup();
            c.setClassGroupEnable(true);
            c.setClassGroupTitle("c1", "T");
            // A null user list in setClassGroup also becomes [], here in the middle of the
            // argument list.
            c.setClassGroup("c1", Collections.singletonList("u1"), null, "b1", "T");
        }));
    }

    @Test
    public void localModePermissionAndOtherCallsSendTheirScripts() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        HashMap<String, String> proxy = new HashMap<>();
        proxy.put("cos", "proxy.example");
        // Quoting differs between scripts. Permission lists use single quotes, with a quote inside
        // escaped as \', while most others use double-quoted JSON strings, and some end with a
        // semicolon. The text must match character for character.
        assertEquals(Arrays.asList(
                "this.board.importInLocalMode(\"data\")",
                "this.board.importInLocalMode(\"data\", \"b1\")",
                "this.board.enablePermissionChecker(['a'], ['b\\'c']);",
                "this.board.disablePermissionChecker(['a']);",
                "this.board.resetPermissionChecker()",
                "this.board.disablePointerEventResponding(true);",
                "this.board.setAccessibleUsers([\"u1\"],[1],[])",
                "this.board.setMouseToolBehavior({\"turnPage\":{\"whiteBoard\":true,\"h5PPT\":false,\"imgPPT\":true,\"imgFile\":false}})",
                "this.board.setMathGraphType(2,true)",
                "this.board.useMathTool(1)",
                "this.board.loadCustomResource('https://r.example/x.js',2,30)",
                "setProxyServer({\"cos\":\"proxy.example\"})",
                "this.board.addBackupDomain(\"a.example\",\"b.example\",10)",
                "this.board.removeBackupDomain(\"a.example\",\"b.example\")",
                "this.board.setLogLevel(1)",
                "this.board.setSyncFps(10)",
                "this.board.setScrollBarVisible(true)",
                "this.board.setOwnerNickNameVisible(true)",
                "this.board.enableShowGraffiti(false)",
                "this.board.addSnapshotMark()",
                "this.board.setNextTextInput('t',true)",
                "this.board.setTextValue('e1','{\\\"value\\\":\\\"it\\'s\\\"}')",
                "this.board.syncRemoteTime(\"b1\",5)"
        ), b.sent(() -> {
            c.importInLocalMode("data");
            c.importInLocalMode("data", "b1");
            c.enablePermissionChecker(Collections.singletonList("a"), Collections.singletonList("b'c"));
            c.disablePermissionChecker(Collections.singletonList("a"));
            c.resetPermissionChecker();
            c.disablePointerEventResponding(true);
            c.setAccessibleUsers(Collections.singletonList("u1"), Collections.singletonList(1), null);
            // This all-null call has no entry in the expected list, so it must send no script at
            // all. The single setAccessibleUsers line comes from the call above, with its null
            // third list sent as [].
            c.setAccessibleUsers(null, null, null);
            // The four flags become the whiteBoard, h5PPT, imgPPT and imgFile fields of the
            // turnPage object, in that order.
            c.setMouseToolBehavior(true, false, true, false);
            c.setMathGraphType(2, true);
            c.useMathTool(1);
            // The Java arguments 30 and 2 appear in the script as 2,30, so these two numbers reach
            // the page in reverse order.
            c.loadCustomResource("https://r.example/x.js", 30, 2);
            // The proxy map is sent as a JSON object to a global setProxyServer function, not to
            // this.board.
            c.setProxyServer(proxy);
            c.addBackupDomain("a.example", "b.example", 10);
            c.removeBackupDomain("a.example", "b.example");
            c.setLogLevel(1);
            c.setSyncFps(10);
            c.setScrollBarVisible(true);
            c.setOwnerNickNameVisible(true);
            c.enableShowGraffiti(false);
            c.addSnapshotMark();
            c.setNextTextInput("t", true);
            // The text value is wrapped in a JSON object whose quotes are backslash-escaped and
            // whose apostrophe becomes \', so "it's" can sit inside a single-quoted JavaScript
            // string.
            c.setTextValue("e1", "it's");
            c.syncRemoteTime("b1", 5);
        }));
    }

    @Test
    public void mediaClassGroupAndLocalModeGettersParseThePagesAnswer() {
        Board b = loadedBoard();
        TEduBoardController c = b.controller;
        // The page answers with the string "0.5", which the getter parses to the float 0.5. The
        // next line checks that the question was sent as a script that stores the result and hands
        // it to the bridge's answer method.
        assertEquals(0.5f, b.ask(() -> c.getAudioVolume("a1"), "onGetAudioVolume", p -> p.onGetAudioVolume("0.5")), 0);
        assertEquals("var ret = this.board.getAudioVolume(\"a1\");  myandroid.onGetAudioVolume(ret)", b.lastScript());
        // String arrays from the page come back as lists in the same order.
        assertEquals(Arrays.asList("c1", "c2"), b.ask(c::getAllClassGroupIds, "onGetAllClassGroupIds", p -> p.onGetAllClassGroupIds(new String[]{"c1", "c2"})));
        assertTrue(b.ask(c::getClassGroupEnable, "onGetClassGroupEnable", p -> p.onGetClassGroupEnable("true")));
        assertEquals(Collections.singletonList("c1"), b.ask(() -> c.getClassGroupIdByUserId("u1"), "onGetClassGroupIdByUserId",
                p -> p.onGetClassGroupIdByUserId(new String[]{"c1"})));
        // The group info arrives as one JSON string, and its arrays become lists in the GroupInfo
        // fields.
        TEduBoardController.GroupInfo group = b.ask(() -> c.getClassGroupInfoByGroupId("c1"), "onGetClassGroupInfoByGroupId", p -> p.onGetClassGroupInfoByGroupId(
                "{\"classGroupId\":\"c1\",\"boards\":[\"b1\"],\"users\":[\"u1\"],\"currentBoardId\":\"b1\",\"title\":\"T\"}"));
        assertEquals(Arrays.asList("c1", Collections.singletonList("b1"), Collections.singletonList("u1"), "b1", "T"),
                Arrays.asList(group.classGroupId, group.boards, group.users, group.currentBoardId, group.title));
        assertEquals("exported", b.ask(c::exportInLocalMode, "onExportInLocalMode", p -> p.onExportInLocalMode("exported")));
        // A null answer to exportInLocalMode yields an empty string, not null.
        assertEquals("", b.ask(() -> c.exportInLocalMode("rule"), "onExportInLocalMode", p -> p.onExportInLocalMode(null)));
        assertEquals("var ret = this.board.exportInLocalMode(\"rule\");  myandroid.onExportInLocalMode(ret)", b.lastScript());
        // The sync time arrives as decimal text and is parsed to a long, here 1700000000000, which
        // is too large for an int.
        assertEquals(1700000000000L, (long) b.ask(c::getSyncTime, "onGetSyncTime", p -> p.onGetSyncTime("1700000000000")));
    }
}
