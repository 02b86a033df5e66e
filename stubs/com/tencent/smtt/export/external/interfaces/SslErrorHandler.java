// Stand-in for the browser engine's SslErrorHandler; the board only passes it on.
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {
}
