// Stand-in for Toutiao AppLog's config (analytics service, not rebuilt).
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    Context context;
    String appName;
    String channel;
    int aid;
}
