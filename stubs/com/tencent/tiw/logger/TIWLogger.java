// Stand-in for the board logger: each entry becomes one line in <fileDir>/tiw_board.log and one
// line of android.util.Log.
package com.tencent.tiw.logger;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each entry goes to android.util.Log and, when the config names a directory, is appended to the
 * file there. logStart and logEnded pair by name to add the elapsed milliseconds; an unmatched
 * logEnded adds none.
 */
public class TIWLogger {
    public static final String FILE_NAME = "tiw_board.log";

    private final String sessionId = UUID.randomUUID().toString();
    private final String globalRandom = String.valueOf(new java.util.Random().nextInt(Integer.MAX_VALUE));
    private final Map<String, Long> starts = new HashMap<>();
    private TIWLoggerConfig config = new TIWLoggerConfig();

    public TIWLogger(Context context) {
    }

    public synchronized void setConfig(TIWLoggerConfig config) {
        this.config = config;
    }

    public void log(TIWLogParam param) {
        write(param, "");
    }

    public synchronized void logStart(String name) {
        starts.put(name, System.currentTimeMillis());
    }

    public void logEnded(String name, TIWLogParam param) {
        Long start;
        synchronized (this) {
            start = starts.remove(name);
        }
        write(param, start == null ? "" : " cost:" + (System.currentTimeMillis() - start) + "ms");
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getGlobalRandom() {
        return globalRandom;
    }

    private synchronized void write(TIWLogParam p, String cost) {
        String line = "level:" + p.level + " module:" + p.module + " action:" + p.actionName
                + " param:" + p.actionParam + " ext:" + p.actionExt + " code:" + p.errorCode
                + " desc:" + p.errorDesc + cost;
        Log.i(p.module == null ? "TIWLogger" : p.module, line);
        if (config.fileDir == null) {
            return;
        }
        File dir = new File(config.fileDir);
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, FILE_NAME), true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            Log.e("TIWLogger", "write log failed: " + e);
        }
    }
}
