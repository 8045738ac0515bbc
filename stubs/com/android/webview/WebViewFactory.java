/*
 * Stand-in, not the real thing. On a device this class initialises the WebView core (a renderer)
 * that ships with the app. That core can't be had here and is not rebuilt: the host's own WebView
 * serves, and this call does nothing, so that MainActivity.onCreate goes on.
 */
package com.android.webview;

import android.content.Context;

public final class WebViewFactory {
    public static void InitWebViewFactory(Context context) {
    }
}
