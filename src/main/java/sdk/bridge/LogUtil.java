/*
 * Thin wrappers over android.util.Log under the one tag "LogUtil". i and e run String.format, so a
 * '%' in the format text with no matching argument throws instead of logging.
 */
package sdk.bridge;

import android.util.Log;

import java.util.Map;

/**
 * 描述：日志输出工具
 */
public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void i(String format, Object... args) {
		Log.i(TAG, String.format(format, args));
	}

	public static void e(String format, Object... args) {
		Log.e(TAG, String.format(format, args));
	}

	/**
	 * 打印方法名及其参数
	 * 
	 * @param name
	 * @param params
	 */
	public static void printlnParams(String name, Map<String, Object> params) {
		Log.i(TAG, name + " 参数:" + params);
	}
}
