/*
 * Shows a themed modal dialog with a looping frame animation and an optional message. showDialog
 * builds, configures and shows it in one call, and onCreate inflates the layout and starts the
 * animation.
 */
package net.sourceforge.gallarel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

public class CustomProgressDialog extends Dialog {
    
    private ImageView iv_Loadding;
    private TextView tv_msg;
    private String  msg;
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progressdialog_view);
        
        initView();
        
        initData();
    }

    private void initView() {
        iv_Loadding= (ImageView) findViewById(R.id.iv_Loadding);
        tv_msg= (TextView) findViewById(R.id.tv_msg);
        
        
    }

    private void initData() {
        // The iv_Loadding background set in the layout must be an AnimationDrawable, or this cast
        // fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_Loadding.getBackground(); 
        animationDrawable.start();
        
        // The message is read only here, so setMsg must run before the first show; a null or empty
        // message leaves tv_msg as the layout defines it.
        if(msg!=null&&!TextUtils.isEmpty(msg)){
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(msg);
        }
    }
    
    public void setMsg(String msg){
        this.msg=msg;
    }
    
    public static CustomProgressDialog showDialog(Context context,boolean cancelable,String msg){
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(
                context, R.style.dialog_progress_style);
        customProgressDialog.setCancelable(cancelable);
        // Touching outside never closes it; only the cancelable flag decides whether back cancels
        // it.
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setMsg(msg);
        customProgressDialog.show();
        return customProgressDialog;
    }
    
    
}
