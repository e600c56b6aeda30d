package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK: a sign-in request (built by the app, never sent).
 */
public class SendAuth {

    public static class Req extends BaseReq {
        @Override
        public int getType() {
            return 1;
        }
    }
}
