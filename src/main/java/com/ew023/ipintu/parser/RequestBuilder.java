/*
 * Turns a RequestObject into a GET address by joining the server base, the method name and a query
 * string built from the parameter map.
 */
package com.ew023.ipintu.parser;

import com.ew023.ipintu.common.CommonData;
import com.ew023.ipintu.model.RequestObject;

import java.util.Map;

/**
 * 请求地址构造类.
 * 
 */
public class RequestBuilder {

	/**
	 * 由服务器地址、方法及参数构造请求地址.
	 * 
	 * 服务器地址取系统属性 ipintu.url,未设置时取 {@link CommonData#URL}.
	 * 
	 * @param requestObj
	 *            请求对象
	 * @return 请求地址
	 */
	public static String build(RequestObject requestObj) {
		// The property is read on every call, so changing ipintu.url takes effect on the next
		// request. The tests rely on this to switch servers between requests.
		StringBuilder sb = new StringBuilder(System.getProperty("ipintu.url",
				CommonData.URL));
		sb.append(requestObj.method);
		// With a null map the result is just base plus method, for example base + "column".
		if (requestObj.map != null) {
			String sep = "?";
			for (Map.Entry<String, String> entry : requestObj.map.entrySet()) {
				sb.append(sep).append(entry.getKey()).append("=")
						.append(entry.getValue());
				// Only the first pair gets "?" and every later pair gets "&". For example,
				// {columnid=1, pagecurrent=2} gives "newslist?columnid=1&pagecurrent=2", in the
				// map's iteration order.
				sep = "&";
			}
		}
		return sb.toString();
	}
}
