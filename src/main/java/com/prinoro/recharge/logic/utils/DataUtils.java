/*
 * Static helpers that each send one blocking HTTP GET and parse the response. Most of them publish
 * the result into the UserInfo singleton or DataCache fields instead of returning it;
 * receiverWeatherInfo, receiverLimitNumInfo, receiverCityInfo and getCityInfo return their value.
 * Most build a URL from WebUtils.rootUrl plus a URLUtils path, accept only status 200, then walk
 * the body with an XmlPullParser, mapping element names or the name attribute of singleItem
 * elements onto fields. Paged record queries gather one SearchResultEntry per multiItem, store the
 * list in DataCache.recordResults under a page key, and update DataCache.MAX_RECORD from a count
 * item. receiverNewsList depends on the category ids that receiverNewsTypes stores. Every method
 * prints and swallows exceptions, and closes its stream and shuts down its own client in finally.
 */
package com.prinoro.recharge.logic.utils;

import android.util.Log;
import android.util.Xml;

import com.prinoro.recharge.domain.CityEntry;
import com.prinoro.recharge.domain.DiscountDetailEntry;
import com.prinoro.recharge.domain.DiscountEntry;
import com.prinoro.recharge.domain.LimitNumInfo;
import com.prinoro.recharge.domain.MapEntry;
import com.prinoro.recharge.domain.OilPrEntry;
import com.prinoro.recharge.domain.OilStationCodeEntry;
import com.prinoro.recharge.domain.SaleMessageEntry;
import com.prinoro.recharge.domain.SearchResultEntry;
import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.domain.WeatherInfo;
import com.prinoro.recharge.logic.news.NewsPaper;
import com.prinoro.recharge.logic.news.NoticeDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no instance state: results flow through UserInfo and DataCache, so callers read them there
 * after a call returns. Each call blocks on network I/O, so callers run it off the main thread.
 */
public class DataUtils {
	private static final String TAG = "DataUtils";

