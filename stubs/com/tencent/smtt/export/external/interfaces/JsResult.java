// Stand-in for the browser engine's JsResult; the board only passes it on.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
}
