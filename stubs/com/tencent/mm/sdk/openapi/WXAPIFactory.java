// Stand-in for the WeChat SDK's WXAPIFactory: billing through a WeChat app that isn't here. A PayReq is put to
// backend.PaymentProvider (which answers unpaid unless a test said otherwise) and the answer is delivered as
// WeChat does: by starting the app's own <package>.wxapi.WXPayEntryActivity with the answer in the intent,
// where handleIntent hands it to onResp: errCode 0 when paid, else ERR_USER_CANCEL (no WeChat app here to pay).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import backend.PaymentProvider;

public class WXAPIFactory {

    /**
     * appId is ignored in this stub, unlike the WeChat SDK, which binds the returned handle to
     * that app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    private static final class WXApi implements IWXAPI {
        private static final String EXTRA_TYPE = "wxapi_resp_type";
        private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
        private static final String EXTRA_ERR_STR = "wxapi_resp_err_str";

        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            boolean paid = PaymentProvider.pay(((PayReq) req).prepayId);
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_TYPE, PayResp.TYPE_PAY);
            intent.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            intent.putExtra(EXTRA_ERR_STR, paid ? "" : "no WeChat app here to pay");
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE_PAY) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
