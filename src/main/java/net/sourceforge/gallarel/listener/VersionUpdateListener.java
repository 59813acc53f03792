/*
 * onConfirm carries nothing, and onCancel gets the checkbox state from AlertUtils.
 */
package net.sourceforge.gallarel.listener;

/**
 * 版本更新对话框的回调；取消时带“不再提示”的勾选状态
 */
public interface VersionUpdateListener {
	void onConfirm();

	void onCancel(boolean isCheck);
}
