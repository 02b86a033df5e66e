// Stand-in for the board logger's configuration: the fields the board sets.
package com.tencent.tiw.logger;

public class TIWLoggerConfig {
    public String nativeSdkVersion;
    public String webSdkVersion;
    public String business;
    public int enterId;
    public int sdkAppId;
    public long roomId;
    public String userId;
    /** Directory of the log file; created when missing. */
    public String fileDir;
}
