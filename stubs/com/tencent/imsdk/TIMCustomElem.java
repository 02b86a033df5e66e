// Stand-in for the legacy IM SDK's custom element.
package com.tencent.imsdk;

/**
 * Holds a custom element's data and ext bytes.
 */
public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private byte[] ext;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }
}
