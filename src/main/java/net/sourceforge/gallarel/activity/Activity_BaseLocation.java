/*
 * Creates a location client in onCreate, configured from AppUtils, and then calls the abstract
 * setLocationListener so subclasses can attach myListener to it. startLoaction starts the client
 * only when it is not already running, and destroyLocation stops it only when it is running.
 * onDestroy calls destroyLocation after super.onDestroy.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import net.sourceforge.gallarel.tools.AppUtils;

public abstract class Activity_BaseLocation extends BaseActivity
{
  protected LocationClient mLocationClient;
  protected BDLocationListener myListener;
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    /***
     * 初始化定位sdk，建议在Application中创建
     */
    mLocationClient = new LocationClient(getApplicationContext());
    mLocationClient.setLocOption(AppUtils.getLocationClientOption());
    // Runs after mLocationClient is assigned, so subclasses can register their listener on it
    // here.
    setLocationListener();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    destroyLocation();
  }
  
  //重写 setLocationListener 方法和OnCreate一起调用
  abstract protected void setLocationListener();
  
  /**
   * Does nothing when onCreate has not yet created the client or the client is already started.
   */
  public void startLoaction()
  {
    /***
     * 开始定位
     */
    if(mLocationClient!=null&&!mLocationClient.isStarted())
    {
      mLocationClient.start();
    }
  }

  public void destroyLocation()
  {
    /***
     * 当不需要定位时，需关闭服务
     
     */
    if(mLocationClient!=null&&mLocationClient.isStarted())
    {
      mLocationClient.stop();
    }
  }
  
}
