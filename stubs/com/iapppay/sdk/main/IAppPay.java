// Stand-in for the iapppay payment SDK (billing service, not rebuilt): every pay request ends unpaid.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * No pay screen opens here; the callback later runs on the main thread with a null signvalue.
 */
public class IAppPay {
    public static final int PAY_UNPAID = 3;
    private static final String TAG = "IAppPay";

    public static void init(Activity activity, int orientation, String appId) {
        Log.i(TAG, "init " + appId);
    }

    public static void startPay(Activity activity, final String transdata, final IPayResultCallback callback) {
        Log.i(TAG, "startPay " + transdata);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onPayResult(PAY_UNPAID, null, "unpaid: no pay service");
            }
        });
    }
}
