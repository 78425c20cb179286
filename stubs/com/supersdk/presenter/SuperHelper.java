// Stand-in for the channel's server SDK. The channel's server check is not here: the stand-in
// answers at once, true for a server with a non-empty id, else false.
package com.supersdk.presenter;

import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.listen.CanEnterListen;

public class SuperHelper {
    private static final SuperHelper API = new SuperHelper();

    public static SuperHelper geApi() {
        return API;
    }

    public void canEnter(GameInfor gameInfor, CanEnterListen listen) {
        String serviceId = gameInfor.getService_id();
        boolean canEnter = serviceId != null && !serviceId.isEmpty();
        Log.i("SuperHelper", "canEnter " + gameInfor.getService_name() + " " + serviceId + " " + canEnter);
        listen.canEnterListen(canEnter);
    }
}
