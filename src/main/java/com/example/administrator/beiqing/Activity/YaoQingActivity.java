/*
 * Invitation-code screen that leads to the main screen. Tapping "over" posts the stored member id
 * and the typed code to the server, and moves to MainActivity only when the reply's data status is
 * "success". Tapping "jump" skips straight to MainActivity. Both paths call finish, so pressing
 * back from the main screen does not return here.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.ShareBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class YaoQingActivity extends Activity {

    @BindView(R.id.over)
    TextView over;
    @BindView(R.id.yao_code)
    EditText yaoCode;
    @BindView(R.id.jump)
    TextView jump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_qing_ma);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.over, R.id.jump})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.over:
               initData();
                break;
            case R.id.jump:
                Intent intent_jump = new Intent(YaoQingActivity.this, MainActivity.class);
                startActivity(intent_jump);
                finish();
                break;
        }
    }

    private void initData() {
        //提交用户的邀请码
        Map<String, String> map = new HashMap<>();
        // When no member id is stored, an empty string is sent instead of leaving the field out.
        map.put("memberID", SharedPreferencesUtils.getString(this, "memberID", ""));
        map.put("InvitationCode",yaoCode.getText().toString());
        OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/InvitationCode.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {

                // A null result is treated as a network failure. Any reply whose status is not
                // exactly "success" counts as a wrong code, and the user stays here to enter it
                // again.
                if (result != null) {
                    ShareBean bean = new Gson().fromJson(result, ShareBean.class);
                    if (bean != null) {
                        if (bean.getData().getStatus().equals("success")){
                            ToastUtil.show(YaoQingActivity.this, "注册成功");
                            //跳转到主界面
                            Intent intent_jump = new Intent(YaoQingActivity.this, MainActivity.class);
                            startActivity(intent_jump);
                            finish();
                        }else {
                            ToastUtil.show(YaoQingActivity.this, "邀请码错误，请重新输入！");
                        }
                    }
                } else {
                    ToastUtil.show(YaoQingActivity.this, "网络异常");
                }
            }
        });
    }
}
