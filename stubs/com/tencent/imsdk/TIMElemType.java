// Stand-in for the legacy IM SDK's element types.
package com.tencent.imsdk;

public enum TIMElemType {
    Custom, File
}
