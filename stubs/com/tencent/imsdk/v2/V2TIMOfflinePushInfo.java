// Stand-in for the V2 IM SDK's offline push information; the board sends none.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
