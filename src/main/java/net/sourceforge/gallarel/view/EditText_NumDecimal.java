/*
 * Keeps typed text to a decimal number with at most one point and at most two digits after it, and
 * passes each accepted value to an optional GetDataInterface listener. The field listens to its
 * own changes, and all checks live in afterTextChanged.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditText_NumDecimal extends EditText implements TextWatcher { 

	public EditText_NumDecimal(Context context) {
		super(context);
		init();
	}

	public EditText_NumDecimal(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

	public EditText_NumDecimal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    /*
     * 初始化，添加addTextChangedListener事件
     */
    private void init() {
       
        addTextChangedListener(this);
    }

    /*
     * 文本创建前
     *
     * CharSequence s 文本changed前的内容
     * int start 选择的文字起始位置
     * int count 选择的文字个数
     * int after changed后的文本数量
     *
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      
    }

  /*
     * 文本正在创建
     *
     * CharSequence s 文本changed后的内容
     * int start 选择的文字起始位置
     * int before 选择的文字个数
     * int count changed后的文本数量
     *
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
       
    }

  /*
     * 文本创建后
     *
     */
    @Override
    public void afterTextChanged(Editable s) {
       
        String content = s.toString();
        // Empty text and text without a point pass straight to the listener.
        if(!TextUtils.isEmpty(content)){
            if(content.indexOf(".") == -1){
                
            }else{
                // A lone point is cleared; a second point or a third decimal digit drops the last
                // character, so "12.345" becomes "12.34", which assumes the rejected character was
                // typed at the end.
                if(content.length() == 1){
                    setText("");
                    return;
                }else{
                  
                    if(content.indexOf(".") != content.lastIndexOf(".")){
                        // setText re-enters afterTextChanged with the shortened text, and that
                        // nested call notifies the listener, so the early return keeps the
                        // rejected value from being passed on.
                        setText(content.substring(0,content.length()-1));
                        setSelection(getText().toString().length());
                        return;
                    }else{
                        if(content.substring(content.indexOf(".")).length()>3){
                            setText(content.substring(0,content.length()-1));
                            setSelection(getText().toString().length());
                            return;
                        }
                    }
                }
            }
        }
       
        // The listener is optional; with none set, accepted text is only kept in the field.
        if(getDataInterface != null){
            getDataInterface.getData(content);
        }
    }
     
    
    public interface GetDataInterface{
        void getData(String data); 
    }
    
    private GetDataInterface getDataInterface;
    public void setgetDataInterface(GetDataInterface getDataInterface){
        this.getDataInterface = getDataInterface;
    }
}
