// Stand-in for the legacy IM SDK's file element: the file's bytes travel with the message.
package com.tencent.imsdk;

import java.io.FileOutputStream;
import java.io.IOException;

public class TIMFileElem extends TIMElem {
    private String fileName;
    String path;
    byte[] data;

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Writes the bytes read at send time instead of downloading them, as the SDK does.
     */
    public void getToFile(String path, TIMCallBack callback) {
        if (data == null) {
            callback.onError(-1, "download failed: the message carries no file");
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            callback.onError(-1, "download failed: " + e);
            return;
        }
        callback.onSuccess();
    }
}
