/*
 * Splash screen that shows a single logo image, then hands off to the game activity once the web
 * engine is ready. onCreate sets the image, marks the logo as finished, and starts two threads.
 * One logs and re-hides the navigation bar. The other polls every 100 ms until
 * MainApplication.x5Load and logosEnd are both true, then starts MainActivity below API 23 or
 * MainActivityWebkit otherwise, and finishes the splash. A launcher relaunch onto an existing task
 * finishes at once instead.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xgm.atm.toutiao.R;

public class FirstActivity extends Activity {
    /**
     * Set in onCreate so the first worker thread can pass this instance to hideBottomUIMenu.
     */
    public static Activity activity;
    //id数组
    int[] logos;
    long[] delays;
    ViewGroup vg;
    ImageView iv;
    TextView tishi;
    /**
     * Written on the UI thread by postDelay and polled by the launch thread; both it and x5Load
     * must be true before the hand-off.
     */
    public boolean logosEnd=false;
    int ind;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        logos= new int[]{R.drawable.jiankang};
        delays=new long[]{100};
        iv=new ImageView(this);
        iv.setBackgroundResource(logos[ind]);
        setContentView(iv);
        postDelay();


        SDKDemoUtils.hideBottomUIMenu(FirstActivity.this);
        // 如果不是从debug启动而是从启动器点击icon启动，则会重新启动一个主界面，此处判断不再重新启动。
        if (!isTaskRoot()) {
            Intent intent0 = getIntent();
            String action = intent0.getAction();
            if(intent0.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                int version = Build.VERSION.SDK_INT;
                if (version < 23) {
                    Log.d("X5","use x5 kit");
                }
                SDKDemoUtils.hideBottomUIMenu(activity);
                try {
                    // 模拟加载主页面耗时操作
                    Thread.sleep(100);
                } catch(Exception e)
                {

                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 等待X5内核加载完成且启动图结束
                while (!MainApplication.x5Load || !logosEnd)
                {
                    try {
                        Thread.sleep(100);
                    } catch(Exception e)
                    {

                    }
                }
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Log.d("X5","use x5 kit");
                    intent = new Intent(FirstActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(FirstActivity.this, MainActivityWebkit.class);
                }

                FirstActivity.this.startActivity(intent);
                FirstActivity.this.finish();



            }
        }).start();

    }
    /**
     * Sets logosEnd immediately with no delay, so the launch thread ends up waiting only on
     * x5Load.
     */
    public  void postDelay()
    {
            logosEnd=true;
    }
}
