/*
 * Fetches a URL over HTTP, buffers the whole reply as UTF-8 text, then runs that text through a
 * caller-supplied SAX handler and returns the ResponseObject the handler built. The text is kept
 * in the static mXmlStr, so getXml returns the most recent call's reply. Network and parse
 * failures are only printed, so the caller always gets the handler's object, possibly left partly
 * or wholly unfilled.
 */
package com.ew023.ipintu.connection;

import com.ew023.ipintu.model.ResponseObject;
import com.ew023.ipintu.parser.BaseParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 网络请求处理.
 * 
 */
public class IpConnect {

	private static String mXmlStr;

	/**
	 * 执行请求操作，并获得结果对象.
	 * 
	 * @param url
	 *            url
	 * @param handler
	 *            解析处理器(结果分析)
	 * @return {@link ResponseObject}
	 */
	public static ResponseObject doRequest(String url, BaseParser handler) {
		// Reset first so a failed fetch leaves an empty string, not the previous reply, for getXml
		// and for the parse below.
		mXmlStr = "";
		System.out.println("请求: " + url);
		try {

			URL requestUrl = new URL(url);
			HttpURLConnection hc = (HttpURLConnection) requestUrl.openConnection();
			// 设置
			hc.setDoInput(true);// 允许输入流
			hc.setDoOutput(true);// 允许输出流
			hc.setReadTimeout(1000 * 15);
			hc.setConnectTimeout(1000 * 15);
			InputStream is = hc.getInputStream();// 获得输入流
			mXmlStr = IsToString(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("返回: " + mXmlStr);
		try {
			// An empty reply has no root element, so parse throws, the exception is printed, and
			// the handler's object is returned as it stood.
			InputStream stream = new ByteArrayInputStream(
					mXmlStr.getBytes("utf-8"));
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser;
			parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// 禁止加载外部实体
			for (String feature : new String[] {
					"http://xml.org/sax/features/external-general-entities",
					"http://xml.org/sax/features/external-parameter-entities" }) {
				try {
					reader.setFeature(feature, false);
				} catch (Exception e) {
					// 解析器不支持该特性时忽略
				}
			}
			reader.setContentHandler(handler);
			reader.parse(new InputSource(stream));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler.getRespObject();
	}

	public static String getXml() {
		return mXmlStr;
	}

	public static String IsToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			String readline = "";
			// 最后一行的readline为null
			while ((readline = br.readLine()) != null) {
				// readLine strips line endings, so each line gets one \n back.
				sb.append(readline).append("\n");
			}
		} catch (IOException e) {
			System.out.println("converts failed.");
			// 读取中断时不把残缺的应答当作完整的解析
			sb.setLength(0);
		}
		return sb.toString();
	}
}
