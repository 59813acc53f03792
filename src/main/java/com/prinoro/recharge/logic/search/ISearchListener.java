/*
 * searchSuccess receives records as this package's UserInfo, not the login UserInfo in domain.
 */
package com.prinoro.recharge.logic.search;

import java.util.List;

/** 充值记录查询的结果回调 */
public interface ISearchListener {
	void searchSuccess(List<UserInfo> userInfos);

	void searchError(String errorMessage);

	void defaultError(int errorCode);
}
