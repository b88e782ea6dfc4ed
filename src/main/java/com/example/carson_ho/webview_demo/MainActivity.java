/*
 * Hosts an HTML5 game loaded from the app's assets in a WebView and links it to native ads,
 * analytics, login and payment through a JavaScript object named android. Page calls arrive on the
 * bridge methods. Those methods post view work to the UI thread and answer by evaluating script
 * such as SDK.LoginFinish or GameD.androidSend.buySuccess. Payment runs PaySdk, then getTransdata,
 * then the pay SDK, whose result reaches iPayResultCallback; the static NowPayID and orderID carry
 * the chosen item and order across that gap. Lifecycle callbacks forward pause, resume and destroy
 * to the WebView and the page.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.lemuellabs.h5box.H5Box;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class MainActivity extends Activity {

    WebView mWebview;
    WebSettings mWebSettings;
    ViewGroup vg;
    TextView tishi;
    public Activity activity;
    AudioMngHelper audio;

    /**
     * Created on the thread that constructs the activity, which is the main thread, so
     * handleMessage runs there; any message, whatever its what value, makes the page run
     * SDK.AdSuccess().
     */
    public Handler handlerjj = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mWebview.evaluateJavascript("SDK.AdSuccess();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    };

    public Handler handlerinit = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set once loginCallBack has posted SDK.LoginFinish, so the page receives the login at most
     * once per activity instance.
     */
    public boolean isCallback = false;
    public String loginUID = "";

    /**
     * Set by the page's GameStart call; loginCallBack does nothing until it is true.
     */
    public boolean isLoadGame = false;

    /**
     * Index of the item most recently passed to PaySdk. The pay callback reads it later to name
     * and price the result, so it always refers to the last request made.
     */
    public static int NowPayID = 0;
    /**
     * Parallel to payCount: index i is the item sent to the pay SDK as wares id i + 1, so valid
     * indices run 0 to 10. For example, index 6 is "500钻石" at price 10 with wares id 7.
     */
    private static String[] pay_name = {"月卡", "成长基金", "英雄基金", "特惠礼包1元", "特惠礼包3元", "特惠礼包6元", "500钻石", "1800钻石", "4500钻石", "14000钻石", "80000钻石"};
    private static double[] payCount = {29.99, 88, 68,  1, 3, 6,  10, 30, 68, 128, 648,};

    /**
     * Analytics order id built in PaySdk from the device id and a timestamp, and reported again
     * when a payment succeeds.
     */
    public static String orderID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activity = this;

        // Analytics must be initialised before the account and mission calls made here and from
        // the bridge.
        TalkingDataGA.init(activity, "YOUR_TALKINGDATA_APP_ID", "toutiaoff1");

        // Keys the analytics account on the analytics SDK's own device id and marks it anonymous.
        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity));
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        account.setGameServer("1.0.3");


        mWebview = new WebView(this);

        // 打开JavaScript支持，如果页面包含JavaScript控制则必须开启
        mWebview.getSettings().setJavaScriptEnabled(true);
        // 允许file://协议的页面访问任意来源的资源
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);

        // 开启DOM缓存
        mWebview.getSettings().setDomStorageEnabled(true);
        // 开启web应用程序缓存
        mWebview.getSettings().setAppCacheEnabled(true);

        // 允许获取焦点
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);


        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        String appCacheDatabasePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // 设置Web应用缓存地址
        mWebview.getSettings().setAppCachePath(appCachePath);
        // 打开Web缓存数据库
        mWebview.getSettings().setDatabaseEnabled(true);
        // 设置缓存模式
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT | WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 打开文件访问权限
        mWebview.getSettings().setAllowFileAccess(true);

        mWebSettings = mWebview.getSettings();
        // 设置单栏布局方式
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 加载的url起始页面
        mWebview.loadUrl("file:///android_asset/web/index.html");
        // 绑定WebView覆盖到当前屏幕
        setContentView(mWebview);


        // 让WebView在当前Views中显示（不是通过打开系统默认内置的网页浏览器）
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        // The pay SDK is initialised here, before any page pay call can reach PaySdk and
        // IAppPay.startPay.
        IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
        TeaAgent.init(TeaConfigBuilder.create(activity)
                .setAppName("奥特曼大战！超银河传说")
                .setChannel("toutiaoff1")
                .setAid(164996)
                .createTeaConfig());
        // 添加JavaScript接口，名称为"android",在javascript中通过此对象名可以调用方法
        mWebview.addJavascriptInterface(new Object() {
            // No ad is shown here: the index is only printed, and success is reported to the page
            // at once by messaging handlerjj from the UI thread.
            @JavascriptInterface
            public void videoAD(int index) {
                System.out.println("JS调Java视频广告" + index);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        handlerjj.sendEmptyMessage(0);
                    }
                });

            }

            @JavascriptInterface
            public void showAD(int index) {
                System.out.println("JS调Java插屏广告" + index);
            }

            // Finishes the activity and then ends the whole process with System.exit(0), both on
            // the UI thread.
            @JavascriptInterface
            public void quitgame() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.finish();
                        System.exit(0);
                    }
                });
            }

            @JavascriptInterface
            public void closebanner(){
                Log.d("qygad","关闭");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        SDKDemoUtils.hideBottomUIMenu(activity);
                    }
                });
            }

            // Returns false on every call, as showJifeiDian and isDengRuSDK do.
            @JavascriptInterface
            public boolean showCloseGongGao() {
                return false;
            }


            @JavascriptInterface
            public boolean showJifeiDian() {
                return false;
            }

            @JavascriptInterface
            public void showBanner(int index) {
                System.out.println("JS调Java的Banner广告" + index);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        SDKDemoUtils.hideBottomUIMenu(activity);
                    }
                });
            }

            // Each call records a register event and a login event with method "mobile", then
            // returns true.
            @JavascriptInterface
            public boolean showGGBtn() {
                EventUtils.setRegister("mobile",true);
                EventUtils.setLogin("mobile", true);
                return true;
            }

            @JavascriptInterface
            public boolean isDengRuSDK() {
                System.out.println("JS调Java按钮判断了");
                return false;
            }

            @JavascriptInterface
            public void SDK_Login() {
                System.out.println("JS调Java按钮判断了");

            }

            // Sends the page's string as an analytics event name with an empty parameter map.
            @JavascriptInterface
            public void tongji(String msg) {

                System.out.println("JS调Java的统计=====>" + msg);
                HashMap<String, Object> kv = new HashMap<String, Object>();
                TalkingDataGA.onEvent(msg, kv);

            }

            //开始游戏
            @JavascriptInterface
            public void GameStart() {
                // Marks the game as loaded, then tries loginCallBack, which is the only path here
                // that sends the UID to the page; the posted runnable does nothing.
                Log.d("qygad","进入游戏");
                Log.i("qygad", "vg:" + vg);
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                isLoadGame = true;
                loginCallBack();
            }

            // Mission begin, complete and fail events are keyed by the level string from the page;
            // failures always carry the same reason text.
            @JavascriptInterface
            public void tongjiBeginLevel(String msg) {

                TDGAMission.onBegin(msg);
            }

            @JavascriptInterface
            public void tongjiCompletedLevel(String msg) {
                Log.d("qygad","onCompleted" + msg);
                TDGAMission.onCompleted(msg);
            }

            @JavascriptInterface
            public void tongjiFailedLevel(String msg) {
                Log.d("qygad","onFailed" + msg);
                TDGAMission.onFailed(msg, "低战力");
            }

            // The index goes to PaySdk unchecked, so the page must pass 0 to 10; any other value
            // throws ArrayIndexOutOfBoundsException on the bridge thread.
            @JavascriptInterface
            //支付
            public void pay(int index) {
                System.out.println("JS调Java支付" + index);
                Log.d("qygad", "支付id" + index);
                PaySdk(index);
            }

        }, "android");

        mWebview.setWebChromeClient(new WebChromeClient() {

            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }

            // Both branches only print the percentage; 100 is logged the same way as lower values.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                } else if (newProgress == 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);

                }

            }
        });
        // Installed after the earlier client, this is the one the WebView keeps; it only logs when
        // a page starts and finishes.
        mWebview.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }
        });


        // The H5Box instance is bound to this activity and WebView; no reference to it is kept
        // here.
        new H5Box(activity, mWebview);

        // Used by onKeyDown to apply volume key presses.
        audio = new AudioMngHelper(this);
    }

    private void login() {
        activity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------" + "keyCode" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.setVoice100(audio.subVoice100());
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.setVoice100(audio.addVoice100());
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        mWebview.onPause();
        super.onPause();
        TeaAgent.onPause(this);
        SDKDemoUtils.hideBottomUIMenu(MainActivity.this);
        mWebview.evaluateJavascript("platfromsdk.screenOff();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Mirrors onPause. resumeTimers also restarts the WebView's JavaScript timers, which all
        // WebViews in the process share.
        mWebview.onResume();
        mWebview.resumeTimers();
        super.onResume();
        TeaAgent.onResume(this);
        SDKDemoUtils.hideBottomUIMenu(MainActivity.this);
        mWebview.evaluateJavascript("platfromsdk.screenOn();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });

    }

    // 防止内存泄露
    @Override
    protected void onDestroy() {
        // The WebView is blanked, its history cleared and it is removed from its parent before
        // destroy, because a WebView should be detached from the view hierarchy before it is
        // destroyed. Its parent is the content view set in onCreate, so the cast holds. Nulling
        // the field makes the null check skip this block on any later call.
        if (mWebview != null) {
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true only when a connectivity service exists, there is an active network, and that
     * network is both connected and in state CONNECTED; any missing piece gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 判断当前网络是否已经连接
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过ping外网判断网络是否可用
     */
    public final static boolean ping() {
        // Runs the system ping with 3 packets and a 100-second deadline, reading its whole output
        // before waitFor so the child never blocks on a full pipe. Only exit status 0 returns
        // true; I/O errors and interruption return false. The process is destroyed in every case,
        // and result is only logged.
        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping3次
            // 读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : " + stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            System.out.println("------result-----result =  " + result);
            if (p != null) p.destroy();
        }
        return false;
    }


    /**
     * Returns the ANDROID_ID secure setting, which this class uses as the login UID and as the pay
     * user id.
     */
    public  static  String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Sends the UID to the page only when three things hold: GameStart has run, the UID is not
     * empty, and nothing was sent before. For example, the first GameStart call with a non-empty
     * UID sets isCallback and posts SDK.LoginFinish("<uid>"); every later call returns at the
     * isCallback check.
     */
    public void loginCallBack() {
        loginUID = getIMEI(activity);
        Log.d("qygad",loginUID );
        Log.d("qygad","loadgame"+isLoadGame+"   loginuid = "+loginUID+"   isCallback =="+isCallback);
        if (!isLoadGame) {
            return;
        }
        if ("".equals(loginUID)) {
            return;
        }
        if (isCallback) {
            return;
        }

        isCallback = true;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mWebview.evaluateJavascript("SDK.LoginFinish(\"" + loginUID + "\");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }
    // 创建IAppPay的回调监听
    IPayResultCallback iPayResultCallback = new IPayResultCallback() {

        // A payment counts as paid only when resultCode is 0 and signvalue passes checkPayResult
        // against the key string given here; anything else takes the failure branch. Both branches
        // post to the UI thread, tell the page the outcome and log a purchase for
        // pay_name[NowPayID]. The price is cast to int, so 29.99 becomes 29. Only the success
        // branch reports orderID as a completed charge.
        @Override
        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
            // 处理支付结果数据
            System.out.println("resulecode ===" + resultCode);

            if (resultCode == 0 && IAppPayOrderUtils.checkPayResult(signvalue, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCypRziiD1leIAaEgoECRE2QJKEqw1JNcTAahnv4IuXUDJxRLO9DczfpOBSuIdzmmtW4mfiB0emYKVLu7ma4GCHWYhdb9DLTC4gwsvtoNighC7PtiUwyqEYQ53lpzO+gsle+W/FsaYYOXVx0z+SqQYniigiNpRO1qcZfQAs50n1gwIDAQAB")) {

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            mWebview.evaluateJavascript("GameD.androidSend.buySuccess();", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                            EventUtils.setPurchase(null, pay_name[NowPayID], NowPayID + 1 + "", 1, null, "", true, (int)payCount[NowPayID]);
                            MainActivity.TalkingSDK_Pay_Success(orderID);
                            SDKDemoUtils.hideBottomUIMenu(MainActivity.this);
                        }
                    });

            } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            mWebview.evaluateJavascript("GameD.androidSend.buyFaild();", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                            EventUtils.setPurchase(null, pay_name[NowPayID], NowPayID + 1 + "", 1, null, "", false, (int)payCount[NowPayID]);
                            SDKDemoUtils.hideBottomUIMenu(MainActivity.this);
                        }
                    });
            }
            Log.d("MainDemoActivity", "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Stores the index for the callback, then builds the order. The wares id is Payid + 1, the
     * price and name come from the tables, and the current time in milliseconds is the merchant
     * order id. Payid 3, for example, sends wares id 4 at price 1. After startPay returns, a
     * separate analytics order id is built from the device id plus a millisecond date and reported
     * as a charge request in CNY.
     */
    public void PaySdk(int Payid) {
        NowPayID = Payid;
        String Time = System.currentTimeMillis() + "";

        String trans = getTransdata("cpprivateinfo123456", Payid + 1, payCount[Payid], Time,pay_name[Payid]);
        IAppPay.startPay(this, trans, iPayResultCallback);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String date = sdf.format(new java.util.Date());
            orderID = TalkingDataGA.getDeviceId(activity) + date;

            TDGAVirtualCurrency.onChargeRequest(orderID, pay_name[Payid], payCount[Payid], "CNY", 1.00, "toutiao");



    }

    //获取传输数据
    public String getTransdata(String cpPrivateInfo,int waresId,double price,String cpOrderId,String waresName){

        // Fills an order with the fixed app id and the caller's values. The user id is the
        // ANDROID_ID, or the fixed "userid001" when that is empty. getTransdata then builds the
        // string that startPay expects, using the key passed here.
        IAppPayOrderUtils payOrderUtils=new IAppPayOrderUtils();
        payOrderUtils.setAppid("YOUR_IAPPPAY_APP_ID");
        payOrderUtils.setWaresid(waresId);
        payOrderUtils.setCporderid(cpOrderId);
        if (!"".equals(getIMEI(activity)))
        {
            payOrderUtils.setAppuserid( getIMEI(activity));
            System.out.println("uid =="+getIMEI(activity));
        }
        else
        {
            payOrderUtils.setAppuserid("userid001");
        }
        payOrderUtils.setPrice(price);
        payOrderUtils.setWaresname(waresName);
        payOrderUtils.setCpprivateinfo(cpPrivateInfo);
        return payOrderUtils.getTransdata("YOUR_IAPPPAY_PRIVATE_KEY");
    }

    /**
     * Reports the analytics order id from PaySdk as a completed charge; it is called only from the
     * success branch of the pay callback.
     */
    public static void TalkingSDK_Pay_Success(String orderID) {
        TDGAVirtualCurrency.onChargeSuccess(orderID);
        System.out.println("---------ID = " + orderID);
    }

    public void tanchuan()
    {

    }

}
