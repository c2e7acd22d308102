/*
 * Turns a news list reply into NewsInfo entries on the inherited mRespObj: opening data starts the
 * list, each opening result-list starts a new NewsInfo, and its closing tag appends it. Field tags
 * move trimmed text from the inherited mBuf into that entry or the response's code, message and
 * total size, then clear the buffer.
 */
package com.ew023.ipintu.parser;

import com.ew023.ipintu.model.NewsInfo;
import com.ew023.ipintu.model.ResponseData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 新闻列表解析处理类.
 * 
 */
public class NewsListParser extends BaseParser {

	/** 新闻信息对象. */
	private NewsInfo mNewsInfo;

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
			mNewsInfo = new NewsInfo();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang
	 * .String, java.lang.String)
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
		} else if (localName.equals("newsid")) {
			mNewsInfo.newsId = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("newstitle")) {
			mNewsInfo.newsTitle = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("newscontent")) {
			// Only a summary is kept here: newscontent becomes newsDescribe, and newsimg below
			// becomes newsPic, so a second newsimg in one entry overwrites the first.
			mNewsInfo.newsDescribe = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("newsimg")) {
			mNewsInfo.newsPic = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("totlesize")) {
			mRespObj.totlesize = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("result-list")) {
			// dataList is null unless data opened earlier, in which case this throws.
			mRespObj.dataList.add(mNewsInfo);
			mBuf.setLength(0);
		}

	}
}
