/*
 * Lets a signed-in member move their account to a new phone number after verifying it with an SMS
 * code. Four text fields share one watcher, which enables the submit view only when the phone has
 * 11 characters, the code has 4, and the name and ID card fields are non-empty. Requests are sent
 * only after the base class's misMac callback has reported true into isResult. The code button
 * validates the number with isMobileNum, starts a 60 second countdown and requests a code; submit
 * posts all the fields and reacts to the returned status.
 */
package com.example.administrator.beiqing.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.CodeBean;
import com.example.administrator.beiqing.Model.ReplacePhoneNumberBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.View.TimeCountUtil;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePhoneNumberActivity extends LocationActity {

    @BindView(R.id.use_name)
    EditText useName;
    @BindView(R.id.card_number)
    EditText cardNumber;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.verification_code)
    EditText verificationCode;
    @BindView(R.id.change_phone)
    TextView changePhone;
    @BindView(R.id.btn_verification_code)
    Button btnVerificationCode;
    private String user_phone;
    private String user_code;
    private Boolean isResult =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_num);
        ButterKnife.bind(this);
        // Starts disabled; only the watcher turns it on.
        changePhone.setEnabled(false);
        useName.addTextChangedListener(new EditChangedListener());
        cardNumber.addTextChangedListener(new EditChangedListener());
        phoneNumber.addTextChangedListener(new EditChangedListener());
        verificationCode.addTextChangedListener(new EditChangedListener());
        // Counts down 60000 ms in 1000 ms ticks on the code button; the same instance is reused
        // for every request.
        countUtil = new TimeCountUtil(this, btnVerificationCode, 60000L, 1000L);
        // Sets the static flag that the watcher and the click handler read through countUtil.
        TimeCountUtil.startFlag=true;
        isMac();
    }

    @Override
    public void isMac() {
        super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        if(result){
            // Only ever set to true, so a later false result does not revoke it.
            isResult=result;
        }
    }

    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after an edit to any of the four fields and re-evaluates the whole form, so the
         * order of typing does not matter. For example, phone "13812345678" (11 characters), code
         * "1234" and any non-empty name and card number enable submit. Deleting one code digit
         * disables it again.
         */
        @Override
        public void afterTextChanged(Editable s) {
            user_phone = phoneNumber.getText().toString();
            user_code = verificationCode.getText().toString();
            if (phoneNumber.getText().length() == 11&&countUtil.startFlag) {
                verificationCode.setTextColor(getResources().getColor(R.color.result_view));
            }
            if (phoneNumber.getText().length() == 11 && verificationCode.getText().length() == 4
                    && !useName.getText().toString().isEmpty() && !cardNumber.getText().toString().isEmpty()) {
                changePhone.setEnabled(true);
                changePhone.setBackgroundResource(R.drawable.pay);
                changePhone.setTextColor(getResources().getColor(R.color.result_view));
            } else {
                changePhone.setEnabled(false);
                // The disabled state uses a color resource as the background drawable.
                changePhone.setBackgroundDrawable(getResources().getDrawable(R.color.login_background));
                changePhone.setTextColor(getResources().getColor(R.color.result_view));
            }
        }
    }

    @OnClick({R.id.btn_verification_code, R.id.change_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verification_code:
                //调用验证码接口
                if (phoneNumber.getText().length() == 11&&countUtil.startFlag) {
                    btnVerificationCode.setTextColor(getResources().getColor(R.color.result_view));
                }
                // Length alone is not enough to request a code; the number must also match the
                // prefix pattern in isMobileNum.
                if (!isMobileNum(phoneNumber.getEditableText().toString())) {
                    Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if(isResult){
                        // The countdown starts before the request is sent, whatever the outcome of
                        // that request.
                        countUtil.start();
                        sendVerifyCode();
                    }
                }
                break;
            case R.id.change_phone:
                //调用更换手机接口
                if (phoneNumber.getText().length() == 11 && verificationCode.getText().length() == 4
                        && useName.getText().toString() != null && cardNumber.getText().toString() != null) {
                    // Submit repeats the length checks and does nothing until misMac has reported
                    // true.
                    if(isResult) {
                        changePhoneNumber();
                    }
                }
                break;
        }
    }

    /**
     * Posts the member id, new phone, code, ID card number and real name. On "success" the new
     * phone is saved under "phone" and the screen is replaced by MainActivity. "0" means an
     * expired code, "1" a mismatched code, and "error" wrong personal details. A null response
     * shows a network-error toast.
     */
    private void changePhoneNumber() {
        HashMap<String,String> map = new HashMap<>();
        map.put("memberID",SharedPreferencesUtils.getMemberID(this,"memberID",""));
        map.put("phone",phoneNumber.getText().toString());
        map.put("code",verificationCode.getText().toString());
        map.put("idcard",cardNumber.getText().toString());
        map.put("realname",useName.getText().toString());
        OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/ReplacePhone.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if(result ==null){
                    ToastUtil.show(ChangePhoneNumberActivity.this,"网络异常");
                }else {
                    ReplacePhoneNumberBean bean = new Gson().fromJson(result,ReplacePhoneNumberBean.class);
                    if(bean!=null){
                        if(bean.getData().getStatus().equals("success")){
                            ToastUtil.show(ChangePhoneNumberActivity.this,"修改成功");
                            SharedPreferencesUtils.saveString(ChangePhoneNumberActivity.this,"phone",phoneNumber.getText().toString());
                            Intent intent= new Intent(ChangePhoneNumberActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(bean.getData().getStatus().equals("0")){
                            ToastUtil.show(ChangePhoneNumberActivity.this,"验证码过期");
                        }else if(bean.getData().getStatus().equals("1")){
                            ToastUtil.show(ChangePhoneNumberActivity.this,"验证码不匹配");
                        }else if(bean.getData().getStatus().equals("error")){
                            ToastUtil.show(ChangePhoneNumberActivity.this,"个人信息填写不正确，请核对！");
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests an SMS code for the current phone text. Only status "1" is confirmed to the user;
     * any other status is silent, and a null response shows the network-error toast.
     */
    private void sendVerifyCode() {
        HashMap<String,String> map = new HashMap<>();
        map.put("phone",phoneNumber.getText().toString());
        OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/sendMessage.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if(result !=null){
                    CodeBean bean = new Gson().fromJson(result,CodeBean.class);
                    if(bean!=null){
                        if(bean.getData().getStatus().equals("1")){
                            Toast.makeText(ChangePhoneNumberActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    ToastUtil.show(ChangePhoneNumberActivity.this,"网络异常");
                }
            }
        });
    }

    /**
     * Created in onCreate, which runs before any watcher or click can use it.
     */
    private TimeCountUtil countUtil;

    /**
     * 验证手机格式
     */
    public static boolean isMobileNum(String mobiles) {
        // The number must be 1 followed by an allowed second and third digit and then eight more
        // digits, 11 in total. For "13812345678", "38" matches 3[0-9] and "12345678" fills \d{8},
        // so it passes. "12012345678" fails at the second digit.
        Pattern p = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        // matches() runs twice, once for the log line and once for the return value; both give the
        // same answer for the same input.
        System.out.println(m.matches() + "---");
        return m.matches();
    }
}
