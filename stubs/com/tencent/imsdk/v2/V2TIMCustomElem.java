// Stand-in for the V2 IM SDK's custom element.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] data;
    private final byte[] extension;

    V2TIMCustomElem(byte[] data, byte[] extension) {
        this.data = data;
        this.extension = extension;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getExtension() {
        return extension;
    }
}
