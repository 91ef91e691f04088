/*
 * Declares a public class with no fields or methods of its own.
 */
package com.velsavex.jni;

public class NativeInterstitialAd {
}
