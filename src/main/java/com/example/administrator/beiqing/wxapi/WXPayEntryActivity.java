/*
 * Receives payment results returned through the WeChat SDK and sends the user onward based on
 * stored preference flags. onCreate, and onNewIntent for a reused instance, hand the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. onResp shows a toast and finishes on
 * failure or cancellation. On success it reads payway, user_status and no_deposit to choose
 * MainActivity, MyWalletActivity or NameCertificationActivity, and every success branch clears
 * no_deposit.
 */
package com.example.administrator.beiqing.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Activity.MyWalletActivity;
import com.example.administrator.beiqing.Activity.NameCertificationActivity;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends LocationActity implements IWXAPIEventHandler {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
		ButterKnife.bind(this);

        // The API must exist before handleIntent runs here and before any onNewIntent, which uses
        // this field.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest intent, because the reused activity is
		// not recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
        ToastUtil.show(getApplicationContext(),"onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.d("dsfa", "onPayFinish, errCode = " + resp.errCode);

		// Error codes other than ERR_COMM, ERR_USER_CANCEL and ERR_OK fall to default, which
		// leaves the activity open with no message.
		switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtil.show(WXPayEntryActivity.this,"微信系统繁忙");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.show(WXPayEntryActivity.this,"您取消了支付");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 5 为微信支付的回调类型
                if(resp.getType() == 5){
                    ToastUtil.show(WXPayEntryActivity.this,"微信支付成功...");
                    if (SharedPreferencesUtils.getString(WXPayEntryActivity.this,"payway","").equals("押金充值")){
                        // For the deposit payway, statuses "3" and "5" go to MainActivity when
                        // no_deposit equals 交押金 and to MyWalletActivity otherwise.
                        if (SharedPreferencesUtils.getString(WXPayEntryActivity.this,"user_status","").equals("3")|| SharedPreferencesUtils.getString(WXPayEntryActivity.this,"user_status","").equals("5")){
                            if (SharedPreferencesUtils.getString(WXPayEntryActivity.this,"no_deposit","").equals("交押金")){
                                SharedPreferencesUtils.saveString(WXPayEntryActivity.this,"no_deposit", "");
                                Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                // Each break here leaves the whole switch, so exactly one target
                                // activity is started.
                                break;
                            }else if (SharedPreferencesUtils.getString(WXPayEntryActivity.this,"user_status","").equals("3")||SharedPreferencesUtils.getString(WXPayEntryActivity.this,"user_status","").equals("5")){
                                SharedPreferencesUtils.saveString(WXPayEntryActivity.this,"no_deposit", "");
                                Intent intent = new Intent(WXPayEntryActivity.this, MyWalletActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            }

                        }else {
                            // Any other user_status, for example "4" or "", also stores paydata
                            // and pay before NameCertificationActivity opens.
                            SharedPreferencesUtils.saveString(WXPayEntryActivity.this,"no_deposit", "");
                            SharedPreferencesUtils.saveString(WXPayEntryActivity.this, "paydata", "微信支付");
                            SharedPreferencesUtils.saveString(WXPayEntryActivity.this, "pay", "微信支付成功");
                            Intent intent = new Intent(this, NameCertificationActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        }
                    }else {
                        // A payway other than the deposit value always goes to MyWalletActivity.
                        SharedPreferencesUtils.saveString(WXPayEntryActivity.this,"no_deposit", "");
                        Intent intent = new Intent(WXPayEntryActivity.this, MyWalletActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    }
                }
                // A success result whose type is not 5 reaches this break without a toast and
                // without finishing.
                break;
            default:
                break;
		}
	}
}
