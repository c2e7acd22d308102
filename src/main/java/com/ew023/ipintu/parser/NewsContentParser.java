/*
 * Parses a single news article reply: unlike the list parsers it makes one NewsContentInfo when
 * data opens and appends it to the new dataList when data closes, so the list holds exactly one
 * entry. Closing field tags move trimmed text from the inherited mBuf into the response's code and
 * message or the article's title, content and picture count, clearing the buffer each time.
 */
package com.ew023.ipintu.parser;

import com.ew023.ipintu.model.NewsContentInfo;
import com.ew023.ipintu.model.ResponseData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 新闻内容解析处理类.
 * 
 */
public class NewsContentParser extends BaseParser {

	/** 新闻内容对象. */
	private NewsContentInfo mNewsContentInfo;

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
			mNewsContentInfo = new NewsContentInfo();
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
		} else if (localName.equals("newsimg")) {
			// Each newsimg adds another item, so the list keeps every image in document order;
			// three newsimg elements give three strings.
			mNewsContentInfo.newsimglist.add(mBuf.toString().trim());
			mBuf.setLength(0);
		} else if (localName.equals("newspicnum")) {
			mNewsContentInfo.newspicnum = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("newstitle")) {
			mNewsContentInfo.newstitle = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("newscontent")) {
			mNewsContentInfo.newscontent = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("data")) {
			mRespObj.dataList.add(mNewsContentInfo);
			mBuf.setLength(0);
		}

	}
}
