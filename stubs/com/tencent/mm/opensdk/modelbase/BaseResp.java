// Stand-in for the WeChat SDK (a billing and sharing service, not rebuilt here): an answer;
// errCode 0 done, -1 failed, -2 cancelled.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
	public int errCode;
}
