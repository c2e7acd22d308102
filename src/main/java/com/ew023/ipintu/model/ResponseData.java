package com.ew023.ipintu.model;

/**
 * 响应数据对象.
 * 
 * 需要通过{@link BaseParser}获得相应的子类.
 * 
 */
public class ResponseData {

}
