package com.tencent.teduboard.im;

import java.lang.reflect.Method;

import leo.android.cglib.proxy.MethodInterceptor;

/**
 * Interceptor of the generated V2TIMAdvancedMsgListener subclass. An intercepted
 * onRecvNewMessage(msg) goes to onRecvNewMessage(Object); every other listener method does nothing.
 */
public abstract class AdvancedMsgListenerBase implements MethodInterceptor {

    @Override
    public Object intercept(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("onRecvNewMessage") && args != null && args.length > 0) {
            onRecvNewMessage(args[0]);
        }
        return null;
    }

    public abstract void onRecvNewMessage(Object msg);
}