	/**
	 * 登录
	 * 
	 * @param loginId
	 * @param pwd
	 * @param isEmail
	 */
	public static void login(String loginId, String pwd, String isEmail) {
		// Skips the request entirely while UserInfo reports a login, so calling again with other
		// credentials has no effect until isLogin is set back to false.
		if (UserInfo.getInstance().isLogin) {
			// 如果已经登录，则不需要请求登录
			return;
		}
		InputStream is = null;
		// A fresh client is built for each call, so no connection is reused between requests. The
		// finally block shuts it down whether or not the request succeeded.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			StringBuilder urlBuilder = new StringBuilder();
			// All three values are percent-encoded as UTF-8, so an & or = inside a password cannot
			// split the query, and spaces become +. A null argument makes encode throw; the catch
			// below swallows that and leaves UserInfo unchanged.
			urlBuilder.append(WebUtils.rootUrl).append(URLUtils.loginUrl)
					.append("?").append("loginid=")
					.append(URLEncoder.encode(loginId, "UTF-8"))
					.append("&").append("pwd=")
					.append(URLEncoder.encode(pwd, "UTF-8")).append("&")
					.append("isemail=")
					.append(URLEncoder.encode(isEmail, "UTF-8"));

			HttpGet get = new HttpGet(urlBuilder.toString());
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			// Only a 200 response is parsed. Any other status leaves UserInfo exactly as it was.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				// The body is decoded as UTF-8 whatever charset the response headers declare.
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// The text of result decides the flag: 1 sets isLogin, 0 clears it, and
						// any other text leaves it unchanged. The other listed tags copy their
						// text into the matching UserInfo field in whatever order the server sends
						// them. Unlisted tags are ignored.
						if ("result".equals(parser.getName())) {
							// nextText returns the element's text and leaves the parser on its
							// END_TAG, so the next() at the bottom of the loop moves past the
							// whole element. If the element held child tags, nextText would throw.
							String temp = parser.nextText();
							if ("0".equals(temp)) {
								UserInfo.getInstance().isLogin = false;
							} else if ("1".equals(temp)) {
								UserInfo.getInstance().isLogin = true;
							}
						} else if ("error".equals(parser.getName())) {
							UserInfo.getInstance().loginMessage = parser
									.nextText();
						} else if ("userid".equals(parser.getName())) {
							UserInfo.getInstance().userId = parser.nextText();
						} else if ("name".equals(parser.getName())) {
							UserInfo.getInstance().name = parser.nextText();
						} else if ("ownerid".equals(parser.getName())) {
							UserInfo.getInstance().ownerId = parser.nextText();
						} else if ("cardnum".equals(parser.getName())) {
							UserInfo.getInstance().cardNum = parser.nextText();
						} else if ("nickname".equals(parser.getName())) {
							UserInfo.getInstance().nickName = parser.nextText();
						} else if ("email".equals(parser.getName())) {
							UserInfo.getInstance().email = parser.nextText();
						} else if ("idtype".equals(parser.getName())) {
							UserInfo.getInstance().idType = parser.nextText();
						} else if ("idno".equals(parser.getName())) {
							UserInfo.getInstance().idNo = parser.nextText();
						} else if ("usertype".equals(parser.getName())) {
							UserInfo.getInstance().userType = parser
									.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}

		} catch (Exception e) {
			// Network, encoding and parse failures all end here and the method returns normally.
			// Callers can only infer failure from UserInfo, for example isLogin still being false.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 个人帐户余额查询
	 * 
	 * @param key
	 * @param userId
	 */
	public static void ReceiverUsersAccountRelease(String key, String userId) {
		// Both lists are emptied before the request. After a failed or non-200 call they are
		// therefore empty, not holding the previous response's cards.
		DataCache.cardNums.clear();
		DataCache.ownerIds.clear();
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// Key and UserId are concatenated without URL encoding, so they must not contain
			// characters such as & or spaces that would change the query.
			String url = WebUtils.rootUrl + URLUtils.personalBanlance
					+ "?Key=" + key + "&UserId=" + userId;
			Log.i(TAG, "account balance search url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					// The name is read once before the switch. For non-tag events getName returns
					// null, which the literal-first equals calls tolerate.
					String tempName = parser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("cardnum".equals(tempName)) {
							// cardnum and ownerid values go into two separate lists in document
							// order. Position i in one list matches position i in the other only
							// if the response lists them in matching pairs.
							DataCache.cardNums.add(parser.nextText());
						} else if ("ownerid".equals(tempName)) {
							DataCache.ownerIds.add(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 企业账户余额查询
	 * 
	 * @param key
	 * @param userId
	 */
	public static void ReceiverAccountRelease(String key, String userId) {
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			String url = WebUtils.rootUrl + URLUtils.personalCompanyBanlance
					+ "?Key=" + key + "&UserId=" + userId;
			Log.i(TAG, "account balance search url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each singleItem's name attribute selects which DataCache field receives
						// its text, and unknown names are skipped. None of these fields are reset
						// first, so an item absent from the response keeps the value from an
						// earlier call.
						if ("singleItem".equals(parser.getName())) {
							String name = parser.getAttributeValue(null, "name");
							if ("balance".equals(name)) {
								DataCache.accountBalanceMoney = parser
										.nextText();
							} else if ("cardUserId".equals(name)) {
								DataCache.accountBalanceNum = parser.nextText();
							} else if ("loyaltyBalance".equals(name)) {
								DataCache.accountBalanceIntegral = parser
										.nextText();
							} else if ("asn".equals(name)) {
								DataCache.asm = parser.nextText();
							} else if ("cardBalance".equals(name)) {
								DataCache.cardBalance = parser.nextText();
							} else if ("cardLoyaltyBalance".equals(name)) {
								DataCache.cardLoyaltyBalance = parser
										.nextText();
							} else if ("lastCardTime".equals(name)) {
								DataCache.lastCardTime = parser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 司机余额
	 * 
	 * @param num
	 * @param cardAsn
	 * @param orgUserId
	 */
	public static void ReceiverDriverAccountRelease(int num, String cardAsn,
			String orgUserId) {
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// Records are collected locally and published only after the whole document parses. A
			// failure part-way leaves recordResults without this page rather than holding a
			// partial list, although MAX_RECORD may already have been updated.
			ArrayList<SearchResultEntry> datas = new ArrayList<SearchResultEntry>();
			SearchResultEntry entry = null;
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl).append(
					URLUtils.driverBalanceSearch);

			urlBuilder.append("?").append("orgUserId=").append(orgUserId);

			// An empty cardAsn omits the parameter. A null cardAsn is not caught by this check,
			// and concatenation would send cardAsn=null.
			urlBuilder
					.append("".equals(cardAsn) ? "" : ("&cardAsn=" + cardAsn));

			String url = urlBuilder.toString();
			Log.i(TAG, "driver balance search url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each multiItem starts a new record, and the singleItems that follow fill
						// it. entry starts as null, so a multiItem must come before the first
						// singleItem.
						if ("multiItem".equals(parser.getName())) {
							entry = new SearchResultEntry();
							datas.add(entry);
							break;
						} else if ("singleItem".equals(parser.getName())) {
							String name = parser.getAttributeValue(null, "name");
							if ("balance".equals(name)) {
								entry.balance = parser.nextText();
							} else if ("cardBalance".equals(name)) {
								entry.cardBalance = parser.nextText();
							} else if ("cardLoyaltyBalance".equals(name)) {
								entry.cardLoyaltyBalance = parser.nextText();
							} else if ("loyaltyBalance".equals(name)) {
								entry.loyaltyBalance = parser.nextText();
							} else if ("asn".equals(name)) {
								entry.asn = parser.nextText();
							} else if ("totalCount".equals(name)) {
								// totalCount is not stored per record. It goes to the shared
								// DataCache.MAX_RECORD, which all four paged queries here write,
								// so it reflects whichever query parsed last. Non-numeric text
								// throws NumberFormatException, which ends parsing and skips
								// storing the page.
								DataCache.MAX_RECORD = Integer.parseInt(parser
										.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
				// Stored under num, replacing any list already cached for that key. num itself is
				// not sent in the request.
				DataCache.recordResults.put(num, datas);
			} else
				response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 现金充值记录
	 */
	@SuppressWarnings("deprecation")
	public static void ReceiverTrasactionSearch(int num,
			String selectTxDate, String userId, String accountType,
			String tradeTypes, String cardAsn, String key, String userType,
			String beginDate, String endDate) {

		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			ArrayList<SearchResultEntry> datas = new ArrayList<SearchResultEntry>();
			SearchResultEntry entry = null;
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl).append(
					URLUtils.accountChargeSearch);

			// The deprecated one-argument URLEncoder.encode, silenced by the annotation, encodes
			// with the platform default charset. Only selectTxDate and tradeTypes are encoded
			// here; the other values go in raw.
			urlBuilder.append("?").append("selectTxDate=")
					.append(URLEncoder.encode(selectTxDate)).append("&");

			urlBuilder.append("userId=").append(userId).append("&");

			urlBuilder.append("accountType=").append(accountType).append("&");

			urlBuilder.append("tradeTypes=")
					.append(URLEncoder.encode(tradeTypes)).append("&");

			// Pages are 20 records wide, matching maxResult below. For example, num 0 sends
			// start=0, and num 2 sends start=40 and so covers records 40 to 59.
			urlBuilder.append("start=").append(num * 20);

			// Unlike the driver query, an empty cardAsn is sent as cardAsn=0 instead of being
			// omitted.
			urlBuilder
					.append("".equals(cardAsn) ? "&cardAsn=0" : "&cardAsn="
							+ cardAsn).append("&");

			urlBuilder.append("key=").append(key).append("&");

			urlBuilder.append("maxResult=").append("20");

			// orderBy is sent with an empty value, and tradeStatus is fixed at 1 for this query.
			urlBuilder.append("&").append("orderBy=");

			urlBuilder.append("&").append("tradeStatus=").append("1");

			urlBuilder.append("&").append("userType=").append(userType);

			urlBuilder.append("&").append("beginDate=").append(beginDate);

			urlBuilder.append("&").append("endDate=").append(endDate);

			String url = urlBuilder.toString();
			Log.i(TAG, "account charge search url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Same record-building scheme as ReceiverDriverAccountRelease. multiItem
						// opens a SearchResultEntry and each recognised singleItem name fills one
						// of its fields.
						if ("multiItem".equals(parser.getName())) {
							entry = new SearchResultEntry();
							datas.add(entry);
							break;
						} else if ("singleItem".equals(parser.getName())) {
							String name = parser.getAttributeValue(null, "name");
							if ("tradeId".equals(name)) {
								entry.tradeId = parser.nextText();
							} else if ("cardAsn".equals(name)) {
								entry.cardAsn = parser.nextText();
							} else if ("accountType".equals(name)) {
								entry.accountType = parser.nextText();
							} else if ("uniqueId".equals(name)) {
								entry.uniqueId = parser.nextText();
							} else if ("tradeType".equals(name)) {
								entry.tradeType = parser.nextText();
							} else if ("amount".equals(name)) {
								entry.amount = parser.nextText();
							} else if ("balance".equals(name)) {
								entry.balance = parser.nextText();
							} else if ("unit".equals(name)) {
								entry.unit = parser.nextText();
							} else if ("status".equals(name)) {
								entry.status = parser.nextText();
							} else if ("occurTime".equals(name)) {
								entry.occurTime = parser.nextText();
							} else if ("orgName".equals(name)) {
								entry.orgName = parser.nextText();
							} else if ("catName".equals(name)) {
								entry.catName = parser.nextText();
							} else if ("giftName".equals(name)) {
								entry.giftName = parser.nextText();
							} else if ("volumn".equals(name)) {
								entry.volumn = parser.nextText();
							} else if ("totalCount".equals(name)) {
								DataCache.MAX_RECORD = Integer.parseInt(parser
										.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
				// Keyed by the page number num, not by the offset sent as start.
				DataCache.recordResults.put(num, datas);
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 个人积分加油卡充值记录查询 */
	@SuppressWarnings("deprecation")
	public static void ReceiverChargeRecordSearch(String userId, int start,
			String accountType, String tradeTypes, String selectTxDate,
			String tradeStatus, String cardAsn, String key,
			String userType, String beginDate, String endDate) {
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			ArrayList<SearchResultEntry> datas = new ArrayList<SearchResultEntry>();
			SearchResultEntry entry = null;
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl).append(
					URLUtils.recordIntegralsearch);

			// Built like ReceiverTrasactionSearch, except that tradeTypes is not encoded and
			// tradeStatus comes from the caller.
			urlBuilder.append("?").append("selectTxDate=")
					.append(URLEncoder.encode(selectTxDate)).append("&");

			urlBuilder.append("userId=").append(userId).append("&");

			urlBuilder.append("tradeStatus=").append(tradeStatus).append("&");

			urlBuilder.append("accountType=").append(accountType).append("&");

			urlBuilder.append("tradeTypes=").append(tradeTypes).append("&");
			// start is a page index. For example, start 1 sends start=20 and, with maxResult 20,
			// asks for records 20 to 39.
			urlBuilder.append("start=").append(start * 20);
			urlBuilder
					.append("".equals(cardAsn) ? "&cardAsn=0" : "&cardAsn="
							+ cardAsn).append("&");

			urlBuilder.append("key=").append(key).append("&");

			urlBuilder.append("maxResult=").append("20");

			urlBuilder.append("&").append("orderBy=");

			// tradeStatus is added a second time with the same caller value, so the query carries
			// it twice.
			urlBuilder.append("&").append("tradeStatus=").append(tradeStatus);
			urlBuilder.append("&").append("userType=").append(userType);
			urlBuilder.append("&").append("beginDate=").append(beginDate);
			urlBuilder.append("&").append("endDate=").append(endDate);
			String url = urlBuilder.toString();
			Log.i(TAG, "record integral search url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("multiItem".equals(parser.getName())) {
							entry = new SearchResultEntry();
							datas.add(entry);
							break;
						} else if ("singleItem".equals(parser.getName())) {
							String name = parser.getAttributeValue(null, "name");
							if ("tradeId".equals(name)) {
								entry.tradeId = parser.nextText();
							} else if ("cardAsn".equals(name)) {
								entry.cardAsn = parser.nextText();
							} else if ("accountType".equals(name)) {
								entry.accountType = parser.nextText();
							} else if ("uniqueId".equals(name)) {
								entry.uniqueId = parser.nextText();
							} else if ("tradeType".equals(name)) {
								entry.tradeType = parser.nextText();
							} else if ("amount".equals(name)) {
								entry.amount = parser.nextText();
							} else if ("balance".equals(name)) {
								entry.balance = parser.nextText();
							} else if ("unit".equals(name)) {
								entry.unit = parser.nextText();
							} else if ("status".equals(name)) {
								entry.status = parser.nextText();
							} else if ("occurTime".equals(name)) {
								entry.occurTime = parser.nextText();
							} else if ("orgName".equals(name)) {
								entry.orgName = parser.nextText();
							} else if ("catName".equals(name)) {
								entry.catName = parser.nextText();
							} else if ("giftName".equals(name)) {
								entry.giftName = parser.nextText();
							} else if ("volumn".equals(name)) {
								entry.volumn = parser.nextText();
							} else if ("totalCount".equals(name)) {
								DataCache.MAX_RECORD = Integer.parseInt(parser
										.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
				// Stored under the page index start, not the offset sent to the server. For
				// example, start 3 requests offset 60 and is cached under key 3.
				DataCache.recordResults.put(start, datas);
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 个人积分查询 */
	public static void ReceiverIntegralSearch() {
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl);
			String url = urlBuilder.toString();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Reads the same result, error and profile tags as login and writes them
						// into UserInfo. There is no isLogin guard here, so each call can
						// overwrite the stored profile and login flag.
						if ("result".equals(parser.getName())) {
							String temp = parser.nextText();
							if ("0".equals(temp)) {
								UserInfo.getInstance().isLogin = false;
							} else if ("1".equals(temp)) {
								UserInfo.getInstance().isLogin = true;
							}
						} else if ("error".equals(parser.getName())) {
							UserInfo.getInstance().loginMessage = parser
									.nextText();
						} else if ("userid".equals(parser.getName())) {
							UserInfo.getInstance().userId = parser.nextText();
						} else if ("name".equals(parser.getName())) {
							UserInfo.getInstance().name = parser.nextText();
						} else if ("ownerid".equals(parser.getName())) {
							UserInfo.getInstance().ownerId = parser.nextText();
						} else if ("cardnum".equals(parser.getName())) {
							UserInfo.getInstance().cardNum = parser.nextText();
						} else if ("nickname".equals(parser.getName())) {
							UserInfo.getInstance().nickName = parser.nextText();
						} else if ("email".equals(parser.getName())) {
							UserInfo.getInstance().email = parser.nextText();
						} else if ("idtype".equals(parser.getName())) {
							UserInfo.getInstance().idType = parser.nextText();
						} else if ("idno".equals(parser.getName())) {
							UserInfo.getInstance().idNo = parser.nextText();
						} else if ("usertype".equals(parser.getName())) {
							UserInfo.getInstance().userType = parser
									.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 企业用户获取加油卡总充值记录 */
	@SuppressWarnings("deprecation")
	public static void receiverChargeStatictisSearch(
			int startIndex, String selectTxDate, String cardAsn,
			String companyUserId, String accountType, String tradeTypes,
			String beginDate, String endDate) {
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();

		try {
			ArrayList<SearchResultEntry> datas = new ArrayList<SearchResultEntry>();
			SearchResultEntry entry = null;
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl).append(
					URLUtils.accountStatictisSearch);

			// The query names here are capitalised AccountType and TradeTypes, and only
			// selectTxDate is URL-encoded.
			urlBuilder.append("?").append("selectTxDate=")
					.append(URLEncoder.encode(selectTxDate)).append("&");

			urlBuilder.append("AccountType=").append(accountType).append("&");

			urlBuilder.append("TradeTypes=").append(tradeTypes).append("&");

			// companyUserId is appended without a trailing &. The optional cardAsn segment and
			// both date segments therefore each carry their own leading &.
			urlBuilder.append("companyUserId=").append(companyUserId);
			urlBuilder
					.append("".equals(cardAsn) ? "" : ("&cardAsn=" + cardAsn));
			urlBuilder.append("&beginDate=").append(beginDate);
			urlBuilder.append("&endDate=").append(endDate);
			String url = urlBuilder.toString();
			Log.i(TAG, "staitictis search url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("multiItem".equals(parser.getName())) {
							entry = new SearchResultEntry();
							datas.add(entry);
							break;
						} else if ("singleItem".equals(parser.getName())) {
							String name = parser.getAttributeValue(null, "name");
							// These items use Chinese name attributes instead of the English names
							// used by the other record queries. Each maps to one SearchResultEntry
							// field, and the text must match exactly, bracketed suffixes included.
							if ("加油卡号".equals(name)) {
								entry.oil_card_num = parser.nextText();
							} else if ("交易金额".equals(name)) {
								entry.charge_money = parser.nextText();
							} else if ("交易额(分)".equals(name)) {
								entry.charge_integral = parser.nextText();
							} else if ("交易数".equals(name)) {
								entry.charge_num = parser.nextText();
							} else if ("实际金额(元)".equals(name)) {
								entry.real_money = parser.nextText();
							} else if ("油量(升)".equals(name)) {
								entry.oil_volom = parser.nextText();
							} else if ("maxResult".equals(name)) {
								DataCache.MAX_RECORD = Integer.parseInt(parser
										.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
				// startIndex serves only as the recordResults key; it is not sent in the request.
				DataCache.recordResults.put(startIndex, datas);
			} else {
				response.getStatusLine().getStatusCode();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 获取优惠活动的总入口信息 */
	public static void receiverDiscountDatas() {
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();

		try {
			// datas stays null until the first item tag. Element tags must appear inside an item,
			// and id, nextUrl, Title and date inside an element, because each writes to the most
			// recently opened object.
			List<DiscountEntry> datas = null;
			DiscountEntry entry = null;
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl).append(
					URLUtils.discountActivities);
			String url = urlBuilder.toString();
			Log.i(TAG, "discuss url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("item".equals(parser.getName())) {
							String name = parser.getAttributeValue(null, "name");
							// Each item opens a fresh list and puts it into DataCache.discountAcs
							// under its name attribute, replacing any list already under that
							// name. The map is not cleared, so categories absent from the response
							// keep their older lists. If two items share a name, only the later
							// one survives.
							datas = new ArrayList<DiscountEntry>();
							DataCache.discountAcs.put(name, datas);
						} else if ("element".equals(parser.getName())) {
							entry = new DiscountEntry();
							datas.add(entry);
						} else if ("id".equals(parser.getName())) {
							entry.id = parser.nextText();
						} else if ("nextUrl".equals(parser.getName())) {
							entry.nextUrl = parser.nextText();
						} else if ("Title".equals(parser.getName())) {
							entry.title = parser.nextText();
						} else if ("date".equals(parser.getName())) {
							entry.date = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					event = parser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 获取优惠活动的详细信息 */
	public static void receiverDiscountDetailDatas(String detailUrl) {
		InputStream is = null;
		// A new DiscountDetailEntry replaces the cached one before the request. After a failure,
		// readers therefore find empty fields rather than the previous activity's details.
		DataCache.discountDetailEntry = new DiscountDetailEntry();
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			Log.i(TAG, "discuss detail url:" + detailUrl);
			// detailUrl is used as the complete address and is not joined to WebUtils.rootUrl.
			HttpGet get = new HttpGet(detailUrl);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Tags fill the cached detail entry by element name, and a repeated tag
						// overwrites the earlier text.
						if ("title".equals(parser.getName())) {
							DataCache.discountDetailEntry.title = parser
									.nextText();
						} else if ("subName".equals(parser.getName())) {
							DataCache.discountDetailEntry.subName = parser
									.nextText();
						} else if ("from".equals(parser.getName())) {
							DataCache.discountDetailEntry.from = parser
									.nextText();
						} else if ("date".equals(parser.getName())) {
							DataCache.discountDetailEntry.date = parser
									.nextText();
						} else if ("contentDetail".equals(parser.getName())) {
							DataCache.discountDetailEntry.contentDetail = parser
									.nextText();
						} else if ("date".equals(parser.getName())) {
							DataCache.discountDetailEntry.date = parser
									.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 根据中心点和半径进行搜索加油站 */
	public static void receiverMapPoints(String x, String y, String d) {
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			MapEntry tempStation = null;
			// index points into DataCache.mapStations at the station whose price and sale data are
			// being read. A value of -1 means the current OilStationCode block matched no station,
			// so its child elements are skipped.
			int index = -1;
			StringBuilder builder = new StringBuilder();
			builder.append(WebUtils.rootUrl);
			builder.append(URLUtils.nearbyOilStations);
			builder.append("?");
			builder.append("x=").append(x);
			builder.append("&");
			builder.append("y=").append(y);
			builder.append("&");
			builder.append("d=").append(d);
			String url = builder.toString();
			Log.i(TAG, "map url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("result".equals(parser.getName())) {
							// A result of 0 raises a RuntimeException. The catch below ends
							// parsing there, and stations already appended stay in mapStations.
							if ("0".equals(parser.nextText())) {
								throw new RuntimeException("返回数据格式错误，result=0");
							}
						} else if ("multiItem".equals(parser.getName())) {
							// Stations are appended to DataCache.mapStations without clearing it,
							// so results from earlier searches remain unless the caller empties
							// the list first. distance is set to the requested radius d for every
							// station.
							tempStation = new MapEntry();
							tempStation.distance = d;
							DataCache.mapStations.add(tempStation);
						} else if ("singleItem".equals(parser.getName())) {
							// Named singleItems fill the latest station. tempStation starts as
							// null, so a multiItem must come before them.
							String name = parser.getAttributeValue(null, "name");
							if ("StationName".equals(name)) {
								tempStation.stationName = parser.nextText();
							} else if ("Posx".equals(name)) {
								tempStation.posx = parser.nextText();
							} else if ("Posy".equals(name)) {
								tempStation.posy = parser.nextText();
							} else if ("Address".equals(name)) {
								tempStation.address = parser.nextText();
							} else if ("OilNo".equals(name)) {
								tempStation.oilNo = parser.nextText();
							} else if ("ProvinceCompany".equals(name)) {
								tempStation.provinceCompany = parser.nextText();
							} else if ("CityCompany".equals(name)) {
								tempStation.cityCompany = parser.nextText();
							} else if ("LocalName".equals(name)) {
								tempStation.localName = parser.nextText();
							} else if ("Landmark".equals(name)) {
								tempStation.landmark = parser.nextText();
							} else if ("RechargeStation".equals(name)) {
								tempStation.rechargeStation = parser.nextText();
							} else if ("OpeningTime".equals(name)) {
								tempStation.openingTime = parser.nextText();
							} else if ("ClosingTime".equals(name)) {
								tempStation.closingTime = parser.nextText();
							} else if ("OilStationCode".equals(name)) {
								tempStation.OilStationCode = parser.nextText();
							} else if ("StationPhone".equals(name)) {
								tempStation.StationPhone = parser.nextText();
							} else if ("RoundJingDian".equals(name)) {
								tempStation.RoundJingDian = parser.nextText();
							} else if ("RoundBBQ".equals(name)) {
								tempStation.RoundBBQ = parser.nextText();
							} else if ("RoundStayRoom".equals(name)) {
								tempStation.RoundStayRoom = parser.nextText();
							} else if ("RoundBank".equals(name)) {
								tempStation.RoundBank = parser.nextText();
							} else if ("TollStation".equals(name)) {
								tempStation.TollStation = parser.nextText();
							} else if ("isFreeWater".equals(name)) {
								tempStation.isFreeWater = parser.nextText();
							} else if ("isCaChe".equals(name)) {
								tempStation.isCaChe = parser.nextText();
							} else if ("isWC".equals(name)) {
								tempStation.isWC = parser.nextText();
							} else if ("isWeixiuJiJiu".equals(name)) {
								tempStation.isWeixiuJiJiu = parser.nextText();
							} else if ("isFood".equals(name)) {
								tempStation.isFood = parser.nextText();
							} else if ("isFreeBoiledWater".equals(name)) {
								tempStation.isFreeBoiledWater = parser
										.nextText();
							} else if ("OtherServices".equals(name)) {
								tempStation.OtherServices = parser.nextText();
							} else if ("IsSelfHelp".equals(name)) {
								tempStation.IsSelfHelp = parser.nextText();
							}
						} else if ("OilStationCode".equals(parser.getName())) {
							// An OilStationCode block attaches extra data to a station by its
							// code. The list is searched front to back, and the first station
							// whose OilStationCode equals the name attribute gets a fresh
							// OilStationCodeEntry. Because the list is not cleared, a matching
							// station from an earlier search sits earlier in the list and is
							// chosen over one from this response.
							index = -1;
							String oilStationCode = parser.getAttributeValue(null, "name");
							int size = DataCache.mapStations.size();
							for (int i = 0; i < size; i++) {
								if (oilStationCode
										.equals(DataCache.mapStations.get(i).OilStationCode)) {
									index = i;
									DataCache.mapStations.get(index).oilStationCodeEntry = new OilStationCodeEntry();
									break;
								}
							}
						} else if ("OilPr".equals(parser.getName()) && index >= 0) {
							// Creates the price list that the following OilsPrice elements add to,
							// so OilPr must come before them within each station block.
							DataCache.mapStations.get(index).oilStationCodeEntry.oils = new ArrayList<OilPrEntry>();
						} else if ("OilsPrice".equals(parser.getName()) && index >= 0) {
							// Price data is read from attributes, not text, so the parser stays on
							// the start tag and the loop advances normally.
							OilPrEntry oil = new OilPrEntry();
							oil.name = parser.getAttributeValue(null, "name");
							oil.Date = parser.getAttributeValue(null, "Date");
							oil.ZJJ = parser.getAttributeValue(null, "ZJJ");
							oil.LLJ = parser.getAttributeValue(null, "LLJ");
							DataCache.mapStations.get(index).oilStationCodeEntry.oils
									.add(oil);
						} else if ("SaleMessage".equals(parser.getName()) && index >= 0) {
							SaleMessageEntry entry = new SaleMessageEntry();
							entry.BIANMA = parser.getAttributeValue(null,
									"BIANMA");
							entry.Contains = parser.getAttributeValue(null,
									"Contains");
							entry.SDATE = parser
									.getAttributeValue(null, "SDATE");
							entry.EDATE = parser
									.getAttributeValue(null, "EDATE");
							// Only one sale message is kept per station; a later SaleMessage in
							// the same block replaces the earlier one.
							DataCache.mapStations.get(index).oilStationCodeEntry.saleMessage = entry;
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.TEXT:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 获取资讯的目录信息 */
	public static void receiverNewsTypes() {
		InputStream is = null;
		DefaultHttpClient client = new DefaultHttpClient();

		try {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl).append(URLUtils.newsTypesUrl);
			String url = urlBuilder.toString();
			Log.i(TAG, "news type url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("result".equals(parser.getName())) {
							// As in receiverMapPoints, a result of 0 ends parsing through the
							// catch below.
							if ("0".equals(parser.nextText())) {
								throw new RuntimeException("返回数据格式错误，result=0");
							}
						} else if ("item".equals(parser.getName())) {
							String name = parser.getAttributeValue(null, "name");
							String listid = parser.getAttributeValue(null,
									"listid");
							String detailid = parser.getAttributeValue(null,
									"detailid");
							// Only two fixed category names are recognised. Their listid and
							// detailid go to DataCache, where receiverNewsList compares categoryId
							// against the list ids. Other items are ignored, and ids from an
							// earlier call stay in place if a name is absent.
							if ("动态信息".equals(name)) {
								DataCache.importantNoticeListId = listid;
								DataCache.importantNoticeDetailId = detailid;
							} else if ("业务介绍".equals(name)) {
								DataCache.bussynessGuideListId = listid;
								DataCache.bussynessGuideDetailId = detailid;
							}
						}
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 获取资讯的具体列表信息 */
	public static void receiverNewsList(String categoryId,
			String currentPage, String pageSize, String pro) {
		InputStream is = null;

		DefaultHttpClient client = new DefaultHttpClient();
		try {
			NewsPaper temp = null;
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl).append(URLUtils.newsListUrl);
			// Query values are appended without URL encoding. The target lists are appended to,
			// never cleared, so successive currentPage calls accumulate items.
			urlBuilder.append("?").append("CategoryId=").append(categoryId)
					.append("&").append("currentPage=").append(currentPage)
					.append("&").append("PageSize=").append(pageSize)
					.append("&").append("Pro=").append(pro);
			String url = urlBuilder.toString();
			Log.i(TAG, "news list url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("result".equals(parser.getName())) {
							if ("0".equals(parser.nextText())) {
								throw new RuntimeException("返回数据格式错误，result=0");
							}
						} else if ("ListItem".equals(parser.getName())) {
							// Each ListItem opens a NewsPaper that the following tags fill. It
							// goes into importantNotices or bussnyGuides depending on which cached
							// list id categoryId equals, so receiverNewsTypes must have run first.
							// If neither id matches, the item is filled but not stored.
							temp = new NewsPaper();
							if (categoryId
									.equals(DataCache.importantNoticeListId)) {
								DataCache.importantNotices.add(temp);
							} else if (categoryId
									.equals(DataCache.bussynessGuideListId)) {
								DataCache.bussnyGuides.add(temp);
							}
						} else if ("ItemID".equals(parser.getName())) {
							// ItemID and the other field tags write to the latest ListItem; temp
							// is null before the first one.
							temp.itemID = parser.nextText();
						} else if ("Title".equals(parser.getName())) {
							temp.title = parser.nextText();
						} else if ("Date".equals(parser.getName())) {
							temp.date = parser.nextText();
						} else if ("IMAGEADDRESS".equals(parser.getName())) {
							temp.iMAGEADDRESS = parser.nextText();
						} else if ("Summary".equals(parser.getName())) {
							temp.summary = parser.nextText();
						}
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	/** 获取新闻详情 */
	public static void receiverNewsDetail(String itemId) {
		InputStream is = null;
		// A fresh NoticeDetail replaces the cached one before the request, so a failed request
		// leaves it empty rather than showing the previous article.
		DataCache.noticeDetail = new NoticeDetail();
		DefaultHttpClient client = new DefaultHttpClient();
		try {

			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(WebUtils.rootUrl).append(URLUtils.newsDetailUrl);
			// itemId is appended without URL encoding.
			urlBuilder.append("?").append("id=").append(itemId);
			String url = urlBuilder.toString();
			Log.i(TAG, "news detail url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("result".equals(parser.getName())) {
							if ("0".equals(parser.nextText())) {
								throw new RuntimeException("返回数据格式错误，result=0");
							}
						} else if ("Title".equals(parser.getName())) {
							DataCache.noticeDetail.title = parser.nextText();
						} else if ("PublishDate".equals(parser.getName())) {
							DataCache.noticeDetail.publishDate = parser
									.nextText();
						} else if ("Content".equals(parser.getName())) {
							DataCache.noticeDetail.content = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	public static WeatherInfo receiverWeatherInfo(String city) {
		InputStream is = null;
		// Stays null unless a 200 response parses completely, so callers get null on any failure.
		WeatherInfo weatherInfo = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			StringBuilder urlBuilder = new StringBuilder();
			// The city is part of the path, between the weather URL prefix and .html. The body is
			// nevertheless parsed as JSON below.
			urlBuilder.append(URLUtils.weatherUrl).append(city).append(".html");
			String url = urlBuilder.toString();
			Log.i(TAG, "weather url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				StringBuilder str = new StringBuilder();
				// InputStreamReader without a charset argument decodes with the platform default
				// charset.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				// Lines are joined without separators. JSON does not need the line breaks, but a
				// string value spanning lines would lose them.
				String temp = reader.readLine();
				while (temp != null) {
					str.append(temp);
					temp = reader.readLine();
				}
				Log.i(TAG, "weather str>>>>>>" + str.toString());
				weatherInfo = new WeatherInfo();
				JSONObject json = new JSONObject(str.toString());
				// getString throws JSONException for an absent key, so all eight fields must be
				// present under weatherinfo for a non-null result.
				JSONObject info = json.getJSONObject("weatherinfo");
				weatherInfo.city = info.getString("city");
				weatherInfo.cityId = info.getString("cityid");
				weatherInfo.description = info.getString("weather");
				weatherInfo.img1 = info.getString("img1");
				weatherInfo.img2 = info.getString("img2");
				weatherInfo.maxTemp = info.getString("temp1");
				weatherInfo.minTemp = info.getString("temp2");
				weatherInfo.pTime = info.getString("ptime");
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Discards the object created before JSON parsing, so a half-filled WeatherInfo is
			// never returned.
			weatherInfo = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		return weatherInfo;
	}

	public static LimitNumInfo receiverLimitNumInfo(String city) {
		InputStream is = null;
		// Stays null on a non-200 status, or if the request fails before the parser is set up.
		LimitNumInfo limitNumInfo = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(URLUtils.limitNumUrl).append("?");
			urlBuilder.append("Pro=").append(city);
			String url = urlBuilder.toString();
			Log.i(TAG, "weather url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				// Created only once the response is 200, and tags absent from the body leave their
				// fields unset. A parse error after this point is caught without resetting the
				// object, so the partly filled result is returned.
				limitNumInfo = new LimitNumInfo();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("result".equals(parser.getName())) {
							// result, isfind, islimit and info are stored as raw strings, and the
							// caller interprets them.
							limitNumInfo.result = parser.nextText();
						} else if ("isfind".equals(parser.getName())) {
							limitNumInfo.isfind = parser.nextText();
						} else if ("islimit".equals(parser.getName())) {
							limitNumInfo.isLimit = parser.nextText();
						} else if ("info".equals(parser.getName())) {
							limitNumInfo.limitNum = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		return limitNumInfo;
	}

	/**
	 * static synchronized locks DataUtils.class. This method and getCityInfo therefore never run
	 * at the same time; the other methods here take no lock.
	 */
	public static synchronized String receiverCityInfo(String latlng) {
		InputStream is = null;
		String city = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			StringBuilder urlBuilder = new StringBuilder();
			// latlng is appended directly after the URLUtils.cityUrl prefix, followed by fixed
			// language and sensor parameters.
			urlBuilder.append(URLUtils.cityUrl).append(latlng)
					.append("&language=zh-CN&sensor=true");
			String url = urlBuilder.toString();
			Log.i(TAG, "weather url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			int resultTimes = 0;
			// isFirst turns true at the first address_component. type elements that appear before
			// any component are therefore not added to an entry.
			boolean isFirst = false;
			List<CityEntry> cityEntrys = new ArrayList<CityEntry>();
			CityEntry cityEntry = null;
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("result".equals(parser.getName())) {
							resultTimes++;
						} else if ("address_component".equals(parser.getName())) {
							// Each address_component opens a CityEntry, and long_name, short_name
							// and type tags fill the latest one.
							cityEntry = new CityEntry();
							cityEntrys.add(cityEntry);
							isFirst = true;
						} else if ("long_name".equals(parser.getName())) {
							cityEntry.longName = parser.nextText();
						} else if ("short_name".equals(parser.getName())) {
							cityEntry.shortName = parser.nextText();
						} else if ("type".equals(parser.getName()) && isFirst) {
							cityEntry.type.add(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ("result".equals(parser.getName())) {
							// Each entry's first type decides its role. A locality entry sets the
							// returned city, and an administrative_area_level_1 entry sets
							// DataCache.pro; if several entries match, the last one wins. get(0)
							// on an entry without types throws, and the catch then leads to
							// returning whatever city was set so far. Returning from inside try
							// still runs finally.
							for (int i = 0; i < cityEntrys.size(); i++) {
								if ("locality".equals(cityEntrys.get(i).type
										.get(0))) {
									city = cityEntrys.get(i).longName;
								}
								if ("administrative_area_level_1"
										.equals(cityEntrys.get(i).type.get(0))) {
									DataCache.pro = cityEntrys.get(i).longName;
								}
							}
							// 只取第一个 result 的结果
							return city;
						}

					// Closing tags other than result fall through to here and are ignored.
					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		// Reached when no result closes, the status is not 200, or an exception occurs. city is
		// then null unless a locality was found before the exception.
		return city;
	}

	public static synchronized String getCityInfo(String latlng) {
		InputStream is = null;
		String city = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			StringBuilder urlBuilder = new StringBuilder();
			// Builds the request on URLUtils.cityUrlBaiDu with the same latlng input, followed by
			// output=xml and pois=0.
			urlBuilder.append(URLUtils.cityUrlBaiDu).append(latlng)
					.append("&output=xml&pois=0");
			String url = urlBuilder.toString();
			Log.i(TAG, "weather url:" + url);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each city element overwrites the previous one, so the last city text in
						// the document is returned, or null if there is none.
						if ("city".equals(parser.getName())) {
							city = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						if ("result".equals(parser.getName())) {

						}

					default:
						break;
					}
					event = parser.next();
				}
			} else {
				response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		return city;
	}
}
