// Stand-in for the WeChat SDK (a billing and sharing service, not rebuilt here): a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
