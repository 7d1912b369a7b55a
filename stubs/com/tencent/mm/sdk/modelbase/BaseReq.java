// Stand-in for the WeChat SDK's BaseReq: base of the requests IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
