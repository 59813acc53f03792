/*
 * Shows a full-screen splash layout, starts the app's initial data loading with itself as the
 * listener, and makes sure an app folder exists on external storage. When the loader calls
 * initFinish, it opens the main tabbed screen and closes itself.
 */
package com.prinoro.recharge.ui.initialize;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Toast;

import com.prinoro.recharge.logic.initialize.IInitialListener;
import com.prinoro.recharge.ui.BaseActivity;
import com.prinoro.recharge.ui.main.MainActivity;
import com.drarivo.charge.institute.R;

import java.io.File;

/**
 * 类功能描述：启动界面，同时启动应用数据的预处理
 */
public class SplashActivity extends BaseActivity implements IInitialListener{

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置成全屏界面
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_splash);
        //执行初始化任务类 
        //1、初始化相关配置数据
        factory.createInitEngine().startInitData(this,this);
        initDictionary();
    }
    
    /* (non-Javadoc)
     * @see com.prinoro.recharge.logic.initialize.IInitialListener#initFinish()
     */
    @Override
    public void initFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back on the main screen never
        // returns here.
        finish();
    }
    
    
    /**
         * 的初始化sdcard卡的目录
         * 
         */
    protected void initDictionary() {
        // 先判断是否存在SD卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The folder is created under the external storage root, and mkdirs also creates any
            // missing parent folders.
            File targetFile = new File(Environment.getExternalStorageDirectory(),
                    "drarivo/oa");
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
        } else {
            // Without mounted storage only a warning toast is shown, and startup continues anyway.
            Toast.makeText(this, "未安装SD卡,可能导致附件不可查看", Toast.LENGTH_LONG).show();
        }
    }
}
