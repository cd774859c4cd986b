/*
 * Reads single fields from a JSON response string, returning a fallback value instead of throwing.
 */
package com.zenvirix.nanyangfreight.api;

import android.text.TextUtils;

import com.albetia.hhbaseutils.CodecUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static String getJsonString(String jsonString, String key) {
		String result = "";
		try {
			if(!TextUtils.isEmpty(jsonString)){
				final JSONObject jsonObject = new JSONObject(jsonString);
				// optString returns "" for an absent key. An empty or null input, or a parse
				// failure, also ends in "".
				result = jsonObject.optString(key);
				if(TextUtils.isEmpty(result)){
					result = "";
				}
			}
		} catch (JSONException e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}
	
	public static int getCode(String jsonString){
		return getJsonInt(jsonString, "code");
	}
	
	public static int getJsonInt(String jsonString, String key){
		int result = -1;
		try {
			if(!TextUtils.isEmpty(jsonString)){
				final JSONObject jsonObject = new JSONObject(jsonString);
				// getString turns a number into text, so {"code":200} gives 200. A missing key, a
				// value of "2.0" or non-digits all land in the catch and leave -1.
				result = Integer.parseInt(jsonObject.getString(key));
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getDecodedJsonString(String jsonString, String key, String innerKey) {
		String data = "";
		try {
			data = new JSONObject(jsonString).getString(key);
			// An empty innerKey decodes the outer value directly. Otherwise the outer value is
			// parsed as an object and its innerKey field is decoded. Any exception yields "".
			if (TextUtils.isEmpty(innerKey)) {
				data = CodecUtils.decode(data);
			} else {
				String returnStr = new JSONObject(data).getString(innerKey);
				data = CodecUtils.decode(returnStr);
			}
		} catch (Exception e) {
			data = "";
			e.printStackTrace();
		}
		return data;
	}
}
