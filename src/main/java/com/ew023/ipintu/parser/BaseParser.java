/*
 * Base SAX handler for XML responses: SAX may hand one element's text over in several chunks, so
 * characters appends every chunk to mBuf, and nothing here clears it between elements. Subclasses
 * fill mRespObj, which getRespObject returns once parsing has finished.
 */
package com.ew023.ipintu.parser;

import com.ew023.ipintu.model.ResponseObject;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析处理器基类.
 * 
 */
public class BaseParser extends DefaultHandler {

	/** 响应对象. */
	protected ResponseObject mRespObj = new ResponseObject();

	/** 元素文本缓存. */
	protected StringBuffer mBuf = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		mBuf.append(ch, start, length);
	}

	/**
	 * 获得解析结果.
	 * 
	 * @return {@link ResponseObject}
	 */
	public ResponseObject getRespObject() {
		return mRespObj;
	}
}
