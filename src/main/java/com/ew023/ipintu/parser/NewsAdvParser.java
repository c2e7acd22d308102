/*
 * Builds a list of AdvInfo entries on the inherited mRespObj from an advertisement reply. Opening
 * data starts a new list and opening result-list a new AdvInfo; each closing field tag moves the
 * trimmed text of the inherited mBuf into that entry or into the response's code, message or total
 * size, then clears the buffer. Closing result-list appends the entry.
 */
package com.ew023.ipintu.parser;

import com.ew023.ipintu.model.AdvInfo;
import com.ew023.ipintu.model.ResponseData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 广告解析处理类.
 * 
 */
public class NewsAdvParser extends BaseParser {

	/** 广告信息. */
	private AdvInfo mAdvInfo;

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
			mAdvInfo = new AdvInfo();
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
		} else if (localName.equals("adid")) {
			mAdvInfo.adid = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("adtitle")) {
			mAdvInfo.adtitle = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("adimg")) {
			mAdvInfo.adimg = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("totlesize")) {
			mRespObj.totlesize = mBuf.toString().trim();
			mBuf.setLength(0);
		} else if (localName.equals("result-list")) {
			// dataList exists only if data opened earlier; because each result-list made its own
			// AdvInfo, the appended entries are distinct objects.
			mRespObj.dataList.add(mAdvInfo);
			mBuf.setLength(0);
		}

	}
}
