/*
 * Multidex Application that stores itself in a static field and prepares the X5 WebView core
 * through QbSdk. On API 23 and above it only sets x5Load to true. Below that it calls
 * loadX5(false), which starts initX5Environment with the callback cb, so cb must be assigned
 * first. onViewInitFinished(true) sets x5Load; false starts initialization again.
 */
package com.example.carson_ho.webview_demo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;


public class MainApplication extends MultiDexApplication {


    public static Application application;
    public static boolean x5Load;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;

        cb = new QbSdk.PreInitCallback(){

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("app", " onViewInitFinished is " + arg0);
                System.out.println( "+++++++++++ load" );
                loadX5(arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };



        if(Build.VERSION.SDK_INT >= 23)
            x5Load = true;
        else
            loadX5(false);



    }

    public void loadX5(boolean arg0)
    {
        if (arg0) {
            x5Load = true;
            System.out.println( "+++++++++++ load true" );
        }
        else
        {
            System.out.println( "+++++++++++ load false" );
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
    }

    QbSdk.PreInitCallback cb;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }
}
