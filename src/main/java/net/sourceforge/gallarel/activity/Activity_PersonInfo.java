/*
 * Shows the signed-in member's profile from the locally stored user info, masking ID and phone
 * numbers, and sends taps on most rows to editor screens whose results come back through
 * onActivityResult. Pull-to-refresh fetches fresh user info from the server, saves it and redraws
 * the screen. Changing the portrait runs camera or album (after runtime permission checks), then a
 * crop to a file, then a background upload, then a request that stores the returned address. The
 * encrypted requests share one pattern: a random AES key, the client RSA key pair held by
 * MyApplication, and the stored server public key; when the server answers UNVALIDSECRETKEY, the
 * key it returns is saved and the same request is sent again.
 */
package net.sourceforge.gallarel.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.File;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ErrorBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.ConnUploadImage;
import net.sourceforge.gallarel.httputils.HttpPackageParams;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Constants;
import net.sourceforge.gallarel.tools.Options;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_PersonInfo extends BaseActivity implements View.OnClickListener {

	private ImageView iv_left, iv_portrait;
	private TextView tv_email, tv_title, tv_right, tv_sex,tv_idTypeName,tv_phone,tv_nickName,tv_idNum;
	private TextView tv_detailAddress, tv_area,tv_realName;
	private Button bt_exitLogin;
	private RelativeLayout rl_nickName,rl_realName,rl_idType,rl_idNum,rl_email,rl_changePortrait;
	private LinearLayout ll_sex, ll_area,ll_detailAddress;
	
	/**
	 * Request codes for the picture flow; they differ from the 0 used for editor screens and from
	 * the permission request codes 101 and 102.
	 */
	private final int PHOTO_CAMERA = 1;
	private final int PHOTO_ALBUM = 2;
	private final int PHOTO_CUT = 3;
	
	/**
	 * Path of the camera output file, kept so onActivityResult can crop it; it is written to the
	 * saved state because the activity may be recreated while the camera app is in front.
	 */
	private String cameraPath;
	private String albumPath;
	/**
	 * Path of the cropped file from startPhotoZoom; after a successful upload it holds the
	 * returned avatar address instead, and it is reset to empty when the upload fails.
	 */
	private String imagePath = "";
	
	private PullToRefreshScrollView sv_data;
	private Dialog pictureDialog;
	/**
	 * Kept as a field because the upload task opens it and its close happens later, in
	 * UploadPicture or in one of the updatePhotoAddress callbacks.
	 */
	ProgressHUD hud_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo);
		initView();
		initData();
		// Runs after the views exist; only the camera path is restored, since it is the value a
		// camera result needs after recreation.
		oRestoreImagePath(savedInstanceState);
	}
	
	protected void oRestoreImagePath(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("camerapath", "");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in oRestoreImagePath.
		outState.putString("camerapath", cameraPath);
	}
	

	// 初始化控件
	public void initView() {
		sv_data=(PullToRefreshScrollView) findViewById(R.id.sv_data);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("会员资料");

		rl_nickName=(RelativeLayout) findViewById(R.id.rl_nickname);
		tv_nickName = (TextView) findViewById(R.id.tv_nickname);
		
		rl_realName=(RelativeLayout) findViewById(R.id.rl_realname);
		rl_realName.setOnClickListener(this);
		tv_realName=(TextView) findViewById(R.id.tv_realname);
		
		rl_idType=(RelativeLayout) findViewById(R.id.rl_idtype);
		rl_idType.setOnClickListener(this);
		tv_idTypeName = (TextView) findViewById(R.id.tv_idtypename);
		
		rl_idNum=(RelativeLayout) findViewById(R.id.rl_idnum);
		rl_idNum.setOnClickListener(this);
		tv_idNum=(TextView) findViewById(R.id.tv_idnum);
		
		tv_phone=(TextView) findViewById(R.id.tv_phone);

		rl_email = (RelativeLayout) findViewById(R.id.rl_email);
		rl_email.setOnClickListener(this);
		tv_email = (TextView) findViewById(R.id.tv_email);

		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_sex.setOnClickListener(this);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		ll_area.setOnClickListener(this);
		tv_area = (TextView) findViewById(R.id.tv_area);
		
		ll_detailAddress=(LinearLayout) findViewById(R.id.ll_detailaddress);
		ll_detailAddress.setOnClickListener(this);
		tv_detailAddress = (TextView) findViewById(R.id.tv_detailaddress);
		
		rl_changePortrait=(RelativeLayout) findViewById(R.id.rl_changeportrait);
		rl_changePortrait.setOnClickListener(this);
		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		
		bt_exitLogin = (Button) findViewById(R.id.bt_exitlogin);
		bt_exitLogin.setOnClickListener(this);
	}

	// 初始化数据
	public void initData() {
		// Online, updateUserInfo closes the refresh indicator in each of its outcomes; offline, a
		// Handler on the main thread closes it after 300 ms and shows a toast.
		sv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (AppUtils.isNetworkAvaiable(mContext)) {
					updateUserInfo(userInfo.uniqueid);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							sv_data.onRefreshComplete();
							toShow("网络不可用，请检查网络");
						}
					}, 300);
				}
			}
		});
		initVaule();
	}

	/**
	 * Re-reads user info from spm on every call, so it also serves to redraw after a refresh and
	 * after an editor returns result code 10.
	 */
	public void initVaule() {
		userInfo = spm.getUserInfo();
		imageLoader.displayImage(userInfo.headimage, iv_portrait, Options.getPortraitOptions(R.drawable.touxiang2));
		tv_nickName.setText(userInfo.loginname);
		
		tv_realName.setText(userInfo.realname);
		tv_idTypeName.setText(userInfo.idtypename);
		// For ID type "1" the first and last four characters stay visible: a 15-character number
		// gets 7 stars (4+7+4), any other length gets 10 stars, so 18 characters give 4+10+4. An
		// empty number leaves the field as it was; other ID types are shown in full.
		if(userInfo.idtype.equals("1")){
			if(!TextUtils.isEmpty(userInfo.idnum)){
				if(userInfo.idnum.length()==15){
					tv_idNum.setText(userInfo.idnum.substring(0,4)+"*******"+userInfo.idnum.substring(userInfo.idnum.length()-4));
				}else{
					tv_idNum.setText(userInfo.idnum.substring(0,4)+"**********"+userInfo.idnum.substring(userInfo.idnum.length()-4));
				}
			}
		}else{
			tv_idNum.setText(userInfo.idnum);
		}
	
		if(TextUtils.isEmpty(userInfo.phone)){
			tv_phone.setText("");
		}else{
			// Keeps the first three and everything from index 7, so "12345678901" becomes
			// "123****8901".
			tv_phone.setText(userInfo.phone.substring(0,3)+"****"+userInfo.phone.substring(7));
		}
	
		tv_email.setText(userInfo.email);
		// Only "1" and "2" set the text; any other value leaves the view unchanged.
		if (userInfo.gender.equals("1")) {
			tv_sex.setText("男");
		} else if (userInfo.gender.equals("2")) {
			tv_sex.setText("女");
		}
		tv_area.setText(userInfo.provincename + " " + userInfo.cityname);
		tv_detailAddress.setText(userInfo.address);
	}

	@Override
	public void onClick(View v) {
		// Each editor opens with request code 0 and a "from" extra that selects the field; ID type
		// and ID number both pass 7. Name and ID rows open only while userInfo.bind is false.
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_realname:
			if(!userInfo.bind){
				intent=new Intent(this,Activity_ChangePersonInfo.class);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 0);
			}else{
				toShow("已经绑定加油卡，不能修改姓名、证件类型、证件号码");
			}
			break;
		case R.id.rl_idtype:
			if(!userInfo.bind){
				intent=new Intent(this,Activity_ChangePersonInfo.class);
				intent.putExtra("from", 7);
				startActivityForResult(intent, 0);
			}else{
				toShow("已经绑定加油卡，不能修改姓名、证件类型、证件号码");
			}
			break;
		case R.id.rl_idnum:
			if(!userInfo.bind){
				intent=new Intent(this,Activity_ChangePersonInfo.class);
				intent.putExtra("from", 7);
				startActivityForResult(intent, 0);
			}else{
				toShow("已经绑定加油卡，不能修改姓名、证件类型、证件号码");
			}
			break;
		case R.id.rl_email:
			intent = new Intent(this, Activity_ChangePersonInfo.class);
			intent.putExtra("from", 3);
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_sex:
			intent = new Intent(this, Activity_ChangePersonInfo.class);
			intent.putExtra("from", 4);
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_area:
			// The area picker is a separate screen, also given "from" 2.
			Intent intent2 = new Intent(this, Activity_Area2.class);
			intent2.putExtra("from", 2);
			startActivityForResult(intent2, 0);
			break;
		case R.id.ll_detailaddress:
			Intent intent3=new Intent(this, Activity_ChangePersonInfo.class);
			intent3.putExtra("from", 6);
			startActivityForResult(intent3, 0);
			break;
		case R.id.rl_changeportrait:
			showPictureDialog();
			break;
		case R.id.bt_exitlogin:
			// Logout runs only after the user confirms; cancel does nothing.
			AlertUtils.showConfirmDialog(this, "确定退出？", true, new IDialogClickListener() {
				
				@Override
				public void onConfirm() {
					logout();
				}
				
				@Override
				public void onCancel() {
					
				}
			});
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}

	}
	
	private void showPictureDialog() {
		// A new dialog is built on each tap and pinned to the bottom of the window.
		pictureDialog = new PictureDialog(mContext, R.style.CustomAlertDialog);
		pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
		pictureDialog.show();
	}
	
	/**
	 * 底部弹出的 上传图片来源选择
	 */
	class PictureDialog extends Dialog {
		private TextView tv_camera, tv_album, tv_cancel;
		private Context mContext;

		public PictureDialog(Context context, int theme) {
			super(context, theme);
			this.mContext = context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_picture);
			initView();
			initData();
		}

		/**
		 * 初始化控件
		 */
		private void initView() {
			tv_camera = (TextView) findViewById(R.id.tv_camera);
			tv_album = (TextView) findViewById(R.id.tv_album);
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		}

		/**
		 * 设置View监听
		 */
		private void initData() {
			tv_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the permission check, so a permission prompt
					// appears on its own.
					dismiss();
					String[] permission={
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA
					};
					// The camera needs both storage and camera permission; without them the
					// request goes out with code 101 and onRequestPermissionsResult opens the
					// camera once both are granted.
					if(AppUtils.isAllPermissionGranted(mContext,permission)){
						cameraPath = AppUtils.openaCamera(Activity_PersonInfo.this, PHOTO_CAMERA,null);
					}else{
						ActivityCompat.requestPermissions(Activity_PersonInfo.this, permission, 101);
					}
				}
			});

			tv_album.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					// The album needs only storage permission; a missing grant is requested with
					// code 102.
					if(AppUtils.isPermissionGranted(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
						AppUtils.openAlbum(Activity_PersonInfo.this, PHOTO_ALBUM);
					}else{
						ActivityCompat.requestPermissions(Activity_PersonInfo.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
					}
				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode){
			case 101:
				if(AppUtils.isAllPermissionGranted(mContext,permissions)){
					cameraPath=AppUtils.openaCamera(this,PHOTO_CAMERA,null);
				}else{
					String[] permission={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
					AlertUtils.showPermissionDialog(this, "您未允许该应用获取" + AppUtils.getPermisiionNames(mContext,permission) + "权限，您可在系统设置中开启",new IDialogClickListener() {
						@Override
						public void onConfirm() {
							AppUtils.openAppDetail(mContext);
						}

						@Override
						public void onCancel() {

						}
					});
				}
				break;
			case 102:
				if(AppUtils.isAllPermissionGranted(mContext,permissions)){
					AppUtils.openAlbum(this,PHOTO_ALBUM);
				}else{
					String[] permission={Manifest.permission.WRITE_EXTERNAL_STORAGE};
					AlertUtils.showPermissionDialog(this, "您未允许该应用获取" + AppUtils.getPermisiionNames(mContext,permission) + "权限，您可在系统设置中开启",new IDialogClickListener() {
						@Override
						public void onConfirm() {
							AppUtils.openAppDetail(mContext);
						}

						@Override
						public void onCancel() {

						}
					});
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PHOTO_CAMERA: {
			if (resultCode == RESULT_OK) {
				// cameraPath comes from the field, restored from saved state if the activity was
				// recreated.
				imagePath = startPhotoZoom(Uri.fromFile(new File(cameraPath)));
			}
			break;
		}
		case PHOTO_ALBUM:
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null && uri.toString().startsWith("content")) {
					String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE };
					// A content URI is resolved to a file path through the MediaStore DATA column;
					// loadInBackground called directly runs the query on the current thread.
					CursorLoader loader = new CursorLoader(getApplicationContext(), uri, proj, null, null, null);
					Cursor cursor = loader.loadInBackground();
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							// Only the first row is read.
							cursor.moveToNext();
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							albumPath = cursor.getString(column_index);
							imagePath = startPhotoZoom(Uri.fromFile(new File(albumPath)));
						}
						cursor.close();
					} else {
						Toast.makeText(mContext, "未获取到图片!", Toast.LENGTH_SHORT).show();
					}

				} else if (uri != null && uri.toString().startsWith("file")) {
					albumPath = uri.toString();
					albumPath = albumPath.substring(7);
					imagePath = startPhotoZoom(Uri.fromFile(new File(albumPath)));
				} else {
					Toast.makeText(mContext, "未获取到图片!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case PHOTO_CUT:
			if (resultCode == RESULT_OK) {
				new UploadPicture().execute();
			}
			break;
		default:
			break;
		}
		// Checked after the switch, so result code 10 from any screen started here redraws the
		// profile from storage.
		if(resultCode==10){
			initVaule();
		}
		
	}

	/**
	 * Builds a crop request for a 3:4 area scaled to 600 by 800, written as JPEG to a new
	 * time-named file under Constants.ImageCache_Cut; the path is returned so the PHOTO_CUT result
	 * knows which file to upload.
	 */
	private String startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 是否是可裁剪的
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 800);
		
		// With return-data false the cropped image is written to the EXTRA_OUTPUT file instead of
		// being returned in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		
		String filepath = Constants.ImageCache_Cut + File.separator + AppUtils.createCurrentTimeName("IMG", System.currentTimeMillis(), "") + ".jpg";
		File file = new File(filepath);
		// Creates the cache folder so the crop app can write the file.
		file.getParentFile().mkdirs();
		Uri outputUri = Uri.fromFile(new File(filepath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		startActivityForResult(intent, PHOTO_CUT);
		return filepath;
	}

	/**
	 * Maps MIME types to an extension: jpg, jpeg and x-ms-bmp give "jpg", png gives "png",
	 * anything else null.
	 */
	private String getImageType(String type) {

		if (type.equals("image/jpg")) {
			return "jpg";
		} else if (type.equals("image/jpeg")) {
			return "jpg";
		} else if (type.equals("image/x-ms-bmp")) {
			return "jpg";
		} else if (type.equals("image/png")) {
			return "png";
		} else {
			return null;
		}

	}

	/**
	 * 异步上传用户头像
	 */
	class UploadPicture extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This progress dialog stays open through a successful upload and is closed by
			// updatePhotoAddress.
			hud_photo=ProgressHUD.show(mContext, "", false, true, null);
		}

		@Override
		protected Map<String, Object> doInBackground(Void... arg0) {
			Map<String, Object> map = null;
			File imageFile = new File(imagePath);
			// Integer division means files up to 103423 bytes count as 100 KB and are sent as they
			// are; 150000 bytes gives 146 and is compressed first. If compression returns null no
			// upload happens and onPostExecute reports a read failure.
			if (imageFile != null && imageFile.length() / 1024 > 100) { 
				imageFile = AppUtils.compressImageFile(imagePath); 
			}
			if (imageFile != null) {
				ConnUploadImage conn = new ConnUploadImage();
				// Upload parameters use "0" and empty key arguments, the same shape as the logout
				// call, unlike the "1" of the encrypted requests.
				Map<String, String> param = HttpPackageParams.packageUploadPortrait("0", "", "", "", userInfo.uniqueid);
				map = conn.toUploadFile(null, imageFile, "file", Urls.mUrls.URL_UPLOADPORTRAIT, param);
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			if (result == null) {
				AppUtils.dismissDialog(hud_photo);
				toShow("图片读取失败");
			} else {
				// The error code decides the branch: -2 means the file was missing, -1 that the
				// upload failed; any other code takes the "avatar" address and posts it.
				ErrorBean error = (ErrorBean) result.get("error");
				if (error.getErrorCode() == -2) {
					AppUtils.dismissDialog(hud_photo);
					toShow("图片文件不存在，请重新拍摄");
					imagePath = "";
				} else if (error.getErrorCode() == -1) {
					AppUtils.dismissDialog(hud_photo);
					toShow("上传失败");
					imagePath = "";
				} else {
					imagePath = (String) result.get("avatar");
					updatePhotoAddress(imagePath);
				}
			}
		}
	}
	
	/**
	 * Posts the uploaded image address; on success it shows the returned address and saves it as
	 * headimage. On UNVALIDSECRETKEY it saves the new server key and posts the same address again,
	 * leaving hud_photo open for that retry.
	 */
	private void updatePhotoAddress(final String imgurl) {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// Captured as final so the callback can decrypt the response with the key pair used for
		// this request.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.postPhotoAddress(isencrypt, aeskey, clientkey, serverkey,userInfo.uniqueid,userInfo.logintype,imgurl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				AppUtils.dismissDialog(hud_photo);
				toShow("上传失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, Object> result = HttpParseData.parseUpdatePhotoAddress(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						AppUtils.dismissDialog(hud_photo);
						final String data=(String) result.get("data");
						imageLoader.displayImage(data, iv_portrait, Options.getPortraitOptions(R.drawable.touxiang2));
						userInfo.headimage=data;
						spm.saveUserInfo(userInfo);
					} else {
						int resultcode = (Integer) result.get("resultcode");
						switch (resultcode) {
						case RequestStatusCode.UNVALIDSECRETKEY:
							// 服务端公钥失效，保存新公钥后重试
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
							updatePhotoAddress(imgurl);
							break;
						default:
							AppUtils.dismissDialog(hud_photo);
							toShow("上传失败");
							break;
						}
					}
				} else {
					AppUtils.dismissDialog(hud_photo);
					toShow("上传失败");
				}
			}
		});
	}
	
	/**
	 * Sends the whole profile in one request, using imagePath as the head image when it is set and
	 * the stored one otherwise; the login type comes from the stored "user_logintype" value.
	 */
	private void changeUserInfo() {
		final ProgressHUD hud=ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String headimage;
		if(TextUtils.isEmpty(imagePath)){
			headimage=userInfo.headimage;
		}else{
			headimage=imagePath;
		}
		String userType=spm.getValue("user_logintype", String.class);
	
		HttpRequestHelper.postChangeUserInfo(isencrypt, aeskey, clientkey, serverkey,
				userInfo.uniqueid,userType,userInfo.realname, headimage, userInfo.gender, userInfo.email,
				userInfo.address, userInfo.usertype,userInfo.province,userInfo.city,
				userInfo.postalcode,"","", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				AppUtils.dismissDialog(hud);
				toShow("保存失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Closed before parsing, so a retry after a key change opens a fresh progress
				// dialog.
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseChangeUseInfo(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						toShow("保存成功");
						saveSuccess();
					} else {
						int resultcode = (Integer) result.get("resultcode");
						switch (resultcode) {
						case RequestStatusCode.UNVALIDSECRETKEY:
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
							// A retry builds a new AES key and reads the server key just saved.
							changeUserInfo();
							break;
						default:
							toShow(resultMsg.msg);
							break;
						}
					}
				} else {
					toShow("保存失败");
				}
			}
		});
	}
	
	/**
	 * Copies a new portrait path into the stored user info only when one was chosen.
	 */
	private void saveSuccess(){
		if(!TextUtils.isEmpty(imagePath))
			userInfo.headimage=imagePath;
		spm.saveUserInfo(userInfo);
	}

	/**
	 * 注销登录
	 */
	public void logout() {
		final ProgressHUD hud=ProgressHUD.show(mContext, "", true, true, null);
		// Reads the token from a fresh spm.getUserInfo() call rather than the userInfo field.
		HttpRequestHelper.logout("0", "", "", "", spm.getUserInfo().token, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseLogout(arg0);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						// Result code 2 is set before finish so the screen that opened this one
						// receives it.
						setResult(2);
						Activity_PersonInfo.this.finish();
					} else {
						toShow(resultMsg.msg);
					}
				} else {
					toShow("请求失败");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud);
				toShow("请求失败");
			}

		});
	}

	/**
	 * 刷新用户信息
	 */
	public void updateUserInfo(String userid) {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		// With an empty stored login type no request is made and the indicator is closed at once.
		String loginType = spm.getValue("user_logintype", String.class);
		if (!loginType.equals("")) {
			HttpRequestHelper.postGetUserInfo(isencrypt, aeskey, clientkey, serverkey, userid, loginType,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The response is parsed with parseLogin, the same parser the login
							// response uses.
							Map<String, Object> result = HttpParseData.parseLogin(clientPrivateKey, responseInfo);
							if (result != null) {
								ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
								if (resultMsg.result) {
									sv_data.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
									sv_data.onRefreshComplete();
									toShow("更新成功");
									// This local shadows the field; the field is refreshed from
									// spm by initVaule right after the save.
									UserInfo userInfo = (UserInfo) result.get("userinfo");
									spm.saveUserInfo(userInfo);
									initVaule();
								} else {
									switch (resultMsg.resultcode) {
									// The new server key is saved and the same user id fetched
									// again; the indicator stays open until the retry ends.
									case RequestStatusCode.UNVALIDSECRETKEY:
										AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
										updateUserInfo(userid);
										break;
									default:
										sv_data.onRefreshComplete();
										break;
									}
								}
							} else {
								sv_data.onRefreshComplete();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							sv_data.onRefreshComplete();
							toShow("更新失败");
						}
					});
		} else {
			sv_data.onRefreshComplete();
		}

	}
}
