/*
 * Sends one SOAP 1.1 request per Call. It builds the envelope text from the method name and the
 * parameter map, then POSTs it as UTF-8 to the URL in the webcs.url system property, or to the
 * default constant when that property is unset. It parses the reply with a namespace-aware DOM
 * parser and keeps the text of the first <method>Result element for getResponse. A failure or a
 * missing result element makes Call return false and leaves the earlier response in place.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 调用网络服务接口（SOAP 1.1）
 * 服务器网址取系统属性 webcs.url，没有时为 ConstantUtil.WEBCS_URL
 */
public class HttpTransport {

	/**
	 * The text of &lt;MethodResult&gt;, "" when it is empty.
	 */
	private Object response;

	public Object getResponse() {
		return response;
	}

	/**
	 * 执行调用，返回 false：通讯失败（连接、HTTP 错误、SOAP Fault 或没有返回结果）
	 */
	public boolean Call(String methodName, Map<String, Object> params) {
		try {
			StringBuilder body = new StringBuilder();
			body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			body.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
			body.append("<" + methodName + " xmlns=\"" + ConstantUtil.WEBCS_NAMESPACE + "\">");
			for (Map.Entry<String, Object> param : params.entrySet()) {
				// A null value becomes an empty element, and other values use toString; for
				// example, Integer 7 under key x gives <x>7</x>. Elements follow the map's
				// iteration order.
				String value = param.getValue() == null ? "" : param.getValue().toString();
				// The & is replaced first, so the & inside the entities added by the later
				// replacements is not escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
				value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
				body.append("<" + param.getKey() + ">" + value + "</" + param.getKey() + ">");
			}
			body.append("</" + methodName + "></soap:Body></soap:Envelope>");

			MyServiceConnectionSE connection = new MyServiceConnectionSE(
					System.getProperty("webcs.url", ConstantUtil.WEBCS_URL));
			connection.setConnectionTimeOut(ConstantUtil.WEBCS_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAPAction header is the namespace string followed directly by the method name,
			// in quotes. No separator is added between them here.
			connection.setRequestProperty("SOAPAction", "\"" + ConstantUtil.WEBCS_NAMESPACE + methodName + "\"");
			connection.connect();
			OutputStream os = connection.openOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();

			InputStream is = connection.openInputStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// The "*" namespace matches the result element whatever namespace the reply gives it,
			// and only the first match is used.
			NodeList results = factory.newDocumentBuilder().parse(is)
					.getElementsByTagNameNS("*", methodName + "Result");
			is.close();
			if (results.getLength() == 0) {
				return false;
			}
			// getTextContent joins all the text under the element, so an empty element gives "".
			response = results.item(0).getTextContent();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
