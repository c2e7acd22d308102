/*
 * Holds app-wide constants: the server base address, status codes, string keys for news fields,
 * and the suffix ImageLoader appends to every cached image file name.
 */
package com.ew023.ipintu.common;

public class CommonData {

	public static final boolean DEBUG = true;

	public static final int TIMEOUT = 5379;

	public static final int FALED = 5378;

	public static final int SUCCESS = 5377;

	public static final String RESULT_SUCCESS = "200";

	/**
	 * Chosen once at class load from DEBUG; with DEBUG true, as here, URL equals RELEASE_URL.
	 */
	public static final String URL = (!DEBUG ? "http://203.0.113.10:3016/"
			: "http://www.app.example/Mobile/");

	public static final String RELEASE_URL = "http://www.app.example/Mobile/";

	public static final String TEST_URL = "http://203.0.113.10:3016/";

	public static final String NEWS_ID       = "news_id";

	public static final String NEWS_CONTENT  = "news_content";

	public static final String NEWS_TITLE    = "news_title";

	public static final String NEWS_URL_LIST = "news_url_list";
	
	public static final String CACHE = "cache";
}
