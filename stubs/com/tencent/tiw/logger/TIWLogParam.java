// Stand-in for one entry of the board logger: the fields the board sets.
package com.tencent.tiw.logger;

public class TIWLogParam {
    public int level;
    public String module;
    public String actionName;
    public String actionParam;
    public String actionExt;
    public int errorCode;
    public String errorDesc;
    public String errorStack;
    public boolean collectNetInfo;
}
