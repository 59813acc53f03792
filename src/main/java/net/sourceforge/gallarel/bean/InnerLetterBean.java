/*
 * Gson target for the message list response: a result flag, message, code and total, with the
 * "rows" array mapped to ImageBean entries. Fields have getters but no setters, so parsing fills
 * them by reflection. Both classes are Serializable, so a parsed response or a single message can
 * go into an Intent or Bundle.
 */
package net.sourceforge.gallarel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 站内信列表的返回数据（整个返回的json）
 */
public class InnerLetterBean implements Serializable {
	private boolean result;
	private String msg;
	private int resultcode;
	private int total;
	/**
	 * The annotation fixes the JSON key, so the Java field name can change without affecting
	 * parsing.
	 */
	@SerializedName("rows")
	private List<ImageBean> imageBeans;

	public boolean isResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public int getResultcode() {
		return resultcode;
	}

	public int getTotal() {
		return total;
	}

	public List<ImageBean> getImageBeans() {
		return imageBeans;
	}

	/** 一条消息；type：1 系统消息，2 获得优惠券，3 使用优惠券，4 其它 */
	public static class ImageBean implements Serializable {
		private String time;
		private String sketch;
		private int type;
		private String linkurl;
		private String sysid;
		private String id;
		private String isread;

		public String getTime() {
			return time;
		}

		public String getSketch() {
			return sketch;
		}

		public int getType() {
			return type;
		}

		public String getLinkurl() {
			return linkurl;
		}

		public String getSysid() {
			return sysid;
		}

		public String getId() {
			return id;
		}

		public String getIsread() {
			return isread;
		}
	}
}
