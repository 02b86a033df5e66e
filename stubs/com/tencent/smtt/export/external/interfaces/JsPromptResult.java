// Stand-in for the browser engine's JsPromptResult; the board only passes it on.
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {
}
