/*
 * Holds the state used to answer Lua from Java: a static map from ApiType to the Lua function id
 * waiting for that kind of result, and the Cocos2dxActivity whose GL thread runs Lua. Callers
 * register ids with setLuaFunc and later reply either by type through javaCallBackForNoneFunc or
 * directly by id through the javaCallBack methods. Replies by type or by id end in the private
 * javaCallBackLua, which posts the call to the GL thread. setCocos2dx must be called first,
 * because while no activity is set, replies by id are dropped.
 */
package sdk.bridge;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 描述：Java和Lua之间的Api共用类桥接类，用于回调Java接口方法数据回调给Lua
 */
public class Interaction_Bridge {
	/**
	 * Keyed by ApiType value, with at most one pending id per type. An entry stays until
	 * javaCallBackForNoneFunc removes it with isRelease true.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, Integer> luaFuncLists = new HashMap<>();
	/**
	 * Null until setCocos2dx is called and again after releaseCoco2dx; while null, replies through
	 * javaCallBackLua are skipped.
	 */
	private Cocos2dxActivity mCocos2dx = null;

	private Interaction_Bridge() {
	}

	public static Interaction_Bridge getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		public static final Interaction_Bridge INSTANCE = new Interaction_Bridge();
	}

	/**
	 * 保存Cocos2dxActivity对象，作为与Lua交互的上下文
	 * 
	 * @param cocos2dx
	 */
	public void setCocos2dx(Cocos2dxActivity cocos2dx) {
		this.mCocos2dx = cocos2dx;
	}

	/**
	 * 引用设置为null，释放
	 */
	public void releaseCoco2dx() {
		this.mCocos2dx = null;
	}

	/**
	 * Api接口类型
	 */
	public static class ApiType {
		/** SDK初始化接口 */
		public static final int API_INIT_SDK = 0;
		/** 用户登陆接口 */
		public static final int API_INIT_LOGIN = 1;
		/** 用户注销登陆接口 */
		public static final int API_INIT_LOGOUT = 2;
		/** 用户扩展数据上报接口 */
		public static final int API_INIT_EXTENDDATA = 3;
		/** 支付接口 */
		public static final int API_INIT_PAY = 4;
		/** 获取IP地址信息 */
		public static final int API_GET_LOCAL_IP_ADDRESS = 5;
		/** 获取Mac地址信息 */
		public static final int API_GET_MAC_ADDRESS = 6;
		/** 复制字符串到剪切板 */
		public static final int API_COPY_STRING = 7;
		/** 获取系统型号信息 */
		public static final int API_GET_SYSTEM_MODEL = 8;
		/** 获取系统版本号信息 */
		public static final int API_GET_SYSTEM_VERSION = 9;
		/** 检测渠道初始化结果是否正确 */
		public static final int API_CHECK_INIT_RESULT = 10;
		/** 打开指定URL */
		public static final int API_OPEN_URL = 11;// 打开指定URL
		/** 是否可以进入某个区服 */
		public static final int API_CAN_ENTER_SERVER = 12;// 是否可以进入某个区服
		
	}

	/**
	 * 按接口类型保存Lua回调方法ID，已存在的不会被覆盖
	 * 
	 * @param apiType
	 * @param luaFuncId
	 *            供SDK回调时通过apiType取回的Lua回调方法ID
	 */
	public void setLuaFunc(int apiType, int luaFuncId) {
		// The first registration wins: for example, ids 10 then 11 for API_INIT_LOGIN leave 10
		// stored until that entry is removed.
		if (!luaFuncLists.containsKey(apiType)) {
			luaFuncLists.put(apiType, luaFuncId);
		}
	}

	/**
	 * Java回调Lua方法，用于SDK的一些回调接口中不存在luaFuncId，通过存在单例Map来重新传递再回调Lua方法
	 * 
	 * @param apiType
	 * @param datas
	 * @param isRelease
	 */
	public void javaCallBackForNoneFunc(int apiType, Map<String, Object> datas, final boolean isRelease) {
		try {
			if ((luaFuncLists != null) && (luaFuncLists.containsKey(apiType))) {
				final int luaFunId = luaFuncLists.get(apiType);
				final String message = JsonUtil.maptoJsonString(datas);
				// The Lua call is only queued on the GL thread here, so the map entry below is
				// removed before the function has actually run.
				javaCallBackLua(luaFunId, message, isRelease);
				// With isRelease false the entry stays, so later results of the same type reach
				// the same function and new registrations for that type are ignored.
				if (isRelease)
					luaFuncLists.remove(apiType);
			} else
				Log.e("Interaction_Bridge", "回调接口传递数据失败:找不到回调接口");
		} catch (Exception e) {
			Log.e("Interaction_Bridge", "回调接口传递数据失败:" + e.toString());
		}
	}

	/**
	 * JavaCall Lua的类型
	 */
	public enum Key {
		JAVACALLBACKLUA/* 只有LUA回调方法 */, JAVACALLBACKRELEASE/* 只有LUA回调，另带释放回调 */, JAVACALLBACKEASY, JAVACALLBACKLUAEASYSUCCESS, JAVACALLBACKLUAEASYFAILED, JAVACALLLUAGLOFUN/* 回调Lua的全局方法 */
	}

	/**
	 * 用于Key对应的值，变量key值的关键字--Key值
	 */
	public static class EasyKey {
		/**
		 * Marks that no function was supplied; javaCallBackLua skips any call carrying this id.
		 */
		public static final int NOT_CALLBACK = -5225;
		public static final String LOG = "log";
		public static final String MSG = "msg";
		public static final String RESULT = "result";
		public static final String REASON = "reason";
		public static final String RELEASE = "release";
		public static final String SIMPLE = "simple";
		public static final String LUAFUNID = "luaFunId";
		public static final String LUAGLOFUNNAME = "luaGloFunName";
		public static final String SDKTYPE = "sdkType";
		public static final String SUCCESS = "success";
		public static final String FAILED = "failed";
	}

	/**
	 * 取出datas中的控制参数后，按type分发回调Lua
	 * 
	 * @param type
	 * @param datas
	 */
	public void javaCallLuaApi(Key type, Map<String, Object> datas) {
		// Control keys are removed from the caller's own map, so the caller's map is changed and
		// only the payload is left to be sent to Lua.
		String log = null;
		if (datas.containsKey(EasyKey.LOG)) {
			log = String.valueOf(datas.get(EasyKey.LOG));
			datas.remove(EasyKey.LOG);
		}

		int luaFunId = EasyKey.NOT_CALLBACK;
		if (datas.containsKey(EasyKey.LUAFUNID)) {
			String luaFun = String.valueOf(datas.get(EasyKey.LUAFUNID));
			// A non-numeric luaFunId throws NumberFormatException here, and this method does not
			// catch it.
			luaFunId = Integer.valueOf(luaFun);
			datas.remove(EasyKey.LUAFUNID);
		}

		String luaGloFunName = null;
		if (datas.containsKey(EasyKey.LUAGLOFUNNAME)) {
			luaGloFunName = String.valueOf(datas.get(EasyKey.LUAGLOFUNNAME));
			datas.remove(EasyKey.LUAGLOFUNNAME);
		}

		boolean isRelease = true;
		if (datas.containsKey(EasyKey.RELEASE)) {
			// Release defaults to true. Any text other than "true", with case ignored, turns it
			// off, so "yes" gives false.
			isRelease = Boolean.valueOf(String.valueOf(datas.get(EasyKey.RELEASE)));
			datas.remove(EasyKey.RELEASE);
		}

		String simple = null;
		if (datas.containsKey(EasyKey.SIMPLE)) {
			simple = String.valueOf(datas.get(EasyKey.SIMPLE));
			datas.remove(EasyKey.SIMPLE);
		}

		// Only JAVACALLBACKRELEASE uses the release flag; JAVACALLBACKLUA and the three easy
		// variants always release after the call.
		switch (type) {
		case JAVACALLBACKLUA:
			javaCallBackLua(luaFunId, datas);
			break;
		case JAVACALLBACKRELEASE:
			javaCallBackRelease(luaFunId, datas, isRelease);
			break;
		case JAVACALLBACKEASY:
			// The simple text goes to Lua as the whole message, not wrapped in JSON.
			javaCallBackEasy(luaFunId, simple);
			break;
		case JAVACALLBACKLUAEASYSUCCESS:
			javaCallBackEasySuccess(luaFunId, simple);
			break;
		case JAVACALLBACKLUAEASYFAILED:
			javaCallBackEasyFailed(luaFunId, simple);
			break;
		case JAVACALLLUAGLOFUN:
			javaCallLuaGloFun(luaGloFunName, datas);
			break;
		default:// 默认打印Lua Log日志
			LogUtil.i("[Lua 日志输出：%s]", log);
			break;
		}
	}

	/**
	 * Java调用Lua方法，回调后释放该Lua方法
	 * 
	 * @param luaFunId
	 * @param datas
	 */
	public void javaCallBackLua(int luaFunId, Map<String, Object> datas) {
		javaCallBackRelease(luaFunId, datas, true);
	}

	public void javaCallBackRelease(int luaFunId, Map<String, Object> datas, boolean isRelease) {
		final String message = JsonUtil.maptoJsonString(datas);
		javaCallBackLua(luaFunId, message, isRelease);
	}

	public void javaCallBackEasy(int luaFunId, final String message) {
		javaCallBackLua(luaFunId, message, true);
	}

	/**
	 * Sends {"result":"success","reason":message} to Lua and then releases the function;
	 * javaCallBackEasyFailed does the same with "failed".
	 */
	public void javaCallBackEasySuccess(int luaFunId, final String message) {
		Map<String, Object> datas = new WeakHashMap<String, Object>();
		datas.put(EasyKey.RESULT, EasyKey.SUCCESS);
		datas.put(EasyKey.REASON, message);
		javaCallBackLua(luaFunId, datas);
	}

	public void javaCallBackEasyFailed(int luaFunId, final String message) {
		Map<String, Object> datas = new WeakHashMap<String, Object>();
		datas.put(EasyKey.RESULT, EasyKey.FAILED);
		datas.put(EasyKey.REASON, message);
		javaCallBackLua(luaFunId, datas);
	}

	/**
	 * Java调用Lua全局方法
	 * 
	 * @param luaGloFunName
	 *            Lua全局方法名
	 * @param datas
	 */
	public void javaCallLuaGloFun(final String luaGloFunName, final Map<String, Object> datas) {
		// A global function is called by name, so no id is involved and nothing is released
		// afterwards.
		LogUtil.printlnParams(luaGloFunName, datas);
		mCocos2dx.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaGloFunName, JsonUtil.maptoJsonString(datas));
			}
		});
	}

	/**
	 * Java调用Lua方法（这个是核心，调用其他的Java调用Lua方法都需要调用该方法）
	 * 
	 * @param luaFunId
	 * @param message
	 * @param isRelease
	 */
	private void javaCallBackLua(final int luaFunId, final String message, final boolean isRelease) {
		// Either guard drops the reply without notice: no activity set, or the NOT_CALLBACK id.
		if ((mCocos2dx != null) && (EasyKey.NOT_CALLBACK != luaFunId)) {
			LogUtil.e("[Java 回调 Lua:%s]", message);
			// Lua is called on the GL thread, so the call is posted there rather than run on the
			// caller's thread.
			mCocos2dx.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// 在GL线程中回调Lua方法，需要时释放该Lua方法引用
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunId, message);
					// Release runs after the call in the same Runnable, so the function is still
					// valid when it is invoked.
					if (isRelease)
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunId);
				}
			});
		}
	}
}
