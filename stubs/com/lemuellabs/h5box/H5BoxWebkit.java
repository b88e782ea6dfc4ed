// Stand-in for the H5Box SDK on the system WebView (plain stand-in: keeps its references, does nothing else).
package com.lemuellabs.h5box;

import android.app.Activity;
import android.webkit.WebView;

public class H5BoxWebkit {
    final Activity activity;
    final WebView webView;

    public H5BoxWebkit(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
