// Stand-in for the IM SDK's BaseManager: isV2Api says which API generation the app uses (a test
// sets it to false for the legacy one).
package com.tencent.imsdk.manager;

public class BaseManager {
    private static final BaseManager instance = new BaseManager();

    public boolean isV2Api = true;

    public static BaseManager getInstance() {
        return instance;
    }
}
