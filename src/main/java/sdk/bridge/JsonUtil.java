/*
 * Converts between JSON object text and flat maps with org.json. Parsing failures are logged and
 * give an empty map instead of an exception.
 */
package sdk.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：JSON字符串与Map之间的转换
 */
public class JsonUtil {

	/**
	 * JSON对象字符串转为Map，只取第一层的键值；不是JSON对象时返回空Map
	 * 
	 * @param json
	 * @return
	 */
	public static Map<String, Object> jsonToMap(String json) {
		Map<String, Object> datas = new HashMap<String, Object>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			Iterator<String> keys = jsonObj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values stay as org.json gives them, so a nested object stays a JSONObject and a
				// JSON null becomes JSONObject.NULL.
				datas.put(key, jsonObj.get(key));
			}
		} catch (JSONException e) {
			LogUtil.e("[JSON 解析失败:%s]", json);
		}
		return datas;
	}

	/**
	 * Map转为JSON字符串
	 * 
	 * @param datas
	 * @return
	 */
	public static String maptoJsonString(Map<String, Object> datas) {
		return new JSONObject(datas).toString();
	}
}
