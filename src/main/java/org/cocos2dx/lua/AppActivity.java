/*
 * Connects the Lua game to the channel SDK. onCreate registers this activity with
 * Interaction_Bridge and as the WTUser listener, then touches QPY_Bridge on the UI thread. Lua
 * calls the static callSDK, which only queues a Message on QPY_Bridge.SDKHandler, so the SDK work
 * runs later on that handler's looper. SDK answers come back through the WTSDKListener methods.
 * Each one is turned into a result/reason map for its ApiType and handed to Interaction_Bridge to
 * reach Lua.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.wt.sdk.WTSDKListener;
import com.wt.sdk.plugin.WTUser;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

import sdk.bridge.Interaction_Bridge;
import sdk.bridge.Interaction_Bridge.ApiType;
import sdk.bridge.Interaction_Bridge.EasyKey;

/**
 * 描述：游戏主界面，启动时绑定Java与Lua的桥接，并接收渠道SDK的回调
 */
public class AppActivity extends Cocos2dxActivity implements WTSDKListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Interaction_Bridge.getInstance().setCocos2dx(this);
        // Results reach Lua only through these listener methods, so the listener is set at start,
        // before any callSDK can need one.
        WTUser.getInstance().setListener(this);
        // 在UI线程加载QPY_Bridge，SDKHandler绑定到UI线程
        QPY_Bridge.getInstance();
    }

    @Override
    protected void onDestroy() {
        // The bridge is unbound before the parent teardown.
        // AppActivityTest.startBindsTheBridgeUntilDestroyed shows that after destroy,
        // javaCallLuaApi no longer reaches Lua.
        Interaction_Bridge.getInstance().releaseCoco2dx();
        super.onDestroy();
    }

    /**
     * Lua通过引擎桥接调用SDK接口：what为接口类型，arg1为Lua回调方法ID，obj为Lua传入的JSON字符串
     *
     * @param apiType
     * @param json
     * @param luaFuncId
     */
    public static void callSDK(int apiType, String json, int luaFuncId) {
        // The Message carries apiType as what, the Lua function id as arg1, an unused 0 as arg2
        // and the JSON as obj. The JSON may be null, as the logout test sends. For example,
        // callSDK(0, "{\"appId\":\"10001\"}", 10) queues what=0, arg1=10, and the caller returns
        // before the SDK is called.
        QPY_Bridge.SDKHandler.sendMessage(QPY_Bridge.SDKHandler.obtainMessage(apiType, luaFuncId, 0, json));
    }

    /**
     * The five callbacks differ only in the ApiType passed on. The tests show each answer arriving
     * at the function id that the matching callSDK carried.
     */
    @Override
    public void onInitResult(boolean success, String msg) {
        callBackLua(ApiType.API_INIT_SDK, success, msg);
    }

    @Override
    public void onLoginResult(boolean success, String msg) {
        callBackLua(ApiType.API_INIT_LOGIN, success, msg);
    }

    @Override
    public void onLogoutResult(boolean success, String msg) {
        callBackLua(ApiType.API_INIT_LOGOUT, success, msg);
    }

    @Override
    public void onSubmitExtraDataResult(boolean success, String msg) {
        callBackLua(ApiType.API_INIT_EXTENDDATA, success, msg);
    }

    @Override
    public void onPayResult(boolean success, String msg) {
        callBackLua(ApiType.API_INIT_PAY, success, msg);
    }

    /**
     * SDK回调结果通过接口类型回调给Lua，回调后释放该Lua方法
     */
    private void callBackLua(int apiType, boolean success, String reason) {
        Map<String, Object> datas = new HashMap<String, Object>();
        // For example, onPayResult(false, "unpaid") builds {"result": "failed", "reason":
        // "unpaid"}. The true passed below makes the bridge release the Lua function after calling
        // it, so a second answer for the same call finds nothing to call.
        datas.put(EasyKey.RESULT, success ? EasyKey.SUCCESS : EasyKey.FAILED);
        datas.put(EasyKey.REASON, reason);
        Interaction_Bridge.getInstance().javaCallBackForNoneFunc(apiType, datas, true);
    }
}
