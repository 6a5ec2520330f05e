/*
 * Calls bean-style accessors and static no-argument methods by name through reflection. Lookup and
 * invocation failures are logged and swallowed instead of thrown.
 */
package com.finance.toolkit;

import java.lang.reflect.Method;

/**
 * 反射工具类
 * 
 */
public class ReflectUtil {

    /** 调用设置方法 */
    public static void invokeSetMethod(Object obj, String propName, String value){
        // "amount" becomes "setAmount", and only a public setter taking exactly one String
        // matches. An empty propName throws here, outside the try.
        String methodName = "set" + propName.substring(0,1).toUpperCase() + propName.subSequence(1, propName.length());
        Method m = null;
        try {
            m = obj.getClass().getMethod(methodName, String.class);
            m.invoke(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 调用获取方法 */
    public static String invokeGetMethod(Object obj, String propName){
        String methodName = "get" + propName.substring(0,1).toUpperCase() + propName.subSequence(1, propName.length());
        Method m = null; String result = "";
        try {
            m = obj.getClass().getMethod(methodName);
            // On any failure the caller receives an empty string rather than null.
            result = DennisUtil.objToStr(m.invoke(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /** 调用方法 */
    public static Object invokeMethod(Class<?> clazz, String methodName){
        Method m = null; Object result = null;
        try {
            m = clazz.getMethod(methodName);
            // The null receiver means only static methods work; an instance method fails inside
            // invoke, the failure is swallowed, and null is returned.
            result = m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 获取Class对象 */
    public static Class<?> getClass(String className){
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            
        }
        return clazz;
    }
}
