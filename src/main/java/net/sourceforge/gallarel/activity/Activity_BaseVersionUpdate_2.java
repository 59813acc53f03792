/*
 * Checks a server for a newer app version, asks the user through a dialog whose type depends on
 * how the check started, then downloads the APK, verifies it and starts installation. Control runs
 * from checkVersionUpdate through checkVersion and showVersionUpdateDialog, past a
 * storage-permission check, into clickVersionUpdateSureBt, then showProgressDiaog or downLoadFile,
 * and on to notifyInstall. Fields such as mVisonBean, showVersionUpdateDialogType and theIsSetting
 * carry state between these asynchronous steps and onRequestPermissionsResult. onCreate must run
 * first, because the HTTP client and notification objects it creates are used by every download.
 */
package net.sourceforge.gallarel.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;

import com.privevel.mobile.hisports.customedialog.VersionUpdateProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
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

/**
 * 应用版本检测更新_方案二
 * 
 */

public class Activity_BaseVersionUpdate_2 extends BaseActivity {
	private HttpUtils httpUtils = null;
	private NotificationCompat.Builder builder = null;
	private NotificationManager manager = null;
	private VersionUpdateProgressDialog dialog_progress = null;
	private int showVersionUpdateDialogType; // 版本更新对话框的提示类型
	/**
	 * Static, so it is shared by all instances; cancelLastDown uses it to stop any earlier
	 * download before a new one writes the same APK file.
	 */
	public static HttpHandler<File> httpHanlder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The 30 * 1000 ms timeout is passed to the xUtils client used for the APK download.
		httpUtils = new HttpUtils(30 * 1000);
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.syappicon);
	}

	private VersionBean mVisonBean = null;
	private boolean theIsSetting = false; // 是否是用户从设置界面点击更新的

	/**
	 * 检测版本更新
	 * 
	 * @param isSetting
	 *            是否是用户从设置界面点击更新的
	 */
	public void checkVersionUpdate(final boolean isSetting) {
		// Kept in a field because onRequestPermissionsResult runs later and needs to know whether
		// the check came from settings.
		theIsSetting = isSetting;
		HttpRequestHelper.postVersionUpdate("0", "", "", "", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, Object> data = HttpParseData.parseVersionUpdate(responseInfo);
				// Results are used only when parsing succeeds and the result flag is true; network
				// failures are reported only for a manual check from settings.
				if (data != null) {
					ResultMessage resultMsg = (ResultMessage) data.get("resultmsg");
					if (resultMsg.result) {
						mVisonBean = (VersionBean) data.get("versionbean");
						checkVersion(mVisonBean, isSetting);
					}
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (isSetting) {
					toShow("检测更新失败，请检查网络后重试");
				}
			}

		});

	}

	/**
	 * Picks the dialog type: 4 for a settings check, 3 when android_upgrade is 1, otherwise 1 or 2
	 * depending on any stored ignore record. An automatic check of an older or equal server
	 * version shows nothing.
	 */
	private void checkVersion(VersionBean mVisonBean2, boolean isSetting) {
		if (AppUpdate.isNewer(mVisonBean2.android_version, AppUtils.getVersionName(Activity_BaseVersionUpdate_2.this))) {
			if (isSetting) {
				showVersionUpdateDialog(mVisonBean2, 4, false);
			} else if (mVisonBean2.android_upgrade == 1) {
				showVersionUpdateDialog(mVisonBean2, 3, false);
			} else {
				VersionUpdateinfo data = spm.getObject("version_updateinfo", VersionUpdateinfo.class);
				if (data == null) {
					showVersionUpdateDialog(mVisonBean2, 1, true);
				} else {
					// For example, if the user ignored a version and the server now reports a
					// version that AppUpdate.isNewer ranks above it, type 2 is shown even though
					// the ignore flag is set.
					if (AppUpdate.isNewer(mVisonBean2.android_version, data.versionNo)) { // 是否大于上次选择忽略的版本
						showVersionUpdateDialog(mVisonBean2, 2, true);
					} else if (!data.showTips) {
						showVersionUpdateDialog(mVisonBean2, 1, true);
					}
				}
			}
		} else if (isSetting) {
			toShow("当前版本已经是最新版本");
		}
	}

	/**
	 * 显示版本更新提示对话框
	 * 
	 * @param version
	 * @param type
	 *            1、一般提示 2、忽略类 3、强制升级类 4、手动更新
	 * @param showCheckBox
	 *            是否显示复选框
	 */

	public void showVersionUpdateDialog(final VersionBean version, int type, boolean showCheckBox) {
		// Stored in a field so the permission callback can replay the confirm action for the same
		// type.
		showVersionUpdateDialogType = type;
		AlertUtils.showConfirmDialogVersion(Activity_BaseVersionUpdate_2.this, spm, version, showCheckBox,
				new VersionUpdateListener() {

					@Override
					public void onConfirm() {
						if (AppUtils.isAllPermissionGranted(mContext,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
							// The confirm action runs only once write-storage permission is held;
							// otherwise onRequestPermissionsResult resumes it with request code 1.
							clickVersionUpdateSureBt(showVersionUpdateDialogType);
						} else {
							ActivityCompat.requestPermissions(Activity_BaseVersionUpdate_2.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									1);
						}

					}

					@Override
					public void onCancel(boolean isCheck) {
						// Switches on the type captured when this dialog was built, not on the
						// field, which a later dialog may overwrite.
						switch (type) {
						case 1:
						case 2:
							if (isCheck) {
								// With the box checked, this version is recorded as ignored, and
								// checkVersion then skips automatic prompts until a newer version
								// appears.
								VersionUpdateinfo data = new VersionUpdateinfo();
								data.versionNo = version.android_version;
								data.showTips = true;
								spm.setObject("version_updateinfo", data);
							}
							break;
						case 3:
							// For a forced upgrade, cancelling leads to a second prompt whose only
							// alternatives are updating or exiting the process.
							AlertUtils.showConfirmDialog(Activity_BaseVersionUpdate_2.this, "更新后才能使用，是否更新？", true,
									new IDialogClickListener() {

										@Override
										public void onConfirm() {
											if (AppUtils.isAllPermissionGranted(mContext,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
												showProgressDiaog(version);
											} else {
												ActivityCompat.requestPermissions(Activity_BaseVersionUpdate_2.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														1);
											}

										}

										@Override
										public void onCancel() {
											System.exit(0);
										}

									});

							break;
						default:
							break;
						}

					}
				});
	}

	/**
	 * 处理每个版本更新类型的确定点击事件
	 */
	private void clickVersionUpdateSureBt(int type) {
		switch (type) {
		case 1:
		case 2:
		case 3:
			showProgressDiaog(mVisonBean);
			break;
		case 4:
			downLoadFile(mVisonBean, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示下载进度自定义对话框
	 */
	public void showProgressDiaog(final VersionBean version) {
		if (this != null && !this.isFinishing()) {
			// The operate callbacks reuse the same version object, so retry downloads the same
			// URL.
			dialog_progress = new VersionUpdateProgressDialog(mContext,
					new VersionUpdateProgressDialog.VersionUpdateOperate() {

						@Override
						public void reDownLoad() {
							dialog_progress.updateState(1, "0.00");
							downLoadFile(version, false);
						}

						@Override
						public void imediatelyUpdate() {
							notifyInstall();
						}

						@Override
						public void cancel() {
							// android_upgrade 0 just stops the download, 1 also exits the process,
							// and any other value leaves the dialog open.
							switch (version.android_upgrade) {
							case 0:
								dialog_progress.dismiss();
								httpHanlder.cancel();
								break;
							case 1:
								dialog_progress.dismiss();
								httpHanlder.cancel();
								System.exit(0);
								break;
							default:
								break;
							}
						}
					});
			dialog_progress.show();
			dialog_progress.updateState(1, "0.00");
			downLoadFile(version, false);
		}
	}

	/**
	 * 取消上次下载
	 */
	public void cancelLastDown() {
		if (httpHanlder != null) {
			httpHanlder.cancel();
		}
	}

	/**
	 * 执行下载apk操作
	 * @param isSetting 是否是通知栏下载
	 */
	public void downLoadFile(VersionBean version, final boolean isSetting) {
		cancelLastDown();
		// The target path is fixed, so each download overwrites the previous file, and
		// notifyInstall rebuilds the same path to find it.
		httpHanlder = httpUtils.download(version.android_download, mContext.getExternalFilesDir("File_download")
				.getAbsolutePath() + File.separator + "加油广东.apk", false, false, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				// isSetting selects notification id 1001 as the progress display; otherwise
				// dialog_progress, which must already exist, is updated.
				if (isSetting) {
					builder.setContentTitle("请求下载中");
					manager.notify(1001, builder.build());
				} else {
					dialog_progress.updateState(1, "0.00");
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// For example, 512 of 2048 bytes gives 25.0, formatted by getDoubleDigit; the
				// notification then parses that string back to an int.
				String progress = AppUtils.getDoubleDigit(((double) current / (double) total) * 100);
				if (isSetting) { // 用户点击下载新版本
					builder.setContentTitle("下载中");
					builder.setProgress(100, (int) Double.valueOf(progress).doubleValue(), false);
					builder.setContentText(progress + "%");
					manager.notify(1001, builder.build());
				} else {
					dialog_progress.updateState(2, progress);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (isSetting) {
					// Attaching an empty-intent PendingIntent with auto-cancel lets a tap clear
					// the failure notification.
					builder.setAutoCancel(true);
					builder.setContentIntent(PendingIntent.getActivity(Activity_BaseVersionUpdate_2.this
							.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
					builder.setContentTitle("下载失败");
					builder.setProgress(0, 0, false);
					manager.notify(1001, builder.build());
				} else {
					dialog_progress.updateState(3, "0.00");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				if (isSetting) {
					builder.setContentTitle("下载完成");
					builder.setProgress(0, 0, false);
					manager.notify(1001, builder.build());
					// The notification is cancelled right after its final update, so no finished
					// notification stays visible.
					manager.cancel(1001);
				} else {
					dialog_progress.updateState(4, "100.00");
				}
				// Installation starts in both display modes, and the dialog's imediatelyUpdate
				// button triggers the same step again.
				notifyInstall();
			}
		});
	}

	/**
	 * 通知安装
	 */
	public void notifyInstall() {
		String target = mContext.getExternalFilesDir("File_download").getAbsolutePath() + File.separator + "加油广东.apk";
		File apkPath = new File(target);
		// A file failing the package and signature check is deleted so the next attempt downloads
		// a fresh copy.
		if (!isSignedLikeThisApp(apkPath)) {
			apkPath.delete();
			toShow("安装包校验失败，请重新下载");
			return;
		}
		AppUpdate.setupApk(mContext, apkPath);
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// A missing or unparseable archive, one without signatures, or one with a different
		// package name fails before the installed app is queried.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// The signatures are compared as sets, so order does not matter but every signature
			// must match.
			return installed.signatures != null
					&& new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 is the only request code used by both permission requests in this class.
		switch (requestCode) {
		case 1:
			if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
				// Granting resumes the confirm action for the last dialog type shown.
				clickVersionUpdateSureBt(showVersionUpdateDialogType);
			} else {
				// A denial after a settings check does nothing; otherwise a forced upgrade exits
				// after 300 ms and an optional one explains how to enable the permission.
				if (!theIsSetting) {
					if (mVisonBean.android_upgrade == 1) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								System.exit(0);
							}
						}, 300);
					} else {
						AlertUtils.showPermissionDialog(
								this,
								"您未允许该应用获取"
										+ AppUtils.getPermisiionNames(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })
										+ "权限，您可在系统设置中开启", new IDialogClickListener() {

									@Override
									public void onConfirm() {
										AppUtils.openAppDetail(mContext);
									}

									@Override
									public void onCancel() {

									}
								});
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
