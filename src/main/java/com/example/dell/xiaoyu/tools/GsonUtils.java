/*
 * Wraps Gson to turn JSON text into one object of a given class, using a shared instance, or into
 * a list of that class.
 */
package com.example.dell.xiaoyu.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
	private static Gson gson = null;

	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	/**
	 * 转成bean
	 * 
	 * @param gsonString
	 *            josn格式文件
	 * @param cls
	 *            要转换的类
	 * @return 加载为对应类的对象
	 */
	public static <T> T fromJson(String gsonString, Class<T> cls) {
		T t = null;
		if (gson != null) {

			t = gson.fromJson(gsonString, cls);
		}
		return t;
	}

	/**
	 * 转成list 泛型在编译期类型被擦除导致报错
	 * 
	 * @param gsonString
	 *            json格式文件
	 * @param cls
	 *            要转换的类
	 * @return List<T> 返回对应类的List
	 */
	public static <T> List<T> fromJsonList(String gsonString, Class<T> cls) {
		Gson gson = new Gson();
		List<T> ttList = new ArrayList<>();
		// The text must be a top-level array or getAsJsonArray throws; each element is converted
		// with the runtime class, since List<T>.class cannot express the element type, and an
		// empty array gives an empty list.
		JsonElement jsonElement = new JsonParser().parse(gsonString);

		for (JsonElement node : jsonElement.getAsJsonArray()) {
			T ttItems = gson.fromJson(node, cls);
			ttList.add(ttItems);
		}

		return ttList;
	}

}
