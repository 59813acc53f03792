/*
 * AlertUtils calls onConfirm from the positive button and onCancel from the negative one.
 */
package net.sourceforge.gallarel.listener;

/**
 * 对话框按钮的回调
 */
public interface IDialogClickListener {
	void onConfirm();

	void onCancel();
}
