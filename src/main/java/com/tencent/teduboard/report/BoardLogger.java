/*
 * A static facade over one shared TIWLogger for reporting board events. init or setup must run
 * first. Until then logger is null, every logging call does nothing, and the two getters return an
 * empty string. The level methods pass numeric levels through log and buildParam: info 1, warn 2,
 * debug 3, error 4. logStart and logEnd hand a function name to the logger's start and end calls,
 * and logEnd builds its own parameter record.
 */
package com.tencent.teduboard.report;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.teduboard.TEduBoardController;
import com.tencent.tiw.logger.TIWLogParam;
import com.tencent.tiw.logger.TIWLogger;
import com.tencent.tiw.logger.TIWLoggerConfig;

/**
 * 白板打点接口
 */
public class BoardLogger
{
    /**
     * All methods share this instance. Each init call replaces it, while setup keeps an existing
     * instance and only swaps its config.
     */
    private static TIWLogger logger;
    
    public static void init(Context context)
    {
        logger = new TIWLogger(context);
        TIWLoggerConfig config = new TIWLoggerConfig();
        config.business = "tiw_board_sdk";
        // enterId, business and fileDir are fixed here. A caller that needs other values uses
        // setup with its own config.
        config.enterId = 0;
        config.webSdkVersion = TEduBoardController.getWebVersion();
        config.fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        logger.setConfig(config);
    }

    public static void setup(Context context, TIWLoggerConfig config)
    {
        if(logger == null) {
            logger = new TIWLogger(context);
        }
        logger.setConfig(config);
    }

    private static TIWLogParam buildParam(int level, String module, String actionName, String actionParam, String actionExt, int errorCode, String errorDesc, Throwable exception)
    {
        TIWLogParam param = new TIWLogParam();

        param.level = level;
        param.module = module;
        param.actionName = actionName;

        // A null or empty actionParam becomes "", so the param never carries null there. actionExt
        // and errorDesc, by contrast, keep their defaults when empty.
        if (TextUtils.isEmpty(actionParam))
        {
            actionParam = "";
        }
        param.actionParam = actionParam;

        if (!TextUtils.isEmpty(actionExt))
        {
            param.actionExt = actionExt;
        }

        param.errorCode = errorCode;
        param.collectNetInfo = TEduBoardController.enableCollectNetInfo();

        if (!TextUtils.isEmpty(errorDesc))
        {
            param.errorDesc = errorDesc;
        }

        if (exception != null)
        {
            // Only the top stack frame is recorded, meaning the method and line where the
            // exception was created.
            param.errorStack = exception.getStackTrace()[0].toString();
        }

        return param;
    }

    private static void log(int level, String module, String actionName, String actionParam, String actionExt, int errorCode, String errorDesc, Throwable exception)
    {
        if (logger == null) return;
        TIWLogParam param = buildParam(level, module, actionName, actionParam, actionExt, errorCode, errorDesc, exception);
        logger.log(param);
    }

    public static void logStart(String functionName)
    {
        if (logger == null) return;
        logger.logStart(functionName);
    }

    public static void logEnd(String functionName, int level, String module, String actionName, String actionParam, String actionExt, int errorCode, String errorDesc, Throwable exception)
    {
        if (logger == null) return;
        TIWLogParam param = new TIWLogParam();

        param.level = level;
        param.module = module;
        param.actionName = actionName;

        // The parameter is wrapped in parentheses, so "a=1" is sent as "(a=1)" and a null or empty
        // one as "()"; buildParam sends "" instead.
        actionParam = "(" + (TextUtils.isEmpty(actionParam) ? "" : actionParam) + ")";
        param.actionParam = actionParam;
        param.collectNetInfo = TEduBoardController.enableCollectNetInfo();

        if (!TextUtils.isEmpty(actionExt))
        {
            param.actionExt = actionExt;
        }

        param.errorCode = errorCode;
        if (!TextUtils.isEmpty(errorDesc))
        {
            param.errorDesc = errorDesc;
        }

        // As in buildParam, only the top frame of the stack trace is kept.
        if(exception!=null && exception.getStackTrace()[0] != null)
        {
            param.errorStack = exception.getStackTrace()[0].toString();
        }

        logger.logEnded(functionName, param);
    }

    public static void info(String module, String actionName, String actionParam)
    {
        if (logger == null) return;
        log(1, module, actionName, actionParam, null, 0, null, null);
    }

    public static void warn(String module, String actionName, String actionParam)
    {
        if (logger == null) return;
        log(2, module, actionName, actionParam, null, 0, null, null);
    }

    public static void warnWithExt(String module, String actionName, String actionParam, String actionExt)
    {
        if (logger == null) return;
        log(2, module, actionName, actionParam, actionExt, 0, null, null);
    }

    public static void warnWithCode(String module, String actionName, String actionParam, int errorCode, String errorDesc)
    {
        if (logger == null) return;
        log(2, module, actionName, actionParam, null, errorCode, errorDesc, null);
    }

    public static void error(String module, String actionName, String actionParam, int errorCode, String errorDesc)
    {
        if (logger == null) return;
        log(4, module, actionName, actionParam, null, errorCode, errorDesc, null);
    }

    public static void debug(String module, String actionName, String actionParam)
    {
        if (logger == null) return;
        log(3, module, actionName, actionParam, null, 0, null, null);
    }

    public static String getSessionId() {
        // Before init, this returns an empty string rather than null.
        if ( logger == null) return "";
        return logger.getSessionId();
    }

    public static String getGlobalRandom() {
        if ( logger == null) return "";
        return logger.getGlobalRandom();
    }
}
