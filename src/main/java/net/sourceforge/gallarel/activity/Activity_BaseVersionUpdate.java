/*
 * Checks the server for a newer app version, chooses which update dialog to show, downloads the
 * APK and installs it. checkVersionUpdate stores the server's VersionBean in mVisonBean and passes
 * it to checkVersion. showVersionUpdateDialog and the force-update dialog callbacks then call
 * startDownload. startDownload hands the file to AppUpdate and registers a DownloadObserver that
 * tracks the download id held in AppUpdate.downId. The observer updates dialog_forceUpdate and
 * calls notifyInstall on success. downloadInterface callbacks and notifyInstall read mVisonBean,
 * so they depend on a successful version check first. A "version_updateinfo" record in spm
 * remembers an optional update the user dismissed.
 */
package net.sourceforge.gallarel.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.privevel.mobile.hisports.customedialog.ForceUpdateDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Map;

import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.VersionBean;
import net.sourceforge.gallarel.bean.VersionUpdateinfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.listener.VersionUpdateListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUpdate;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Constants;

public class Activity_BaseVersionUpdate extends BaseActivity
{
  /**
   * Callbacks of dialog_forceUpdate; each one reads mVisonBean set by the last successful
   * checkVersionUpdate.
   */
  private ForceUpdateDialog.DownloadInterface downloadInterface;
  // 版本检测
  private VersionBean mVisonBean;
  private ForceUpdateDialog dialog_forceUpdate;
  /**
   * At most one observer is kept here; startDownload unregisters the previous one before replacing
   * it.
   */
  private DownloadObserver mDownloadObserver; // 下载监听
  private DownloadManager mDownloadManager;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    dialog_forceUpdate = new ForceUpdateDialog(this);
    downloadInterface = new ForceUpdateDialog.DownloadInterface()
    {

      @Override
      public void onSure()
      {
        // 判断安装包是否存在
        String apkPath = Constants.ApkFilePath+mVisonBean.android_apk_name+".apk";
        File file = new File(apkPath);
        if (file.exists())
        {
          // 存在的话
          notifyInstall();
        }
        else
        {
          // 重新下载
          startDownload(mVisonBean, true, true);
        }

      }

      @Override
      public void onStop()
      {
        unRegisterObserver();
        removeDownload();
        // When android_upgrade is 1 (forced upgrade), stopping the download exits the process
        // instead of letting the old version keep running.
        if (mVisonBean.android_upgrade == 1)
        {
          System.exit(0);
        }

      }

      @Override
      public void onStart()
      {
        // Unlike onRedownload, this passes deleteExits false, so an existing APK file is kept.
        startDownload(mVisonBean, true, false);
      }

      @Override
      public void onRedownload()
      {
        startDownload(mVisonBean, true, true);
      }
    };

  }

  // 获取服务的版本号，然后判断是否需要弹出信息值告知用户 我要升级和看看
  public void checkVersionUpdate(final boolean isSetting)
  {
    // 请求服务器获取版本号信息
    HttpRequestHelper.postVersionUpdate("0", "", "", "",new RequestCallBack<String>()
    {

      @Override
      public void onFailure(HttpException arg0, String arg1)
      {
        // Failures are reported only for a check the user started from settings; background checks
        // fail silently.
        if (isSetting)
        {
          toShow("检测更新失败，请检查网络后重试");
        }
      }

      @Override
      public void onSuccess(ResponseInfo<String> arg0)
      {
        // A null parse result, or a result flag that is false, leaves mVisonBean unchanged and
        // shows nothing.
        Map<String, Object> result = HttpParseData.parseVersionUpdate(arg0);
        if (result != null)
        {
          ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
          if (resultMsg.result)
          {
            // 获取版本号信息，启动新的下载
            mVisonBean = (VersionBean) result.get("versionbean");
            checkVersion(mVisonBean, isSetting);
          }

        }

      }
    });

  }

  /**
   * Chooses the dialog type: 4 when called from settings, 3 for a forced upgrade, 1 when nothing
   * is stored or the stored version was not dismissed, and 2 when the server is newer than the
   * stored version. Example: server 2.1, app 2.0, not forced, stored record 2.1 with showTips true
   * gives no dialog, while a stored record of 2.0 gives type 2.
   */
  private void checkVersion(VersionBean version, boolean isSetting)
  {
    Log.i("", "ggggggggg--=-===16  4  1    2    8");
    //判断是否需要更新版本
    if (AppUpdate.isNewer(version.android_version, AppUtils.getVersionName(this)))
    {
      //需要更新
      if (isSetting)
      {
        
        showVersionUpdateDialog(version, 4, false);
      }
      else
      {
        //判断是否是强制升级，如果是直接显示强制升级
        if (version.android_upgrade == 1)
        {
          showVersionUpdateDialog(version, 3, true);
        }
        //非强制升级，那就判断本地是否有更新信息
        else
        {
          //判断当前保存在本地的是否有版本更新信息
          VersionUpdateinfo updateInfo =  spm.getObject("version_updateinfo", VersionUpdateinfo.class);
          if(updateInfo == null)
          {
            //没有本地数据，那就说明服务器端是刚刚有更新
            showVersionUpdateDialog(version, 1, true);
          }
          else
          {
            //服务器端版本不高于本地保存的版本
            if (!AppUpdate.isNewer(version.android_version, updateInfo.versionNo))
            {
              // showTips true means the user already dismissed this version, so the dialog stays
              // hidden.
              if (!updateInfo.showTips)
              {
                showVersionUpdateDialog(version, 1, true);
              }
            }
            //服务器端比较本地版本高
            else
            {
              if (AppUpdate.isNewer(version.android_version, updateInfo.versionNo))
              {
                showVersionUpdateDialog(version, 2, true);
              }
            }
          }
        }
      }
    }
    else
    {
      if (isSetting)
      {
        toShow("当前版本已经是最新版本");
      }
    }
  }

  public void showVersionUpdateDialog(final VersionBean version, final int type, boolean showCheckBox)
  {
    // Only type 4 (settings) passes showCheckBox false; the other callers pass true.
    AlertUtils.showConfirmDialogVersion(this,spm, version, showCheckBox,new VersionUpdateListener()
    {

      @Override
      public void onCancel(boolean selected)
      {
        switch (type)
        {
        case 1:
          // Type 1 saves the record only when the checkbox was ticked, while type 2 always saves
          // it. Either way, later checks stay silent for this version and show type 2 for a newer
          // one.
          if (selected)
          {
            VersionUpdateinfo updateInfo = new VersionUpdateinfo();
            updateInfo.versionNo = version.android_version;
            updateInfo.showTips = true;
            spm.setObject("version_updateinfo", updateInfo);
          }
          break;
        case 2:
          VersionUpdateinfo updateInfo = new VersionUpdateinfo();
          updateInfo.versionNo = version.android_version;
          updateInfo.showTips = true;
          spm.setObject("version_updateinfo", updateInfo);
          break;
        case 3:
          // Cancelling a forced upgrade exits the app.
          System.exit(0);
          break;
        default:
          break;
        }

      }

      @Override
      public void onConfirm()
      {
        switch (type)
        {
        case 1:
        case 2:
        case 3:
          // 开始下载并注册监听
          dialog_forceUpdate.showDialog(1, 0, downloadInterface);
          startDownload(version, true, true);
          break;
        case 4:
          // 设置中更新，不显示强制更新对话框
          startDownload(version, false, true);
          break;
        default:
          break;
        }

      }
    });
  }

  /*
   * 开始下载，并注册监听下载进度
   * @param version 版本更新信息
   * @param showForceDialog 是否需要更新下载失败显示的对话框
   * @param deleteExits 是否需要将原有文件删除
   */
  public void startDownload(final VersionBean version, final boolean showForceDialog, boolean deleteExits)
  {
    try
    {
      AppUpdate appUpdate = new AppUpdate(mContext);
      String apkName = version.android_apk_name + ".apk";
      // 判断文件是否存在，存在的话删除文件
      String apkPath = Constants.ApkFilePath + apkName;
      File file = new File(apkPath);
      // The file is deleted only when deleteExits is true; the same flag is also passed to
      // downApk.
      if (deleteExits && file.exists())
      {
        //删除已有文件
        File fileOld = new File(apkPath);
        fileOld.delete();
      }
      appUpdate.downApk(version.android_download,
          apkName, "下载中...",deleteExits);
      // 注册通知
      if(mDownloadObserver!=null)
      getContentResolver().unregisterContentObserver(mDownloadObserver); 
      // The observer reads AppUpdate.downId right after downApk, so it watches whichever id that
      // field holds at this moment.
      mDownloadObserver = new DownloadObserver(new Handler(), mContext, AppUpdate.downId, showForceDialog);
      // With notifyForDescendants true, any change under the downloads URI calls onChange, which
      // then queries only this download's id.
      getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, mDownloadObserver);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      // 取消注册
      unRegisterObserver();
      // 下载失败
      if (showForceDialog)
      {
        dialog_forceUpdate.showDialog(16, 0, downloadInterface);
      }
      else
      {
        AlertUtils.showConfirmDialog(this,"下载失败，是否重新下载？", true, new IDialogClickListener()
        {

          @Override
          public void onConfirm()
          {
            // The retry uses mVisonBean rather than the version parameter and never shows the
            // force dialog.
            startDownload(mVisonBean, false, true);
          }

          @Override
          public void onCancel()
          {
          }
        });
      }
    }
  }

  class DownloadObserver extends ContentObserver
  {
    private DownloadManager.Query query;
    private Context mContext;
    private long downloadId;
    private Cursor cursor;
    private boolean showForceDialog;
    private int progress;

    public DownloadObserver(Handler handler, Context context, long downId, boolean showForceDialog)
    {
      super(handler);
      mContext = context;
      downloadId = downId;
      // The query is filtered to a single id, so the cursor holds at most that download's row.
      query = new DownloadManager.Query().setFilterById(downloadId);
      this.showForceDialog = showForceDialog;
    }

    @Override
    public void onChange(boolean selfChange)
    {
      super.onChange(selfChange);
      cursor = mDownloadManager.query(query);

      // On a fresh cursor, moveToNext lands on the first row; an empty cursor means the download
      // no longer exists and is treated as a failure.
      if (cursor.moveToNext())
      {
        cursor.moveToFirst();
        Log.i("", "pppppppppp------=status===" + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
        // 下载状态
        switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)))
        {
        case DownloadManager.STATUS_PENDING:// 准备下载
          if (showForceDialog)
          {
            dialog_forceUpdate.showDialog(1, 0, downloadInterface);
          }
          break;
        case DownloadManager.STATUS_RUNNING:// 下载中
          int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));// 当前下载的长度
          int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));// 总长度
          // 计算文件下载的进度（百分比 ）
          if (bytes_total > 0)
          {
            // 100L makes the product a long, so large files don't overflow int; 5,000,000 of
            // 20,000,000 bytes gives 25. When the total is still unknown (0 or less), progress
            // keeps its previous value, which starts at 0.
            progress = (int) (bytes_downloaded * 100L / bytes_total);
          }
          if (showForceDialog)
          {
            if (progress >= 0)
            {
              dialog_forceUpdate.showDialog(2, progress, downloadInterface);
            }
          }
          break;
        // A paused download is treated like a failure: the observer is unregistered and the task
        // is removed.
        case DownloadManager.STATUS_PAUSED:// 下载暂停，按失败处理
          // 取消注册
          unRegisterObserver();
          removeDownload();
          if (showForceDialog)
          {
            dialog_forceUpdate.showDialog(16, 0, downloadInterface);
          }
          break;
        case DownloadManager.STATUS_SUCCESSFUL:// 下载完成
          // 取消注册
          unRegisterObserver();
          if (showForceDialog)
          {
            dialog_forceUpdate.showDialog(8, 0, downloadInterface);
          }
          // Installs using mVisonBean's APK name, not anything stored in the observer.
          notifyInstall();
          break;
        case DownloadManager.STATUS_FAILED:
          // 取消注册
          unRegisterObserver();
          removeDownload();
          // 下载失败，删除下载任务
          if (showForceDialog)
          {
            dialog_forceUpdate.showDialog(16, 0, downloadInterface);
          }
          break;
        default:
          break;
        }
      }
      else
      {
        // 下载库中没有数据
        // 下载失败
          // 取消注册
          unRegisterObserver();
        if (showForceDialog)
        {
          dialog_forceUpdate.showDialog(16, 0, downloadInterface);
        }
      }
      // Closed after every branch, because each onChange opens a new cursor.
      cursor.close();
    }
  }

  /**
   * 删除下载任务
   */
  public void removeDownload()
  {
    try
    {
      // Removes whichever download AppUpdate.downId currently names; errors are printed and
      // ignored.
      mDownloadManager.remove(AppUpdate.downId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The field is not cleared, so a later call unregisters the same observer again.
   */
  public void unRegisterObserver()
  {
    if(mDownloadObserver!=null)
    getContentResolver().unregisterContentObserver(mDownloadObserver);
  }

  @Override
  protected void onDestroy()
  {
    // Unregistered before super.onDestroy so no download change reaches a destroyed activity.
    unRegisterObserver();
    mDownloadObserver = null;
    super.onDestroy();
  }

  // 安装apk
  public void notifyInstall()
  {
    // Requires mVisonBean to be set; the path matches the one startDownload wrote to.
    String apkPath = Constants.ApkFilePath+mVisonBean.android_apk_name+".apk";
    File file = new File(apkPath);
    AppUpdate.setupApk(this, file);
  }
}
