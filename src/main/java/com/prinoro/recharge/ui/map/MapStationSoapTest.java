/*
 * Calls the GetGisPoints operation of a SOAP web service once, on a background thread, sending one
 * fixed point as XML text. It prints the envelope text and the response value to standard output.
 * No layout is set, so the screen stays empty and results appear only in the console.
 */
package com.prinoro.recharge.ui.map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MapStationSoapTest extends Activity {
	// 命名空间;
	private static final String NAMESPACE = "http://tempuri.org/";
	// 调用的方法名称;
	private static final String METHOD_NAME = "GetGisPoints";
	// EndPoint;
	private static final String URL = com.prinoro.recharge.logic.utils.WebUtils.host("http://203.0.113.164:65502") + "/GisWebService.asmx?wsdl";
	// SOAP Action;
	final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
	TextView tv;
	/**
	 * Recreated at the start of each call, so it holds only that call's output.
	 */
	StringBuilder sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The web service is called off the main thread, where network access is not allowed.
		new Thread() {
			public void run() {
				call();
			}
		}.start();
	}

	public void call() {
		try {
			sb = new StringBuilder();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);// 创建SoapObject对象

			// The point travels as a single string property named xmlPoint that holds XML text,
			// not as separate SOAP fields.
			request.addProperty("xmlPoint", "<Point><Longitude>113.7730560000</Longitude><Latitude>23.0399610000</Latitude></Point>");

			/**
			 * 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
			 */

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			// The request becomes the envelope's outgoing body. ht.call then sends it and stores
			// the reply in the same envelope.
			envelope.setOutputSoapObject(request);

			// 创建HttpTransportSE对象，传递WebService服务器地址
			HttpTransportSE ht = new HttpTransportSE(URL);
			// This is a blocking network call, which is why it runs on the thread started in
			// onCreate.
			ht.call(SOAP_ACTION, envelope);

			sb.append(envelope.toString() + "\n");
			// The cast expects a single primitive result. A complex SoapObject reply would throw
			// ClassCastException, which is not among the caught types.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			final String res = response.toString();

			sb.append(res + "\n");
			System.out.println(sb.toString());
		} catch (SoapFault e) {
			// Faults, I/O errors and parse errors are only printed, after which the thread ends
			// with nothing shown to the user.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
}
