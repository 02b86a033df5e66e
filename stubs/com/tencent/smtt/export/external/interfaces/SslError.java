// Stand-in for the browser engine's SslError; the board only passes it on.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
}
