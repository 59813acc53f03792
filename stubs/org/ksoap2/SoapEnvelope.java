// Stand-in for ksoap2 (a SOAP client that no registry used by this build serves): the SOAP
// envelope. It writes the request (bodyOut) as a SOAP 1.1 or 1.2 envelope and reads the answer's
// Body into bodyIn: a SoapFault, or a SoapObject of the response element whose child elements
// are SoapPrimitive properties. Own code written from the app's calls.
package org.ksoap2;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final int VER11 = 110;
	public static final int VER12 = 120;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";

	public Object bodyIn;
	public Object bodyOut;
	public int version;
	/** .NET 服务：方法的参数与方法同在其命名空间里 */
	public boolean dotNet;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** 请求的整个信封 */
	public String write() {
		String env = version == VER12 ? ENV2003 : ENV;
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		b.append("<v:Envelope xmlns:v=\"").append(env).append("\"><v:Body>");
		SoapObject o = (SoapObject) bodyOut;
		String tag = dotNet ? o.getName() : "n0:" + o.getName();
		b.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(o.getNamespace()).append("\">");
		for (int i = 0; i < o.getPropertyCount(); i++) {
			String name = o.getPropertyName(i);
			b.append('<').append(name).append('>').append(escape(String.valueOf(o.getProperty(i)))).append("</").append(name).append('>');
		}
		return b.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	/** 读应答：Body 里的第一个元素是 Fault 或方法的应答 */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		while (!(p.next() == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
			if (p.getEventType() == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no SOAP Body");
		}
		while (p.next() != XmlPullParser.START_TAG) {
			if (p.getEventType() == XmlPullParser.END_TAG) return; // 空的 Body
		}
		int depth = p.getDepth();
		SoapObject in = new SoapObject(p.getNamespace(), p.getName());
		String code = null, text = null;
		while (!(p.next() == XmlPullParser.END_TAG && p.getDepth() == depth)) {
			if (p.getEventType() != XmlPullParser.START_TAG) continue;
			String name = p.getName();
			if (p.getDepth() == depth + 1 && !"Fault".equals(in.getName())) {
				in.addProperty(name, new SoapPrimitive(p.getNamespace(), name, p.nextText()));
			} else if ("faultcode".equals(name) || "Value".equals(name) && code == null) {
				code = p.nextText();
			} else if ("faultstring".equals(name) || "Text".equals(name)) {
				text = p.nextText();
			}
		}
		bodyIn = "Fault".equals(in.getName()) ? new SoapFault(code, text) : in;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
