/*
 * Drives AppActivity the way Lua would, under Robolectric, and checks the results through
 * Android's log. What the SDK received is read under the tag "WTSDK", and what Lua would receive
 * is read under Cocos2dxLuaJavaBridge.TAG. callSDK only queues a message, so each call idles the
 * main looper before asserting. assertLuaGot clears the log after each check, so every assertion
 * sees only the calls made since.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import sdk.bridge.Interaction_Bridge;
import sdk.bridge.Interaction_Bridge.EasyKey;
import sdk.bridge.Interaction_Bridge.Key;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * A role object with its closing brace left off. Tests add "}" to close it, or add pay fields
     * first; vip is a number while the other values are strings.
     */
    private static final String ROLE = "{\"dataType\":3,\"playerID\":\"9\",\"accountID\":\"7\",\"nickName\":\"A\","
            + "\"serverID\":\"3\",\"serverName\":\"S3\",\"offical_grade\":\"12\",\"vip\":2,\"allianceName\":\"L\","
            + "\"gold\":\"100\",\"accountCreateTime\":\"1\",\"roleChangeTime\":\"2\",\"sexID\":\"0\",\"power\":\"50\"";
    private static final String PAY = ROLE + ",\"money\":6,\"productName\":\"Gems\",\"productId\":\"p1\","
            + "\"productDesc\":\"60 gems\",\"rewardCount\":0";

    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        // A test that already destroyed the activity itself is not destroyed a second time.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    private static void idle() {
        // Runs the work queued on the main looper, including answers posted while it runs, so one
        // idle carries a call through the SDK and back to Lua.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void call(int apiType, String json, int luaFuncId) {
        AppActivity.callSDK(apiType, json, luaFuncId);
        idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> lua() {
        return logs(Cocos2dxLuaJavaBridge.TAG);
    }

    /** Lua's function got {"result": result, "reason": reason} and was released. */
    private static void assertLuaGot(int luaFuncId, String result, String reason) throws Exception {
        // Exactly two Lua log lines are expected. For id 10 these are "callLuaFunctionWithString
        // 10 {"result":"success","reason":"init success"}" and then "releaseLuaFunction 10". The
        // JSON after the prefix is parsed to compare result and reason.
        List<String> lua = lua();
        assertEquals(lua.toString(), 2, lua.size());
        String prefix = "callLuaFunctionWithString " + luaFuncId + " ";
        assertTrue(lua.get(0), lua.get(0).startsWith(prefix));
        JSONObject got = new JSONObject(lua.get(0).substring(prefix.length()));
        assertEquals(result, got.getString(EasyKey.RESULT));
        assertEquals(reason, got.getString(EasyKey.REASON));
        assertEquals("releaseLuaFunction " + luaFuncId, lua.get(1));
        // Clearing here lets the next call in the same test be checked from an empty log.
        ShadowLog.clear();
    }

    @Test
    public void startBindsTheBridgeUntilDestroyed() {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put(EasyKey.LUAFUNID, 5);
        // A payload holding only LUAFUNID reaches Lua as "{}", because the id is taken out of the
        // JSON. The function is then released.
        Interaction_Bridge.getInstance().javaCallLuaApi(Key.JAVACALLBACKLUA, datas);
        idle();
        assertEquals(List.of("callLuaFunctionWithString 5 {}", "releaseLuaFunction 5"), lua());

        controller.destroy();
        ShadowLog.clear();
        datas.put(EasyKey.LUAFUNID, 6);
        Interaction_Bridge.getInstance().javaCallLuaApi(Key.JAVACALLBACKLUA, datas);
        idle();
        // Once destroyed, the same kind of call leaves no Lua log at all.
        assertEquals(List.of(), lua());
    }

    @Test
    public void initHandsTheAppIdToTheSdkAndAnswersLua() throws Exception {
        // apiType 0 is init: the appId from the JSON is what WTUser.init receives.
        call(0, "{\"appId\":\"10001\"}", 10);
        assertEquals(List.of("init 10001"), logs("WTSDK"));
        assertLuaGot(10, "success", "init success");
    }

    @Test
    public void loginAnswersEachLoginWithItsOwnId() throws Exception {
        call(1, "{}", 20);
        assertLuaGot(20, "success", "login success");
        // A second login with id 21 is answered to 21, not to the already released 20.
        call(1, "{}", 21);
        assertLuaGot(21, "success", "login success");
    }

    @Test
    public void logoutWithoutJsonSwitchesAccountAndAnswersLua() throws Exception {
        // apiType 2 with null JSON still switches the account and is answered.
        call(2, null, 30);
        assertEquals(List.of("switchLogin"), logs("WTSDK"));
        assertLuaGot(30, "success", "logout success");
    }

    @Test
    public void roleDataIsSubmittedAndAnswered_missingKeySubmitsNothing() throws Exception {
        // ROLE closed with "}" is complete, so the SDK gets dataType 3 and serverID 3 and Lua gets
        // "submit success".
        call(3, ROLE + "}", 40);
        String submitted = logs("WTSDK").get(0);
        assertTrue(submitted, submitted.contains("dataType=3") && submitted.contains("serverID=3"));
        assertLuaGot(40, "success", "submit success");

        // With only dataType present, neither the SDK nor Lua logs anything. Function 41 gets no
        // answer and is never released.
        call(3, "{\"dataType\":3}", 41);
        assertEquals(List.of(), logs("WTSDK"));
        assertEquals(List.of(), lua());
    }

    @Test
    public void payHandsTheExtensionToTheSdkAndAnswersUnpaid_missingKeyPaysNothing() throws Exception {
        // apiType 4 pays. The SDK receives an extension that joins role and product values with
        // "*+*", and the pay answer reaches Lua as failed with reason "unpaid".
        call(4, PAY + "}", 50);
        String paid = logs("WTSDK").get(0);
        assertTrue(paid, paid.contains("extension=A*+*7*+*9*+*3*+*p1*+*1"));
        assertLuaGot(50, "failed", "unpaid");

        // Role keys without the product keys: nothing is paid and Lua hears nothing.
        call(4, ROLE + "}", 51);
        assertEquals(List.of(), logs("WTSDK"));
        assertEquals(List.of(), lua());
    }

    @Test
    public void canEnterServerAnswersOnlyWhenAllowed() throws Exception {
        // apiType 12 with an empty serverId is refused, and a refusal sends Lua nothing.
        call(12, "{\"serverName\":\"S3\",\"serverId\":\"\"}", 60);
        assertEquals(List.of(), lua());

        for (int luaFuncId = 61; luaFuncId <= 62; luaFuncId++) {
            call(12, "{\"serverName\":\"S3\",\"serverId\":\"3\"}", luaFuncId);
            // The line is read before assertLuaGot, because that call clears the log.
            String got = lua().get(0);
            assertLuaGot(luaFuncId, "success", "登录成功");
            // Besides result and reason, an allowed entry carries "ret":"yes".
            assertTrue(got, got.contains("\"ret\":\"yes\""));
        }
    }

    @Test
    public void javaCallLuaApiStripsControlKeysForEachKey() {
        Interaction_Bridge bridge = Interaction_Bridge.getInstance();
        Map<String, Object> datas = new HashMap<String, Object>();
        // LOG, LUAFUNID, SIMPLE, RELEASE and LUAGLOFUNNAME are control keys; only "a" should reach
        // Lua. The same map is reused, and each call that needs an id or text puts it again first.
        datas.put(EasyKey.LOG, "l");
        // A function id given as the string "1" is still used.
        datas.put(EasyKey.LUAFUNID, "1");
        datas.put(EasyKey.SIMPLE, "s");
        datas.put("a", 1);
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUA, datas);
        datas.put(EasyKey.LUAFUNID, 2);
        datas.put(EasyKey.RELEASE, "false");
        // With RELEASE "false", function 2 is called but not released.
        bridge.javaCallLuaApi(Key.JAVACALLBACKRELEASE, datas);
        datas.put(EasyKey.LUAFUNID, 3);
        datas.put(EasyKey.SIMPLE, "hi");
        // The EASY key sends the SIMPLE text "hi" as it is instead of JSON, and releases function
        // 3 although RELEASE is still "false".
        bridge.javaCallLuaApi(Key.JAVACALLBACKEASY, datas);
        datas.put(EasyKey.LUAFUNID, 4);
        datas.put(EasyKey.LUAGLOFUNNAME, "onEvent");
        bridge.javaCallLuaApi(Key.JAVACALLLUAGLOFUN, datas);
        // This last call with the same map is expected to add nothing to the log.
        bridge.javaCallLuaApi(Key.JAVACALLBACKLUA, datas);
        // Everything was queued before this one idle, and the expected list shows it reaching Lua
        // in call order.
        idle();
        assertEquals(List.of("callLuaFunctionWithString 1 {\"a\":1}", "releaseLuaFunction 1",
                "callLuaFunctionWithString 2 {\"a\":1}",
                "callLuaFunctionWithString 3 hi", "releaseLuaFunction 3",
                "callLuaGlobalFunctionWithString onEvent {\"a\":1}"), lua());
    }

    @Test
    public void easyResultsWrapTheMessage() throws Exception {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put(EasyKey.LUAFUNID, 7);
        datas.put(EasyKey.SIMPLE, "ok");
        // The EASY success and failed keys wrap the SIMPLE text as the reason under the matching
        // result, then release the function.
        Interaction_Bridge.getInstance().javaCallLuaApi(Key.JAVACALLBACKLUAEASYSUCCESS, datas);
        idle();
        assertLuaGot(7, "success", "ok");
        datas.put(EasyKey.LUAFUNID, 8);
        datas.put(EasyKey.SIMPLE, "no");
        Interaction_Bridge.getInstance().javaCallLuaApi(Key.JAVACALLBACKLUAEASYFAILED, datas);
        idle();
        assertLuaGot(8, "failed", "no");
    }
}
