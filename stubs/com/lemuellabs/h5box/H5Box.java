// Stand-in for the H5Box SDK on the X5 WebView (plain stand-in: keeps its references, does nothing else).
package com.lemuellabs.h5box;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class H5Box {
    final Activity activity;
    final WebView webView;

    public H5Box(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
