package com.ew023.ipintu.model;

import java.util.ArrayList;

/**
 * 新闻内容对象.
 * 
 */
public class NewsContentInfo extends ResponseData{

	/** 图片列表. */
	public  ArrayList<String> newsimglist   = new ArrayList<String>();
	
	/** 新闻图片数量. */
	public  String            newspicnum    = "";
	
	/** 新闻标题. */
	public  String            newstitle     = "";

	/** 新闻内容. */
	public  String            newscontent   = "";
}
