/*
 * Form checks that report each problem with a short toast.
 */
package net.sourceforge.gallarel.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import net.sourceforge.gallarel.view.ClearEditText;

public class CommonCode {
	/**
	 * Returns true only when the trimmed text is non-empty and passes AppUtils.checkPhoneNum;
	 * otherwise it shows the matching toast and returns false.
	 */
	public static boolean checkGetCode(Context mContext, ClearEditText et_phoneNum) {
		boolean isPass = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow(mContext, "请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
			toShow(mContext, "请输入正确的手机号");
		} else {
			isPass = true;
		}
		return isPass;
	}

	public static void toShow(Context mContext, String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
