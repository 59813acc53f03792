/*
 * Plays a video full screen from the "VIDEO_URL" intent extra. If the extra is missing or empty,
 * the activity shows a toast and closes. A path starting with "/" becomes a file URI before the
 * VideoView is set up. Playback starts only once preparation finishes, which also hides the
 * loading bar.
 */
package com.prinoro.recharge.ui.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.drarivo.charge.institute.R;

import java.io.File;

public class VideoActivity extends Activity {

	VideoView _vvNews;
	ProgressBar _pbLoading;

	String videoURL = "";// 视频地址

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_video);

		videoURL = getIntent().getStringExtra("VIDEO_URL");
		if(TextUtils.isEmpty(videoURL)){
			Toast.makeText(VideoActivity.this, "暂无可播放视频！", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// A value starting with "/" is a local file path and is turned into a file URI.
		if(videoURL.startsWith("/")){
			try {
				videoURL = Uri.fromFile(new File(videoURL)).toString();
			} catch (Exception e) {
				e.printStackTrace();
				// Returning here skips wiring the views, so nothing is loaded or played.
				return;
			}
		}
		
		_vvNews = (VideoView) findViewById(R.id.vv_video_news);
		_pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

		// 设置VideoView里面定义一个MediaController控制器
		MediaController mc = new MediaController(this);
		_vvNews.setMediaController(mc);
		
		// Starting playback is deferred to this callback because the URI prepares asynchronously.
		_vvNews.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				_pbLoading.setVisibility(View.GONE);
				_vvNews.start();
			}
		});
		
		// Setting the URI starts preparation, which later fires onPrepared above.
		_vvNews.setVideoURI(Uri.parse(videoURL));
	}

}
