/*
 * Queries a SOAP web service for the recharge records of a card number and ID number and hands the
 * outcome to an ISearchListener. sendRequest starts a SearchTask, which shows a progress overlay
 * and sends a GetRechargeList call in the background. The reply is turned into a SearchResult, or
 * null on any exception. onPostExecute sorts this into three cases: code "00" with parseable
 * records, another code with its message, or null or a parse failure. It then posts the matching
 * Message.Search code to searchHandler, which calls the listener. The parsed list and the error
 * message are kept in fields that the handler reads when the message arrives.
 */
package com.prinoro.recharge.logic.search;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.prinoro.recharge.logic.utils.AlertUtils;
import com.prinoro.recharge.logic.utils.XMLUtils;

import java.util.List;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SendSearchRequest {
	private static final String TAG = "SendSearchRequest";
	String cardNo;
	String idNo;
	String mac;
	FragmentActivity context;
	/**
	 * When the prinoro.host system property is set, it replaces the scheme, host and port here;
	 * the value is fixed when the class loads.
	 */
	private static final String URL = com.prinoro.recharge.logic.utils.WebUtils.host("http://203.0.113.10:65502") + "/MobileRechargeService.svc";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "GetRechargeList";
	/**
	 * Joins the namespace, the service interface name and METHOD_NAME; the service matches calls
	 * on this exact string.
	 */
	final String SOAP_ACTION = "http://tempuri.org/IMobileRechargeService/GetRechargeList";

	private List<UserInfo> userInfos;
	ISearchListener searchListener;

	/**
	 * A Handler built without a Looper binds to the thread that constructs this object, so
	 * construction must happen on a Looper thread (normally the main one) for the listener calls
	 * to run there.
	 */
	Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case com.prinoro.recharge.logic.utils.Message.Search.SEARCH_SUCCESS:
				searchListener.searchSuccess(userInfos);
				break;
			case com.prinoro.recharge.logic.utils.Message.Search.SEARCH_ERROR:
				searchListener.searchError(searchErrorMessage);
				break;
			default:
				// Every other code, including NETWORK_OR_SERVER_ERROR (302), reaches defaultError
				// with that code.
				searchListener.defaultError(msg.what);
				break;
			}
		}
	};

	/**
	 * Filled only for a non-"00" reply and read by the handler for SEARCH_ERROR; it stays ""
	 * otherwise.
	 */
	private String searchErrorMessage = "";

	public SendSearchRequest(FragmentActivity context, String cardNo,
			String idNo, String mac, ISearchListener searchListener) {
		this.context = context;
		this.cardNo = cardNo;
		this.idNo = idNo;
		this.mac = mac;
		this.searchListener = searchListener;
	}

	public void sendRequest() {
		Log.i(TAG, "begin send request");
		SearchTask searchTask = new SearchTask();
		// Each call creates its own task, so repeated calls run independent searches.
		searchTask.execute();
	}

	class SearchTask extends AsyncTask<Void, Void, SearchResult> {

		private DialogFragment overlayProgress;
		private volatile boolean running = true;

		@Override
		protected void onPostExecute(SearchResult result) {
			super.onPostExecute(result);
			if (overlayProgress != null && overlayProgress.isVisible()) {
				overlayProgress.dismiss();
			}
			// A null result means the background call threw, as set in doInBackground's catch.
			if (result != null) {
				Log.i(TAG, "search result code:" + result.retCode);
				// Calling equals on the literal avoids a NullPointerException when retCode is
				// null; null then counts as an error code.
				if ("00".equals(result.retCode)) {
					Log.i(TAG, "search succrss");
					try {
						// Parsing runs on the UI thread after the network call, and userInfos is
						// set before the message is posted so the handler sees it.
						userInfos = XMLUtils
								.parseStringtoObject(result.rechargeRecord);
						searchHandler.sendEmptyMessage(com.prinoro.recharge.logic.utils.Message.Search.SEARCH_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
						// A malformed record list is reported the same way as a failed request, so
						// the listener cannot tell them apart.
						searchHandler
								.sendEmptyMessage(com.prinoro.recharge.logic.utils.Message.Search.NETWORK_OR_SERVER_ERROR);
					}

				} else {
					searchErrorMessage = result.retMsg;
					searchHandler.sendEmptyMessage(com.prinoro.recharge.logic.utils.Message.Search.SEARCH_ERROR);
				}
			} else {
				searchHandler
						.sendEmptyMessage(com.prinoro.recharge.logic.utils.Message.Search.NETWORK_OR_SERVER_ERROR);
			}
		}

		@Override
		protected void onCancelled() {
			Log.i(TAG, "task be cancel");
			running = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			overlayProgress = AlertUtils.showDialog(context, "正在查询请稍候...",
					this, running);
		}

		@Override
		protected SearchResult doInBackground(Void... params) {
			SearchResult result = null;
			try {
				Log.i(TAG, "begin transaction with webservice");
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// A fresh random UUID gives each request its own identifier; the last argument is
				// always empty here.
				request.addProperty(
						"requestXML",
						XMLUtils.generateSearchXML(
								String.valueOf(UUID.randomUUID()),
								cardNo, idNo, ""));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 write the request in the form .NET services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpSE = new HttpTransportSE(URL);
				httpSE.call(SOAP_ACTION, envelope);
				// A response that is not a SoapPrimitive throws ClassCastException, which the
				// catch below turns into a null result.
				SoapPrimitive so = (SoapPrimitive) envelope.getResponse();
				String resultData = so.toString();
				Log.i(TAG, "end transaction with webservice");
				result = XMLUtils.receiverSearchResult(resultData);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}
	}
}
