package com.tencent.teduboard.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.teduboard.txlog.TXLogBridge;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Stores byte blobs as files under a directory derived from the app package name on external
 * storage.
 */
public class FileCache
{
    private final String                logTag        = FileCache.class.getSimpleName();
    
    String cacheDir;
    String packageName;

    public FileCache(Context context)
    {
        packageName = context.getPackageName();
        // Dots in the package name become folders, so "a.b.c" gives
        // ".../tencent/boardsdk/a/b/c/imcache/". The trailing slash lets a file name be appended
        // directly.
        cacheDir = Environment.getExternalStorageDirectory().getPath() + "/tencent/boardsdk/" + packageName.replace(".", "/") + "/imcache/";
        PathUtil.createDir(cacheDir);
    } 

    /*
     * return the cache path of a file
     * 	
     * @params:
     *      fileId     = file name inside the cache directory
     */
    public String getCachePath(String fileId)
    {
        // No separator is added here because cacheDir already ends with "/".
        return cacheDir + fileId;
    }

    /**
     * 读取文件
     * @param fileId
     * @return
     */
    public byte[] readFile(String fileId) {

        if(TextUtils.isEmpty(fileId))
        {
            return null;
        }
        String storagePath = cacheDir + fileId;

        if (!PathUtil.exists(storagePath))
        {
            return null;
        }

        File file = PathUtil.toFile(storagePath);
        // The array is sized to the file length at this moment, and readFully then expects exactly
        // that many bytes.
        byte[] content = new byte[(int) file.length()];

        BufferedInputStream bis = null;
        try
        {
            bis = new BufferedInputStream(new FileInputStream(file));
            DataInputStream  dis = new DataInputStream(bis);
            dis.readFully(content);
            dis.close();
        }
        catch (IOException e)
        {
            // a read error gives null, like a missing file
            content = null;
        }
        finally
        {
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                    // ignored
                }
            }
        }
        return content;
    }

    /*
     * save content to a new file in the cache directory
     *
     *
     * @params:
     *      content    bytes to write
     * @return the file path, or null if writing failed
     */
    public String saveToFile(byte[] content)
    {
        if(content == null || content.length == 0)
        {
            return null;
        }
        // The name is a random UUID, so two saves in the same millisecond get their own files. The
        // returned value is the full path, not a name relative to cacheDir.
        String filePath = cacheDir + UUID.randomUUID();
        boolean error = false;
        BufferedOutputStream bos = null;
        try
        {
            File file = new File(filePath);
            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));
            DataOutputStream dos = new DataOutputStream(bos);
            dos.write(content);
            dos.close();
        }
        catch (IOException e)
        {
            error = true;
        }
        finally
        {
            // Closing bos again covers the case where write threw before dos.close. Closing an
            // already closed stream is a no-op.
            try
            {
                if (bos != null)
                {
                    bos.close();
                }
            }
            catch (IOException e)
            {
                TXLogBridge.debug(logTag, "saveToFile: close BufferedOutputStream failed.");
            }
        }
        // Only create or write failures give null. A failed close is logged and does not change
        // the result.
        return error ? null : filePath;
    }
}
