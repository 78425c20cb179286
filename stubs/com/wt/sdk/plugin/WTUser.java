// Stand-in for the WT sign-in SDK. There is no channel account here: each call is logged with
// what it got, and answered through the listener after the call has returned (posted to the
// main looper). Init, login, logout and role data succeed.
package com.wt.sdk.plugin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wt.sdk.UserExtraData;
import com.wt.sdk.WTSDKListener;

import java.util.function.Consumer;

public class WTUser {
    static final String TAG = "WTSDK";
    private static final WTUser INSTANCE = new WTUser();
    private final Handler answers = new Handler(Looper.getMainLooper());
    private WTSDKListener listener;

    public static WTUser getInstance() {
        return INSTANCE;
    }

    public void setListener(WTSDKListener listener) {
        this.listener = listener;
    }

    public void init(String appId) {
        Log.i(TAG, "init " + appId);
        answer(listener -> listener.onInitResult(true, "init success"));
    }

    public void login() {
        Log.i(TAG, "login");
        answer(listener -> listener.onLoginResult(true, "login success"));
    }

    public void switchLogin() {
        Log.i(TAG, "switchLogin");
        answer(listener -> listener.onLogoutResult(true, "logout success"));
    }

    public void submitExtraData(UserExtraData data) {
        Log.i(TAG, "submitExtraData " + data);
        answer(listener -> listener.onSubmitExtraDataResult(true, "submit success"));
    }

    void answer(Consumer<WTSDKListener> answer) {
        final WTSDKListener to = listener;
        if (to != null) {
            answers.post(() -> answer.accept(to));
        }
    }
}
