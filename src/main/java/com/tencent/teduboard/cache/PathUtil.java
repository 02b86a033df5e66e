package com.tencent.teduboard.cache;

import android.content.Context;

import java.io.File;

/**
 * Path helpers for the IM file cache and the board's log directory.
 */
public class PathUtil
{
    public static boolean createDir(String path)
    {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path)
    {
        return new File(path).exists();
    }

    public static File toFile(String path)
    {
        return new File(path);
    }

    /**
     * The logger writes its files under the app's files directory, in "log".
     */
    public static String getLogDir(Context context)
    {
        return new File(context.getFilesDir(), "log").getAbsolutePath();
    }
}
