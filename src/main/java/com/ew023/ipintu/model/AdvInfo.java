/*
 * One advertisement entry filled by NewsAdvParser; every field starts empty.
 */
package com.ew023.ipintu.model;

/**
 * 广告位对象.
 * 
 */
public class AdvInfo extends ResponseData {

	public String adid = "";

	public String adtitle = "";

	public String adimg = "";
}
