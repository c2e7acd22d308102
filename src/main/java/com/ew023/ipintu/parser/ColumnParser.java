/*
 * Turns a column-list reply into ColumnInfo entries on the inherited mRespObj. Opening data makes
 * a new list and each opening result-list makes a fresh ColumnInfo; closing tags move the trimmed
 * text of the inherited mBuf into that entry or the response's code and message, then clear the
 * buffer. Closing result-list appends the entry.
 */
package com.ew023.ipintu.parser;

import com.ew023.ipintu.model.ColumnInfo;
import com.ew023.ipintu.model.ResponseData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 栏目信息解析处理类.
 * 
 */
public class ColumnParser extends BaseParser {

	/** 栏目信息. */
	private ColumnInfo mColumnInfo;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java
	 * .lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String namespaceURL, String localName,
			String qName, Attributes attr) throws SAXException {
		if (localName.equals("data")) {
			mRespObj.dataList = new ArrayList<ResponseData>();
		} else if (localName.equals("result-list")) {
			mColumnInfo = new ColumnInfo();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,java.lang
	 * .String,java.lang.String)
	 */
	@Override
	public void endElement(String namespaceURL, String localName, String qName)
			throws SAXException {
		if (localName.equals("reslutcode")) {
			mRespObj.reslutcode = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("message")) {
			mRespObj.message = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("columnid")) {
			// mColumnInfo is null until the first result-list opens, so a columnid outside one
			// throws and ends the parse.
			mColumnInfo.columnId = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("columnname")) {
			mColumnInfo.columnTitle = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("result-list")) {
			mRespObj.dataList.add(this.mColumnInfo);
			mBuf.setLength(0);
		}
	}
}
