package com.ew023.ipintu.model;

import java.util.ArrayList;

/**
 * 响应对象
 * 
 * 
 */
public class ResponseObject {

	/** 响应码 */
	public String reslutcode = null;

	/** 响应所附带的信息 */
	public String message    = null;
	
	/** 返回的信息的总量 */
	public String totlesize;

	/** 数据列表(根据传入的解析类型) */
	public ArrayList<ResponseData> dataList;
	
	/** 保存从数据中获取的数据*/
	public String data;
}
