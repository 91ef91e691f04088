package com.velsavex.jni;

/**
 * The ad parameters that JNIHelper.initConfig hands JS in the config.
 */
public class AdParamUtil {
    public static final String appKey = JNIHelper.appId;
    public static final String channel = "oppo";
}
