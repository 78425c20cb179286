/*
 * Routes requests from Lua to the channel SDK. Messages posted to SDKHandler carry the request
 * kind in what, a Lua function id in arg1 and a JSON string in obj, and handleMessage calls the
 * matching instance method. Each method reads its fields from the JSON, hands them to WTUser,
 * WTPay or SuperHelper, and records the id in Interaction_Bridge under the request's ApiType so a
 * later reply by type can find it. canEnterServer also answers Lua directly from its listener.
 * Every method returns "success" whether or not parsing or the SDK call worked.
 */
package org.cocos2dx.lua;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.presenter.SuperHelper;
import com.wt.sdk.PayParam;
import com.wt.sdk.UserExtraData;
import com.wt.sdk.plugin.WTPay;
import com.wt.sdk.plugin.WTUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.bridge.Interaction_Bridge;
import sdk.bridge.Interaction_Bridge.ApiType;
import sdk.bridge.JsonUtil;

/**
 * 描述：渠道Java与Lua桥接
 */
public class QPY_Bridge {
    /**
     * JSON key that initSDK reads to get the id passed to WTUser.init.
     */
    public static final String D_APPID = "appId";
    public static final String D_APPKEY = "appKey";

    private QPY_Bridge() {
    }

    public static QPY_Bridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Lazy holder: the JVM creates INSTANCE once, on first use of SingletonHolder, which makes
     * getInstance lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        public static final QPY_Bridge INSTANCE = new QPY_Bridge();
    }

    /**
     * 根据消息类型分发到对应的SDK接口方法，arg1为Lua回调方法ID，obj为Lua传入的JSON字符串
     */
    public static Handler SDKHandler = new Handler() {
        // Built with no Looper argument, so the handler runs on the looper of the thread that
        // first loads this class, and the SDK calls below run on that thread rather than on the
        // sender's.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj turns into the text "null" through String.valueOf and is passed on like
            // any JSON string.
            int luaFuncId = msg.arg1;
            String luaJsonString = String.valueOf(msg.obj);
            // Unknown what codes fall through to default and are dropped with no reply to Lua.
            switch (msg.what) {
                case ApiType.API_INIT_SDK: {// 初始化SDK
                    getInstance().initSDK(luaJsonString, luaFuncId);
                }
                break;
                case ApiType.API_INIT_LOGIN: {// 进行登陆操作
                    getInstance().login(luaJsonString, luaFuncId);
                }
                break;
                case ApiType.API_INIT_LOGOUT: {// 进行注销登陆操作
                    getInstance().logout(luaJsonString, luaFuncId);
                }
                break;
                case ApiType.API_INIT_EXTENDDATA: {// 扩展数据上报
                    getInstance().extendData(luaJsonString, luaFuncId);
                }
                break;
                case ApiType.API_INIT_PAY: {// 支付
                    getInstance().pay(luaJsonString, luaFuncId);
                }
                break;
                case ApiType.API_CAN_ENTER_SERVER: {// 请求登陆状态
                    getInstance().canEnterServer(luaJsonString, luaFuncId);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * SDK初始化操作
     *
     * @param luaJsonString
     * @param luaFuncId
     * @return
     */
    public String initSDK(String luaJsonString, int luaFuncId) {
        String ok = "success";
        Map<String, Object> datas = JsonUtil.jsonToMap(luaJsonString);
        // A missing appId key gives the text "null", which is still passed to init.
        String appId = String.valueOf(datas.get(D_APPID));
        WTUser.getInstance().init(appId);

        int apiType = ApiType.API_INIT_SDK;
        // The id is stored only if none is already stored for API_INIT_SDK, so a later
        // javaCallBackForNoneFunc for this type can find it.
        Interaction_Bridge.getInstance().setLuaFunc(apiType, luaFuncId);
        return ok;
    }

    /**
     * 渠道登陆操作
     *
     * @param luaJsonString
     * @param luaFuncId
     * @return
     */
    public String login(String luaJsonString, int luaFuncId) {
        String ok = "success";
        Map<String, Object> datas = JsonUtil.jsonToMap(luaJsonString);
        WTUser.getInstance().login();
        // While an earlier login id is still stored and not released, this call's id is ignored,
        // and a reply by type goes to the earlier function.
        int apiType = ApiType.API_INIT_LOGIN;
        Interaction_Bridge.getInstance().setLuaFunc(apiType, luaFuncId);
        return ok;
    }

    /**
     * 渠道注销登陆操
     *
     * @param luaJsonString
     * @param luaFuncId
     * @return
     */
    public String logout(String luaJsonString, int luaFuncId) {
        String ok = "success";
        Map<String, Object> datas = JsonUtil.jsonToMap(luaJsonString);

        // Logout is done through WTUser.switchLogin.
        WTUser.getInstance().switchLogin();

        int apiType = ApiType.API_INIT_LOGOUT;
        Interaction_Bridge.getInstance().setLuaFunc(apiType, luaFuncId);
        return ok;
    }


    /**
     * 扩展数据上报
     *
     * @param luaJsonString
     * @param luaFuncId
     * @return
     */
    public String extendData(String luaJsonString, int luaFuncId) {
        String ok = "success";
        try {

            // A missing key or an unconvertible value in any getInt or getString below throws
            // JSONException. That skips both the SDK submit and the id registration, yet the
            // method still returns "success".
            JSONObject jsonObj = new JSONObject(luaJsonString);

           /*
			上报的dataType：
			1 创建角色上报
			2 进入游戏上报
			3 角色升级上报
			4 服务器列表
			5 选择区服点击进入游戏
			6 角色退出上报

			*/

            int  dataType = 0;
            // Every branch leaves dataType equal to the incoming value, so 7 passes through as 7,
            // the same as 1 to 6.
            switch (jsonObj.getInt("dataType")) {
                case 1:
                    dataType = 1;
                    break;
                case 2:
                    dataType = 2;
                    break;
                case 3:
                    dataType = 3;
                    break;
                case 4:
                    dataType = 4;
                    break;
                case 5:
                    dataType = 5;
                    break;
                case 6:
                    dataType = 6;
                    break;
                default:
                    dataType = jsonObj.getInt("dataType");
                    break;
            }
            // The two numbers are joined with no separator, so dataType 2 is logged as "22".
            Log.e("QPY_Bridge",
                    "----------------开始数据上报="+jsonObj.getInt("dataType")+dataType);
            UserExtraData data = new UserExtraData();

            data.setDataType(dataType);
            // getString turns numeric JSON values into text, so playerID may come as a number or a
            // string, and getInt likewise accepts numeric strings such as "5".
            data.setRoleID(jsonObj.getString("playerID"));
            data.setUid(jsonObj.getString("accountID"));
            data.setRoleName(jsonObj.getString("nickName"));
            data.setServerID(jsonObj.getInt("serverID"));
            data.setServerName(jsonObj.getString("serverName"));
            data.setRoleLevel(jsonObj.getString("offical_grade"));//等级
            data.setVipLevel(jsonObj.getInt("vip"));
            data.setLegionName(jsonObj.getString("allianceName"));//军团名称
            data.setGameGold(jsonObj.getString("gold"));
            data.setRoleCreateTime(jsonObj.getString("accountCreateTime"));
            data.setRoleChangeTime(jsonObj.getString("roleChangeTime"));// 角色职业变更时的时间
            data.setSexID(jsonObj.getString("sexID"));// 角色性别
            data.setPower(jsonObj.getString("power"));
            WTUser.getInstance().submitExtraData(data);
            // Registration comes after submitExtraData, so it is reached only when every field
            // parsed.
            int apiType = ApiType.API_INIT_EXTENDDATA;
            Interaction_Bridge.getInstance().setLuaFunc(apiType, luaFuncId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * 支付处理
     *
     * @param luaJsonString
     * @param luaFuncId
     * @return
     */
    public String pay(String luaJsonString, int luaFuncId) {
        String ok = "success";

        try {

            // As in extendData, a parse failure skips both WTPay.pay and the registration but
            // still returns "success".
            JSONObject jsonObj = new JSONObject(luaJsonString);

            PayParam data = new PayParam();//创建支付参数对象

            data.setServerId(jsonObj.getString("serverID"));//游戏帐号所在游戏服的Id

            data.setServerName(jsonObj.getString("serverName"));//游戏帐号所在游戏服的名
            data.setRoleId(jsonObj.getString("playerID"));//调用该支付接口的游戏角色的id
            data.setRoleName(jsonObj.getString("nickName"));//调用该支付接口的游戏角色的name
            // getInt truncates a fractional number, so a money value of 6.5 becomes 6.
            data.setMoney(jsonObj.getInt("money"));
            data.setProductName(jsonObj.getString("productName"));// 商品名称
            data.setProductId(jsonObj.getString("productId")); //商品Id
            data.setPuId(jsonObj.getString("accountID"));
            data.setRoleLevel(jsonObj.getInt("offical_grade"));
            data.setProductDesc(jsonObj.getString("productDesc"));
            data.setVip(jsonObj.getString("vip"));
            data.setPartyName(jsonObj.getString("allianceName"));//军团名称
            data.setGameGold(jsonObj.getString("gold"));//元宝数量
            data.setRewardCount(jsonObj.getInt("rewardCount"));//送多少个
            // Fields are joined with "*+*". For example, nickName "A", accountID "7", playerID
            // "9", serverID "3" and productId "p1" give "A*+*7*+*9*+*3*+*p1*+*1".
            StringBuffer extension = new StringBuffer();//拓展字段
            extension.append(jsonObj.getString("nickName"));
            extension.append("*+*");
            extension.append(jsonObj.getString("accountID"));
            extension.append("*+*");
            extension.append(jsonObj.getString("playerID"));
            extension.append("*+*");
            extension.append(jsonObj.getString("serverID"));
            extension.append("*+*");
            extension.append(jsonObj.getString("productId"));
            extension.append("*+*");
            // The last field is always the literal "1" and is not taken from the JSON.
            extension.append("1");


            data.setExtension(extension.toString());
            WTPay.getInstance().pay(data);
            int apiType = ApiType.API_INIT_PAY;
            Interaction_Bridge.getInstance().setLuaFunc(apiType, luaFuncId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ok;
    }

    public String canEnterServer(String luaJsonString, int luaFuncId) {
        String ok = "success";
        try {
            // This method reads "serverId" with a lower-case d, unlike the "serverID" used by
            // extendData and pay, so Lua must send that spelling here.
            JSONObject jsonObj = new JSONObject(luaJsonString);
            final GameInfor gameInfor = new GameInfor();
            gameInfor.setService_name(jsonObj.getString("serverName"));//游戏服名称
            gameInfor.setService_id(jsonObj.getString("serverId"));//游戏服ID
            int apiType = ApiType.API_CAN_ENTER_SERVER;
            // The id is still registered for this type, but the listener below answers this call's
            // own id, so each check reaches the function passed with it.
            Interaction_Bridge.getInstance().setLuaFunc(apiType, luaFuncId);
            // The listener may run after this method has returned, and it captures luaFuncId to
            // reply with.
            SuperHelper.geApi().canEnter(gameInfor, new CanEnterListen() {
                @Override
                public void canEnterListen(boolean canEnter) {
                    // When canEnter is false nothing is sent, so this path neither calls nor
                    // releases the Lua function.
                    if (canEnter) {//可以进入时回调Lua
                        //创建回调数据
                        Map<String, Object> datas = new HashMap<String, Object>();
                        datas.put("result", "success");
                        datas.put("reason", "登录成功");
                        datas.put("ret", "yes");
                        Log.e("sss","canEnterListen--SmsIAPListener--datas:"+datas.toString());

                        // Calls back this check's own function and then releases it.
                        Interaction_Bridge.getInstance().javaCallBackLua(luaFuncId, datas);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns at once, before the listener has answered.
        return ok;
    }
}
