/*
 * Holds one integer code, which is set only in the constructor.
 */
package net.sourceforge.gallarel.bean;

/**
 * 上传结果：-2 文件不存在，-1 上传失败，其它为成功
 */
public class ErrorBean {
	private int errorCode;

	public ErrorBean(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
