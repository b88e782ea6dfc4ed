// Stand-in for the iapppay payment SDK's result callback (billing service, not rebuilt).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
