/*
 * Routes calls on a dynamic proxy to overridable handle methods by the called method's name, so a
 * subclass can receive instant messaging callbacks by overriding only the hooks it needs. invoke
 * checks each call's argument count and types before forwarding, and a call that fails the check
 * is dropped while still returning the usual value. Calls whose names match no branch get a
 * default chosen from the declared return type.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

// 实现代理类的逻辑 
public class ImListenerHandler implements InvocationHandler {
    /**
     * Optional label supplied by the one-argument constructor; nothing in this class reads it.
     */
    public String tag = null;

    public ImListenerHandler() {
        tag = null;
    }

    public ImListenerHandler(String str) {
        tag = str;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        // A proxy gets null, not an empty array, for a method without parameters.
        if (args == null) args = new Object[0];
        // 实现onNewMessages方法
        if (method.getName().equals("onNewMessages")) {
            // The hook runs only when the first argument is a List; any other value is ignored.
            if (args.length > 0 && (args[0] instanceof List)) {
                handleNewMessages((List) args[0]);
            }
            // A Proxy must not return null for a primitive boolean result, so false is returned; a
            // void listener method ignores it.
            return false;
        }
        // 实现onRecvNewMessage方法
        if (method.getName().equals("onRecvNewMessage")) {
            if (args.length > 0) {
                handleRecvNewMessage(args[0]);
            }
            return false;
        }
        // 实现onRecvC2CTextMessage方法
        if (method.getName().equals("onRecvC2CTextMessage")) {
            if (args.length > 2) {
                // String.valueOf turns a null argument into the text "null" rather than passing
                // null on.
                handleC2CTextMessage(String.valueOf(args[0]), args[1], String.valueOf(args[2]));
            }
            return false;
        }
        if (method.getName().equals("onRecvGroupTextMessage")) {
            if (args.length > 3) {
                handleGroupTextMessage(String.valueOf(args[0]), String.valueOf(args[1]), args[2], String.valueOf(args[3]));
            }
            return false;
        }
        if (method.getName().equals("onSuccess")) {
            if (args.length > 0) {
                handleSuccess(args[0]);
            } else {
                // A success callback with no value still reaches the hook, with null as its data.
                handleSuccess(null);
            }
            return null;
        }
        if (method.getName().equals("onError")) {
            // Errors are forwarded only with a boxed Integer code and a non-null String message; a
            // null message skips the hook.
            if (args.length >= 2 && (args[0] instanceof Integer) && (args[1] instanceof String)) {
                handleError(((Integer) args[0]).intValue(), (String) args[1]);
            }
            return null;
        }
        // Default values for any other listener method
        if (String.class == method.getReturnType()) {
            return "";
        } else if (Integer.class == method.getReturnType()) {
            return 0;
        } else if (Integer.TYPE == method.getReturnType()) {
            return 0;
        } else if (Boolean.TYPE == method.getReturnType()) {
            return false;
        } else {
            return null;
        }
    }

    /**
     * The hooks do nothing by default; subclasses override the ones they use.
     */
    public void handleNewMessages(List<Object> msgs) {
    }

    public void handleRecvNewMessage(Object msg) {
    }

    public void handleC2CTextMessage(String tip, Object msg, String yourId) {
    }

    public void handleGroupTextMessage(String groupId, String who, Object msgElm, String userName) {
    }

    public void handleError(int errCode, String errmsg) {
    }

    public void handleSuccess(Object data) {
        throw null;
    }
}
