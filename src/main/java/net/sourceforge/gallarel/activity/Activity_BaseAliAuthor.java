/*
 * Builds a signed account-authorization request, runs it through the Alipay SDK's AuthTask on a
 * background thread, and reports the parsed result to a subclass-supplied listener. aliAuthor
 * assembles the quoted key=value string from getAuthInfo, signs it with sign, URL-encodes only the
 * signature, and appends the sign and sign_type fields. The worker thread posts the raw SDK result
 * to mHandler as a message tagged SDK_AUTH_FLAG. handleMessage then wraps the result in AuthResult
 * and calls authorListener.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.privevel.mobile.hisports.alipay.AuthResult;
import com.privevel.mobile.hisports.alipay.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Activity_BaseAliAuthor extends Activity_BaseLocation
{
  //商户PID
  public static final String pid = "YOUR_PID";
  //商户应用ID
  public static final String app_id = "YOUR_APP_ID";
  
  //商户私钥，pkcs8格式
  public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
  
  /**
   * Message tag for auth results; handleMessage acts only on this value and ignores any other.
   */
  private static final int SDK_AUTH_FLAG = 1;
  
  public interface ALiAuthorBackListener
  {
    /**
     * 授权回调
     * @param status   是否授权成功
     * @param message  提示信息
     * @param authResult
     */
    public void authorResult(boolean status,String message,AuthResult authResult);
  }
  
  /**
   * Subclasses set this before calling aliAuthor; when it is null, the result is parsed and then
   * dropped with no callback.
   */
  protected ALiAuthorBackListener authorListener;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  /**
   * Returns at once; the outcome arrives later through mHandler and authorListener, never as a
   * return value.
   */
  public void aliAuthor()
  {
    /**
             * 支付宝账户授权业务
             */
    String authInfo = getAuthInfo();
    Log.i("", "ddddddddd----111111===="+authInfo);
    // The signature covers the unencoded authInfo, and only the sign value is URL-encoded
    // afterwards, so the signed text and the text sent stay identical.
    String sign = sign(authInfo);
    Log.i("", "ddddddddd----222222===="+sign);
    
    // 仅需对sign 做URL编码
    try {
      // If encoding throws, sign keeps its raw value and the request is still built and sent with
      // it.
      sign = URLEncoder.encode(sign, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    
    /**
     * 完整的符合支付宝参数规范的订单信息
     */
    final String authinfo = authInfo + "&sign=\"" + sign + "\"&" + getSignType();
    
    Runnable authRunnable = new Runnable() {

      @Override
      public void run() {
        // 构造AuthTask 对象
        AuthTask authTask = new AuthTask(Activity_BaseAliAuthor.this);
        // 调用授权接口，获取授权结果
        String result = authTask.auth(authinfo, true);
        
        // The result goes back through mHandler, which was created when the activity was
        // constructed, so the listener runs on that thread rather than on this worker.
        Message msg = new Message();
        msg.what = SDK_AUTH_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    // 必须异步调用
    Thread authThread = new Thread(authRunnable);
    authThread.start();
  }

  /**
         * 获取授权认证信息
         * @return
         */
    public  String getAuthInfo() {
        // The current time in milliseconds makes target_id differ between requests made at
        // different moments.
        String target_id = System.currentTimeMillis()+"";

        String authInfo = "apiname=\"com.alipay.account.auth\"";
        authInfo += "&app_id=\""+app_id+"\"";
        authInfo += "&app_name=\"mc\"";
        authInfo += "&auth_type=\"AUTHACCOUNT\"";
        authInfo += "&biz_type=\"openservice\"";
        authInfo += "&pid=\""+pid+"\"";
        authInfo += "&product_id=\"WAP_FAST_LOGIN\"";
        authInfo += "&scope=\"kuaijie\"";
        authInfo += "&target_id=\"" + target_id + "\"";

        // 签名时间戳，请求时间点，格式"yyyy-MM-dd HH:mm:ss"
        authInfo += "&sign_date=\""+getSignDate()+"\"";

        return authInfo;
    }
    
  /**
   * sign the order info. 对订单信息进行签名
   * @param content 待签名订单信息
   */
  public  String sign(String content) {
    // Delegates to SignUtils with the class's RSA_PRIVATE constant; aliAuthor URL-encodes the
    // returned value afterwards.
    return SignUtils.sign(content, RSA_PRIVATE);
  }

  /**
   * get the sign type we use. 获取签名方式
   */
  public  String getSignType() {
    return "sign_type=\"RSA\"";
  }
  
  /**
         * 获取签约时间
         * @return
         */
    public String getSignDate() {
      // A new formatter is created on every call, so no formatter instance is shared between
      // threads.
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());// 设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }
  
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_AUTH_FLAG: {
          // msg.obj is the String returned by authTask.auth in aliAuthor's worker thread.
          AuthResult authResult = new AuthResult((String) msg.obj);
        /**
         * 对于支付宝账户授权业务，返回result_code 为200即代表授权成功
         * 
         * 对于用户信息授权业务，返回result_code 为200即代表成功获取用户信息
         */
          authResult.getResult();
          String resultStatus = authResult.getResultStatus();
          Log.i("", "ddddddd-----ee==="+authResult.getAlipayOpenId());
          // Success needs both resultStatus "9000" and resultCode "200"; any other value,
          // including null, takes the failure branch, because TextUtils.equals tolerates nulls.
          if (TextUtils.equals(resultStatus, "9000")  // 代表授权成功(不一定说实名认证成功，应该用resultCode 200来判断)
              && TextUtils.equals(authResult.getResultCode(), "200")) {
            if(authorListener!=null)
            {
              authorListener.authorResult(true, "授权成功", authResult);
            }
          } else {
            if(authorListener!=null)
            {
              authorListener.authorResult(false, "授权失败", authResult);
            }
          }
          break;
        }
        default:
          break;
      }
    };
  };
  
}
