/*
 * Serializes any object with a new Gson and passes the JSON to Logger.debugObject.
 */
package com.velvivio.core.util;

import com.google.gson.Gson;
import com.velvivio.core.manager.Logger;

public class GsonUtil {
	private final static Object TAG = "GsonUtil";
	public static void logJson(Object src){
		Gson gson = new Gson();
		Logger.debugObject(TAG, gson.toJson(src));
	}
}
