// Stand-in for the WT sign-in and billing SDK: the listener the game sets at start, through
// which the SDK answers init, login, logout (switch account), role data and pay.
package com.wt.sdk;

public interface WTSDKListener {
    void onInitResult(boolean success, String msg);

    void onLoginResult(boolean success, String msg);

    void onLogoutResult(boolean success, String msg);

    void onSubmitExtraDataResult(boolean success, String msg);

    void onPayResult(boolean success, String msg);
}
