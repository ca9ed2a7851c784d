/*
 * Calls Activity.overridePendingTransition through reflection, looked up once in a static
 * initializer, so the call becomes a no-op where the method is absent.
 */
package com.garleria.ruk.android.util;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflect {

    static {
        initCompatibility();
    };

    /**
     * Null when the lookup failed; overridePendingTransition checks this before invoking.
     */
    private static Method Parameters_overridePendingTransition;

    private static void initCompatibility() {
        try {
            Parameters_overridePendingTransition = Activity.class.getMethod(
                    "overridePendingTransition", new Class[] { Integer.TYPE, Integer.TYPE });
        } catch (NoSuchMethodException nsme) {
        }
    }

    public static void overridePendingTransition(Context context,int enterAnim, int exitAnim) {
        // Boxed into an Object array because Method.invoke takes its arguments that way; context
        // must be an Activity or invoke throws IllegalArgumentException.
        Integer[] files=new Integer[2];
        files[0]=enterAnim;
        files[1]=exitAnim;

        try {
            if (Parameters_overridePendingTransition != null)
                Parameters_overridePendingTransition.invoke(context, (Object[])files);
        } catch (InvocationTargetException ite) {
            // Rethrows the underlying unchecked exception or error unchanged, wrapping only
            // checked causes.
            Throwable cause = ite.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            else if (cause instanceof Error) {
                throw (Error) cause;
            } else {
                throw new RuntimeException(ite);
            }
        } catch (IllegalAccessException ie) {
            System.err.println("unexpected " + ie);
        }
    }

}
