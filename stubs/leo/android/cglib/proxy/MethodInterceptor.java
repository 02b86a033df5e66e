// Stand-in for the proxy library's interceptor type: receives every call of an enhanced object.
package leo.android.cglib.proxy;

import java.lang.reflect.Method;

public interface MethodInterceptor {
    Object intercept(Object proxy, Method method, Object[] args) throws Exception;
}
