package com.ew023.ipintu.model;

/**
 * 新闻信息对象.
 * 
 */
public class NewsInfo extends ResponseData {

	/** 新闻id. */
	public  String newsId       = "";

	/** 新闻标题. */
	public  String newsTitle    = "";

	/** 新闻描述. */
	public  String newsDescribe = "";

	/** 新闻图片. */
	public  String newsPic      = "";

}
