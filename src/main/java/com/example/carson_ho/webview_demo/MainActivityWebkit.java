/*
 * Hosts an HTML5 game from the app's assets in a full-screen WebView and connects it to payment,
 * analytics and ad hooks. onCreate configures the WebView, starts the analytics and payment SDKs
 * and registers a JavaScript object named "android" whose methods the page calls. Those methods
 * run off the UI thread, so anything that touches the view is posted through runOnUiThread or a
 * main-thread Handler. Results go back to the page by evaluating global script functions such as
 * SDK.LoginFinish, SDK.AdSuccess and GameD.androidSend.buySuccess. PaySdk stores the product index
 * and order id in static fields, and the asynchronous iPayResultCallback reads them later.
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.lemuellabs.h5box.H5BoxWebkit;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityWebkit extends Activity {
    WebView mWebview;
    WebSettings mWebSettings;

    AudioMngHelper audio;
    /**
     * Static reference to the current instance, set first in onCreate. The bridge methods and
     * callbacks reach the activity and its WebView through it.
     */
    public static Activity activity;

    TextView tishi;
    ViewGroup vg;
    /**
     * Built during field initialization on the main thread, so this Handler and the others deliver
     * their messages on the UI looper.
     */
    Handler handlertishi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tishi.setText("网络不给力，请检查网络后重试");

        }
    };

    /**
     * Tells the page that a rewarded ad succeeded. videoAD sends it an empty message, and the what
     * value is ignored.
     */
    public Handler handlerjj = new Handler() {
        @Override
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
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before anything below uses activity, including the TalkingData calls and
        // every bridge method.
        activity = this;

        TalkingDataGA.init(activity, "YOUR_TALKINGDATA_APP_ID", "toutiaoff1");

        // The TalkingData account is keyed by that SDK's own device id and marked anonymous. It is
        // separate from the ANDROID_ID that login and payment use.
        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA
                .getDeviceId(activity));

        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

        account.setGameServer("1.0.3");

        mWebview  = new WebView(this );
        mWebview .getSettings().setJavaScriptEnabled(true );

        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);


        // DOM storage, app cache and database storage let the page keep web storage between
        // launches.
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAppCacheEnabled(true);


        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);

        String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();


        getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        // The application cache directory serves as the AppCache location.
        mWebview.getSettings().setAppCachePath(cacheDirPath);


        mWebview.getSettings().setDatabaseEnabled(true);



        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebview.getSettings().setAllowFileAccess(true);


        mWebSettings = mWebview.getSettings();
        mWebSettings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );


        mWebview.loadUrl("file:///android_asset/web/index.html");
        setContentView(mWebview);

        mWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


        });



        IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");


        TeaAgent.init(TeaConfigBuilder.create(this)
                .setAppName("奥特曼大战！超银河传说")
                .setChannel("toutiaoff1")
                .setAid(164996)
                .createTeaConfig());

        // Page scripts can call every @JavascriptInterface method of this anonymous object as
        // android.<method>(...). These calls arrive on a WebView background thread, not the UI
        // thread.
        mWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void quitgame() {
                // finish() followed by System.exit(0) ends the whole process, not only this
                // screen.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.finish();
                        System.exit(0);
                    }
                });
            }
            @JavascriptInterface
            public void closebanner() {
                Log.d("qygad","关闭");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Closing the banner only hides the system navigation UI again through
                        // SDKDemoUtils.
                        SDKDemoUtils.hideBottomUIMenu(activity);
                    }
                });
            }


            @JavascriptInterface
            public boolean showGGBtn() {
                EventUtils.setRegister("mobile", true);
                EventUtils.setLogin("mobile", true);
                return true;
            }
            @JavascriptInterface
            public boolean showCloseGongGao() {
                return false;
            }

            @JavascriptInterface
            public boolean showJifeiDian() {
                return false;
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

            // Sends the same event name to both TalkingData and AppLog. The TalkingData event
            // carries an empty parameter map.
            @JavascriptInterface
            public void tongji(final String name) {
                System.out.println("JS调Java的统计=====>" + name);
                TalkingDataGA.onEvent(name, new HashMap<String, Object>());
                JSONObject params = new JSONObject();
                try {
                    params.put("","");
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

                AppLogNewUtils.onEventV3(name, params);
            }
            @JavascriptInterface
            public void GameStart() {
                Log.d("qygad","进入游戏");
                Log.i("qygad","vg:"+vg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                isLoadGame = true;
                loginCallBack();
            }

            @JavascriptInterface
            public void tongjiBeginLevel(final String name) {
                TDGAMission.onBegin(name);
            }

            @JavascriptInterface
            public void tongjiCompletedLevel(final String name) {
                Log.d("qygad","onCompleted" + name);
                TDGAMission.onCompleted(name);
            }
            @JavascriptInterface
            public void tongjiFailedLevel(final String name) {
                Log.d("qygad","onFailed" + name);
                // Every failure is recorded with the fixed reason "低战力", whatever the caller
                // passes.
                TDGAMission.onFailed(name, "低战力");
            }

            @JavascriptInterface
            public void videoAD(final int index) {
                System.out.println("JS调Java视频广告" + index);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        handlerjj.sendEmptyMessage(0);

                    }
                });
            }

            @JavascriptInterface
            public void showBanner(final int index) {
                System.out.println("JS调Java的Banner广告" + index);
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        SDKDemoUtils.hideBottomUIMenu(activity);
                    }
                });
            }

            @JavascriptInterface
            public void showAD(final int index) {
                System.out.println("JS调Java插屏广告" + index);
            }


            @JavascriptInterface
            public void pay(final int index) {
                System.out.println("JS调Java支付" + index);
                Log.d("qygad","支付id" + index);
                PaySdk(index);
            }
        }, "android");
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println( "标题在这里" );
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Progress arrives as 0 to 100. Both branches only log, and the 100 branch also
                // logs the vg field.
                if (newProgress < 100) {
                    String progress =  newProgress + "%";
                    System.out.println("加载进度" + progress);

                } else if (newProgress == 100) {
                    String progress =  newProgress + "%";
                    System.out.println("加载进度" + progress);
        Log.i("qygad","" + vg);
                }
            }
        });

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println( "开始加载了" );

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println( "结束加载了" );
            }
        });

        // The H5BoxWebkit instance is not kept, so any effect comes from its constructor, which
        // receives the activity and the WebView.
        new H5BoxWebkit(activity, mWebview);

        audio = new AudioMngHelper(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        System.out.println("-------------onKeyDown--------keyCode"+keyCode);
        // Back moves through the WebView's history and also asks the page to open its quit window.
        // The method then falls through to return false, so the key is not reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            mWebview.goBack();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    mWebview.evaluateJavascript("SDK.quitWindow();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
        // The value from subVoice100 or addVoice100 is passed straight to setVoice100. Returning
        // true marks the volume key as consumed.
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
    protected void onPause(){
        // Pauses the WebView before the superclass and tells the page through
        // platfromsdk.screenOff(). onResume mirrors this with screenOn().
        mWebview.onPause();

        super.onPause();
        TeaAgent.onPause(this);

        SDKDemoUtils.hideBottomUIMenu( activity );

        mWebview.evaluateJavascript("platfromsdk.screenOff();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    protected void onResume() {
        mWebview.onResume();
        // resumeTimers restarts JavaScript timers for every WebView in the process, not only this
        // one.
        mWebview.resumeTimers();

        super.onResume();

        TeaAgent.onResume(this);

        SDKDemoUtils.hideBottomUIMenu( activity );

        mWebview.evaluateJavascript("platfromsdk.screenOn();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });

    }
    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Loading an empty document and clearing history unloads the page before the view is
            // detached from its parent and destroyed. The field is then set to null, so the null
            // check skips this block on any later call.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }

        super.onDestroy();
    }

    /**
     * Returns true only when a ConnectivityManager exists, there is an active network, and that
     * network reports both isConnected() and state CONNECTED. Any null along the way gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Runs the system ping with three packets and a 100-second deadline, and returns true only if
     * ping exits with status 0. The output is read to the end before waitFor, so the child cannot
     * block on a full pipe. The process is destroyed in finally on every path, and IO or interrupt
     * errors return false.
     */
    public static final boolean ping() {
        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : "
                    + stringBuffer.toString());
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
     * Returns the Settings.Secure.ANDROID_ID string, not an IMEI. loginCallBack and getTransdata
     * both use it as the user id.
     */
    public static String getIMEI(Context context) {


        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * State for loginCallBack. loginUID holds the last id read, GameStart sets isLoadGame, and
     * isCallback records that SDK.LoginFinish has already been sent.
     */
    public String loginUID = "";
    public boolean isLoadGame = false;
    public boolean isCallback = false;

    /**
     * Sends SDK.LoginFinish with the user id at most once per activity instance. It does so only
     * after GameStart and only when the id is non-empty; otherwise it returns without retrying.
     */
    public void loginCallBack() {
        loginUID = getIMEI(activity);
        Log.d("qygad", "loadgame"+isLoadGame+"   loginuid = " + loginUID +"   isCallback ==" + isCallback);
        if (!isLoadGame) {
            return;
        }
        if ("".equals(loginUID)) {
            return;
        }
        if (isCallback) {
            return;
        }
        // The flag is set before the post to the UI thread, so a second call that arrives before
        // the post runs still returns early.
        isCallback = true;
        Log.d("qygad", "callback js login == " + loginUID);
        Log.d("qygad", "SDK.LoginFinish(" + loginUID + ");");


        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The id is placed between double quotes in the script, so the page receives it as
                // a string literal.
                mWebview.evaluateJavascript("SDK.LoginFinish(\"" + loginUID + "\");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }


    /**
     * Parallel arrays indexed by product id: pay_name[i] costs payCount[i]. For example, index 3
     * is 特惠礼包1元 at 1.00. Both arrays hold 11 entries, so valid ids run from 0 to 10, and any other
     * id throws ArrayIndexOutOfBoundsException.
     */
    private static String pay_name[] = {"月卡","成长基金","英雄基金","特惠礼包1元","特惠礼包3元","特惠礼包6元","500钻石","1800钻石","4500钻石","14000钻石","80000钻石"};
    private static double payCount[] = {29.99,88.00,68.00,1.00,3.00,6.00,10.00,30.00,68.00,128.00,648.00};
    /**
     * Static so the shared payment callback can read which product the latest PaySdk call asked
     * for. A newer PaySdk call overwrites both this field and orderID.
     */
    public static int NowPayID;
    public void PaySdk(final int id) {
        NowPayID = id;
        // The CP order id is the current epoch time in milliseconds as a decimal string. The ware
        // id sent is id + 1, so id 0 becomes ware 1.
        String cporderid = System.currentTimeMillis()+ "";

        String tranData = getTransdata("cpprivateinfo123456",id + 1,payCount[id],cporderid,pay_name[id]);
        // startPay returns before the payment finishes. The outcome arrives later in
        // iPayResultCallback.
        IAppPay.startPay(MainActivityWebkit.this, tranData,iPayResultCallback);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        // The analytics order id is the TalkingData device id followed by the local time formatted
        // as yyyy-MM-dd HH:mm:ss:SSS. It is separate from cporderid, and TalkingSDK_Pay_Success
        // later completes this id.
        orderID = TalkingDataGA.getDeviceId(activity)+str;
       
        TDGAVirtualCurrency.onChargeRequest(orderID, pay_name[id], payCount[id], "CNY", 1, "toutiao");
        
    }

    public static String orderID;

    IPayResultCallback iPayResultCallback = new IPayResultCallback() {

        @Override
        public void onPayResult(int resultCode, String signValue,
                                String resultInfo) {
            System.out.println("pay resulecode ===" + resultCode);
            System.out.println("pay signValue ===" + signValue);
            System.out.println("pay resultInfo ===" + resultInfo);
            // A payment counts only when the SDK returns code 0 and the signature checks out
            // against the public key. Any other code, or a failed check, takes the failure branch.
            boolean paid = resultCode == 0
                    && IAppPayOrderUtils.checkPayResult(signValue, "YOUR_IAPPPAY_PUBLIC_KEY");
            if (!paid) {

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        mWebview.evaluateJavascript("GameD.androidSend.buyFaild();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                        // The purchase amount is cast to int, which drops the fraction: 29.99
                        // becomes 29 and 88.00 becomes 88.
                        EventUtils.setPurchase(null, pay_name[NowPayID], (NowPayID + 1) + "", 1, null, "", false, (int)payCount[NowPayID]);
                        SDKDemoUtils.hideBottomUIMenu( activity );
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        mWebview.evaluateJavascript("GameD.androidSend.buySuccess();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                        EventUtils.setPurchase(null, pay_name[NowPayID], (NowPayID + 1) + "", 1, null, "", true, (int)payCount[NowPayID]);
                        // Only the success branch completes the TalkingData charge that PaySdk
                        // opened, using the static orderID.
                        TalkingSDK_Pay_Success(orderID);
                        SDKDemoUtils.hideBottomUIMenu( activity );
                    }
                });
            }

            Log.d("MainDemoActivity", "requestCode:" + resultCode + ",signvalue:"
                    + signValue + ",resultInfo:" + resultInfo);
        }
    };

    /**
     * Builds the signed transaction string for IAppPay.startPay from the ware id, order id, price,
     * name and private info, and signs it with the private key.
     */
    public String getTransdata (String privateInfo,int waresid,double currentPrice,String cporderid,String waresname)
    {
        IAppPayOrderUtils iAppPayOrderUtils = new IAppPayOrderUtils();
        iAppPayOrderUtils.setAppid("YOUR_IAPPPAY_APP_ID");
        iAppPayOrderUtils.setWaresid(waresid);
        iAppPayOrderUtils.setCporderid(cporderid);
        // getIMEI may be read up to three times here. When it returns an empty string, the fixed
        // user id "userid001" is used instead.
        if(!"".equals(getIMEI(activity)))
        {
            iAppPayOrderUtils.setAppuserid(getIMEI(activity));
            System.out.println("uid ==" + getIMEI(activity));
        }
        else
        {
            iAppPayOrderUtils.setAppuserid("userid001");
        }
        iAppPayOrderUtils.setPrice(currentPrice);
        iAppPayOrderUtils.setWaresname(waresname);
        iAppPayOrderUtils.setCpprivateinfo(privateInfo);
        return iAppPayOrderUtils.getTransdata("YOUR_IAPPPAY_PRIVATE_KEY");

    }


    /**
     * Completes the TalkingData charge that onChargeRequest opened with the same id.
     */
    public static void TalkingSDK_Pay_Success(String id)
    {
        TDGAVirtualCurrency.onChargeSuccess(id);


        System.out.println("---------ID = " +id);
    }

    public void tanchuan() {
    }


    @Override
    public void onActivityResult(int request, int result, final Intent data) {

        super.onActivityResult(request, result, data);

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
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode,  final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
