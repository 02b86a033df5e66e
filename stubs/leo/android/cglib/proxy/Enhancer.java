// Stand-in for the proxy library's Enhancer, which generates Android dex code at run time. Here
// ByteBuddy generates the subclass: its overridable methods go to the interceptor.
package leo.android.cglib.proxy;

import android.content.Context;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

public class Enhancer {
    private Class<?> superclass;
    private MethodInterceptor interceptor;

    public Enhancer(Context context) {
    }

    public void setSuperclass(Class<?> superclass) {
        this.superclass = superclass;
    }

    public void setInterceptor(MethodInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** An instance of the generated subclass, or null without a superclass. */
    public Object create() {
        if (superclass == null) {
            return null;
        }
        try {
            return new ByteBuddy()
                    .subclass(superclass)
                    .method(ElementMatchers.not(ElementMatchers.isDeclaredBy(Object.class)))
                    .intercept(InvocationHandlerAdapter.of((proxy, method, args) -> interceptor.intercept(proxy, method, args)))
                    .make()
                    .load(superclass.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER)
                    .getLoaded()
                    .getDeclaredConstructor()
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
