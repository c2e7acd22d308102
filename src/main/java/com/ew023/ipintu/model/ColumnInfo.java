/*
 * One column's id and title, filled by ColumnParser; both fields start as empty strings.
 */
package com.ew023.ipintu.model;

import java.io.Serializable;

/**
 * 栏目信息对象.
 * 
 */
public class ColumnInfo extends ResponseData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String columnId = "";

	public String columnTitle = "";

}
