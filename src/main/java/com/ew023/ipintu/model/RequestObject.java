package com.ew023.ipintu.model;

import java.util.HashMap;

/**
 * 请求对象.
 * 
 */
public class RequestObject {

	/** 相应的方法 */
	public String method;

	/** 请求的参数 */
	public HashMap<String, String> map;
}
