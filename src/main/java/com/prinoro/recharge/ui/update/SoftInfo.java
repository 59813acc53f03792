/*
 * Carries one update record as raw strings set one by one, and derives the two update decisions
 * from them: isForced from forced alone, and isNewer by passing version and lastVersion to
 * AppUpdate.isNewer.
 */
package com.prinoro.recharge.ui.update;

import net.sourceforge.gallarel.tools.AppUpdate;

/** 服务器上的软件版本信息，lastVersion 为本机已安装的版本 */
public class SoftInfo {
	/**
	 * Any forced value other than "1" or a case-insensitive "true", null included, makes isForced
	 * false, so the update counts as optional.
	 */
	private String progID, version, downloadUrl, forced, updateLog, lastVersion;

	public void setProgID(String progID) { this.progID = progID; }
	public void setVersion(String version) { this.version = version; }
	public String getVersion() { return version; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setForced(String forced) { this.forced = forced; }
	/** forced 为 "1" 或 "true" 时必须更新 */
	public boolean isForced() { return "1".equals(forced) || "true".equalsIgnoreCase(forced); }
	public void setUpdateLog(String updateLog) { this.updateLog = updateLog; }
	public String getUpdateLog() { return updateLog; }
	public void setLastVersion(String lastVersion) { this.lastVersion = lastVersion; }

	/** 服务器版本是否比已安装的新（按点分的数字逐段比较） */
	public boolean isNewer() {
		return AppUpdate.isNewer(version, lastVersion);
	}

	@Override
	public String toString() {
		return "SoftInfo[" + progID + " " + version + " forced=" + forced + " url=" + downloadUrl + " installed=" + lastVersion + "]";
	}
}
