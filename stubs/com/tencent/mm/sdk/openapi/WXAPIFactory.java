// Stand-in for the WeChat SDK's WXAPIFactory: billing is not rebuilt, so the API it makes
// behaves as if WeChat were not installed - sendReq sends nothing, never pays, returns false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.w("WXAPI", "WeChat is not available: " + req.getClass().getSimpleName() + " not sent");
                return false;
            }
        };
    }
}
