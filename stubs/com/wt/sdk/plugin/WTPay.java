// Stand-in for the WT billing SDK. No payment is taken here: each pay is logged with what it
// got, and answered unpaid (failed) through the listener after the call has returned.
package com.wt.sdk.plugin;

import android.util.Log;

import com.wt.sdk.PayParam;

public class WTPay {
    private static final WTPay INSTANCE = new WTPay();

    public static WTPay getInstance() {
        return INSTANCE;
    }

    public void pay(PayParam data) {
        Log.i(WTUser.TAG, "pay " + data);
        WTUser.getInstance().answer(listener -> listener.onPayResult(false, "unpaid"));
    }
}
