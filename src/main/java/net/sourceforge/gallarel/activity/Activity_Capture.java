/*
 * Runs a QR scanning screen: the camera preview and a CaptureActivityHandler decode codes and
 * deliver each result to handleDecode, which sorts the text into a JSON payment order, a web link
 * or an invalid code. For an order, getPayinfo sends an encrypted request for payment data and
 * hands the reply to the WeChat or Alipay flow of the base class. Payment outcomes come back
 * through the aliPayResult callbacks and a local "WXPAYRESPONSE" broadcast: success opens the
 * pay-success screen, while failure or cancel returns to scanning through initCameraScan. The
 * camera opens only once a surface exists and is released in onPause, and scanOrderBean, set on
 * decode, is what paySuccess later reads.
 */
package net.sourceforge.gallarel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.PayOrderInfo;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.ScanOrderBean;
import net.sourceforge.gallarel.bean.WXPayInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.qrscan.CameraManager;
import net.sourceforge.gallarel.qrscan.CaptureActivityHandler;
import net.sourceforge.gallarel.qrscan.DecodeHandlerInterface;
import net.sourceforge.gallarel.qrscan.ViewfinderView;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_Capture extends Activity_BasePay implements SurfaceHolder.Callback,DecodeHandlerInterface{

	/**
	 * Non-null only from initCamera until onPause; getHandler hands it to the decode machinery and
	 * initCameraScan uses it to resume decoding.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it tells onResume whether the camera can
	 * open at once or must wait for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Both decode settings are set to null in every onResume, so each handler built in initCamera
	 * receives null for them.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	public final static String SCAN_RESULT_ACTION = "com.zxing.fragment.ACTION_SCAN_RESULT";
	private TextView tv_hint;
	/**
	 * Set by handleDecode for JSON codes; paySuccess reads it, so a payment result is only
	 * meaningful after a JSON order was scanned.
	 */
	private ScanOrderBean scanOrderBean;
	private MyBroadcastReciver myBroadcastReciver;
	private TextView tv_title;
	private ImageView iv_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initView();
		initData();
	}

	public void initView() {
		viewfinderView=(ViewfinderView)findViewById(R.id.viewfinder_view);
		iv_left=(ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.title_name);
		tv_title.setText("扫一扫");
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		tv_hint=findById(R.id.tv_hint);
	}

	public void initData() {
		// CameraManager.init must run before the CameraManager.get() calls in onResume and
		// onPause.
		CameraManager.init(mContext);
		hasSurface=false;
		myBroadcastReciver=new MyBroadcastReciver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("WXPAYRESPONSE");
		// The receiver registered here is unregistered in onDestroy, so WeChat results are heard
		// for the whole life of the screen.
		LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReciver, filter);
		
		// Only the v2 Alipay callbacks act; the v1 ones are empty, so v1 results leave the screen
		// as it is.
		aliPayResult= new ALIPayResultInterface(){

			@Override
			public void aliPaySuccess_v2(PayResult_V2 payResult_v2) {
				paySuccess();
			}

			@Override
			public void aliPaySuccess_v1(PayResult_V1 payResult_v1) {
				
			}

			@Override
			public void aliPayFailed_v2() {
				// Confirming the failure dialog restarts decoding so the user can scan again.
				AlertUtils.showConfirmDialog(Activity_Capture.this, "支付失败", false, new IDialogClickListener() {
					
					@Override
					public void onConfirm() {
						initCameraScan();
					}
					
					@Override
					public void onCancel() {
						
					}
				});
				
			}

			@Override
			public void aliPayFailed_v1() {
				
			}

			@Override
			public void aliPayCancel_v1() {
				
			}

			@Override
			public void aliPayCancel_v2() {
				initCameraScan();
			}
			
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
			// When the surface outlived the pause, the camera reopens here; otherwise
			// surfaceCreated opens it once the callback fires.
			if (hasSurface) {
				initCamera(surfaceHolder);
			} else {
				surfaceHolder.addCallback(this);
				// Push-buffer surfaces are what camera preview needs on older Android releases.
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			decodeFormats = null;
			characterSet = null;
	}

	@Override
	public void onPause() {
		super.onPause();

			// The decode handler is stopped before the driver closes, and clearing it lets
			// initCamera build a new one on the next resume.
			if (handler != null) {
				handler.quitSynchronously();
				handler = null;
			}
			CameraManager.get().closeDriver();
	}

	@Override
	public void onDestroy() {
		if (myBroadcastReciver!=null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReciver);
		}
		super.onDestroy();
	}
	// 扫描成功，处理反馈信息

	public void handleDecode(Result result, Bitmap barcode) {
		// The text is then sorted by prefix: "{" is treated as an order, "http" as a link, and
		// anything else is rejected.
		String scanText = result.getText();
		Log.i("","nnnnnnnnnnnnnnnnn----rrr=="+scanText);
		if (scanText==null) {
			scanError("无效二维码，请重新扫描");
			return;
		}
		if (scanText.startsWith("{")) {
			try {
				// A malformed order throws inside Gson and lands in the catch below, which shows
				// the invalid-code dialog; the hint stays visible until initCameraScan hides it.
				scanOrderBean=new Gson().fromJson(scanText, ScanOrderBean.class);
				tv_hint.setVisibility(View.VISIBLE);
				getPayinfo(scanOrderBean);
			} catch (Exception e) {
				e.printStackTrace();
				scanError("无效二维码，请重新扫描");
			}
		}else if (scanText.startsWith("http")) {
			//跳转到网页
			String url=scanText;
			
			// 只有本应用服务器的网页才带上用户手机号
			if (url.startsWith(Urls.Host + "/")) {
				// For example, Host + "/a" becomes Host + "/a?distUserid=<phone>&distobjtype=1",
				// while Host + "/a?x=1" gets "&distUserid=..." appended instead.
				if (url.contains("?")) {
					url+="&distUserid="+userInfo.phone+"&distobjtype=1";
				}else {
					url+="?"+"distUserid="+userInfo.phone+"&distobjtype=1";
				}
			}
			Intent intent=new Intent(mContext, Activity_WebClient.class);
			intent.putExtra("showtitle", true);
			intent.putExtra("path", url);
			startActivity(intent);
			// Finishing here means going back from the web page skips the scanner.
			finish();
		}else {
			scanError("无效二维码，请重新扫描");
		}
	}

	/**
	 * Confirming the dialog resumes decoding; cancelling does nothing more, so the scanner stays
	 * stopped.
	 */
	private void scanError(String msg) {
		AlertUtils.showConfirmDialog(Activity_Capture.this, msg, false, new IDialogClickListener() {
			
			@Override
			public void onConfirm() {
				initCameraScan();
			}
			
			@Override
			public void onCancel() {
				
			}
		});
    }
	private void initCameraScan() {
		tv_hint.setVisibility(View.GONE);
		CaptureActivityHandler  ha=(CaptureActivityHandler) getHandler();
		// While the screen is paused there is no handler: onResume starts a new one, which decodes again.
		if (ha != null) {
			ha.restartPreviewAndDecode();
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Both an IOException and a RuntimeException while opening the camera get the same
			// permission hint, and the early return means no handler is created and nothing is
			// decoded.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			toShow("无法打开相机，请检查相机权限");
			return;
		} catch (RuntimeException e) {
			toShow("无法打开相机，请检查相机权限");
			return;
		}
		// An existing handler is kept, so a second call while the camera is running does not start
		// a second decoder.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The flag ensures the camera opens only once for each surface lifetime.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// After this, the next onResume registers the callback again and waits for a new surface.
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		
		return handler;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
		
	}

	@Override
	public void resturnScanResult(int resultCode, Intent data) {
		
		
	}

	@Override
	public void launchProductQuary(String url) {
		// The link opens in whatever external app handles ACTION_VIEW for it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);  
	    startActivity(intent);  
	}
	
	/**
	 * The request carries a fresh random AES key, the client RSA public key from
	 * MyApplication.map_keyPair and the saved server public key; the client private key is kept
	 * for decrypting the reply in onSuccess.
	 */
	public void getPayinfo(final ScanOrderBean bean){
		final ProgressHUD hud=ProgressHUD.show(mContext, "", false, false, null);
		Map<String,Object> map_keyPair=MyApplication.map_keyPair;
		String isencrypt="1";
		 String aeskey=AppUtils.getRandomAesKey();
		 String clientkey=RSAUtils.getPublicKey(map_keyPair);
		 final String clientPrivateKey=RSAUtils.getPrivateKey(map_keyPair);
		 String serverkey=AppUtils.getServerPublicKey(spm);
		 HttpRequestHelper.postAddOilWxPayInfo(isencrypt, aeskey, clientkey,
				 serverkey,bean.orderid,bean.stationno,
				 bean.gunid,bean.totalprice,"",bean.payway,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The progress dialog is dismissed first in both callbacks so it never
						// outlives the request.
						AppUtils.dismissDialog(hud);
						Map<String,Object> result = null;
						// payway "01" picks the WeChat parser and "02" the Alipay parser; any
						// other value is rejected before the response is read.
						if (bean.payway.equals("01")) {
							result=HttpParseData.parseAddOilWxPayInfo(2, clientPrivateKey, responseInfo);
						}else if (bean.payway.equals("02")) {
							result=HttpParseData.parseAddOilALIPayInfo(clientPrivateKey, responseInfo);
						}else {
							scanError("支付方式有误");
							return;
						}
						if (result!=null) {
							// The parsed map holds "resultmsg", and then either "wxpayinfo" or
							// "data" on success, or "resultcode" on failure.
							ResultMessage resultMsg=(ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								if (bean.payway.equals("01")) {
									WXPayInfo wxPayInfo=(WXPayInfo) result.get("wxpayinfo");
									callWXPay(wxPayInfo);
								}else if (bean.payway.equals("02")) {
									String data=(String) result.get("data");
									callALiPay_V2(data);
								}else {
									scanError("支付方式有误");
								}
							}else {
								int resultcode=(Integer) result.get("resultcode");
								switch (resultcode) {
				                // On this code the server sends its new public key in "data"; it
				                // is saved and the same order is requested again with it.
				                case RequestStatusCode.UNVALIDSECRETKEY:
				                    // 服务端公钥已更新，保存后重新请求
				                    String serverPublicKey = (String) result.get("data");
				                    AppUtils.saveServerPublicKey(spm, serverPublicKey);
				                    getPayinfo(bean);
				                    return;

				                default:
				                	scanError(resultMsg.msg);
				                    return;
				            }
								
							}
						}else {
							scanError("支付信息获取失败");
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.dismissDialog(hud);
						scanError("支付信息获取失败");
					}
		 });
	}
	
	private void paySuccess(){
		Log.i("","oooooooo----111111");
		// The order details shown on the success screen all come from the scanned order, with an
		// empty final field.
		PayOrderInfo payOrderInfo=new PayOrderInfo(scanOrderBean.orderid,
				 scanOrderBean.totalprice, scanOrderBean.totall, 
				 scanOrderBean.gunid, scanOrderBean.oilname, 
				 scanOrderBean.createtime, scanOrderBean.price, "");
		NearbyOilStationInfo nearbyOilStationInfo=new NearbyOilStationInfo();
		nearbyOilStationInfo.stationcode=scanOrderBean.stationno;
		nearbyOilStationInfo.stationname=scanOrderBean.stationname;
		Intent intent=new Intent(mContext, Activity_PaySuccess.class);
		intent.putExtra("nearbyoilstationinfo", nearbyOilStationInfo);
		intent.putExtra("payorderinfo", payOrderInfo);
		intent.putExtra("payway", scanOrderBean.payway);
		intent.putExtra("orderno", scanOrderBean.orderid);
		startActivity(intent);
		finish();
	}
	
	class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields 1, which falls to the default branch and is ignored; 0 means
			// success, -1 failure and -2 cancellation.
			int code=intent.getIntExtra("result", 1);
			switch (code) {
			case 0:
				paySuccess();
				break;
			case -1:
				AlertUtils.showConfirmDialog(Activity_Capture.this, "支付失败", false, new IDialogClickListener() {
					@Override
					public void onConfirm() {
						initCameraScan();
					}
					
					@Override
					public void onCancel() {}
				});
				break;
			case -2:
				// A cancel only shows a toast and resumes scanning at once, with no dialog as on
				// failure.
				toShow("取消支付");
				initCameraScan();
				break;
			default:
				break;
			}
		}
		
	}

}
