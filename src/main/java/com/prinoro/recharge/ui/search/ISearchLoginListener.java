/*
 * Callback for a search login: loginSuccess on success, loginError with a message otherwise.
 */
package com.prinoro.recharge.ui.search;

public interface ISearchLoginListener {

	public void loginSuccess();
	
	public void loginError(String errorMsg);
	
}
