// Stand-in for the channel SDK (sign-in and billing): no channel service is reached here.
package com.caohua.mwsdk;

public interface ISdkEventListener
{
    void onInitResult(InitResult result);

    void onLoginResult(LoginResult result);

    void onSwitchLogin(LoginResult result);

    void onLogout();

    void onPayResult(PayResult result);

    void onExit();

    void onResult(int code, int requestCode, String result);
}
