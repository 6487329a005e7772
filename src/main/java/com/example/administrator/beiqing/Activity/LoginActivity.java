/*
 * Logs a user in with a phone number and a four-digit SMS or voice code, then sends them to a
 * screen chosen from the deposit and certification status the server returns. initView wires every
 * button to onClick and both inputs to EditChangedListener, which keeps user_phone and user_code
 * current and enables the login button only for an 11-digit phone and a 4-digit code. login posts
 * phone, code and mark, saves the reply's fields through SharedPreferencesUtils, and
 * startNextActivity reads depositBoolean and the saved user_status to pick the next activity.
 * setAlias then posts the memberID to mHandler, which registers it as the JPush alias and retries
 * on timeout through the callbacks.
 */
package com.example.administrator.beiqing.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.JiGuang.ExampleUtil;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.CodeBean;
import com.example.administrator.beiqing.Model.LoginBean;
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.View.TimeCountUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
* 登录页面
* */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mBack ;		//返回按钮
    private EditText mPhone_number ;		//填写手机号码
    private TextView mVoice_Verification_Code ; //语音验证并提示
    private Button mBtn_Quick_Verification_Code ;	//点击发送验证码并60秒提示
    private EditText mQuick_Verification_Code ;		//填写接收的验证码
    private  Button mQuick_Login ;		//登录按钮
    private TextView mUseBikeServer ;   //使用协议
    private TimeCountUtil countUtil ;   //倒计时工具类分装
    /**
     * Set from the login reply just before startNextActivity runs, which tests it for "0" in every
     * branch.
     */
    private String depositBoolean ;     //存储交付押金
    /**
     * Rewritten by EditChangedListener on every edit of either field; both stay null until one of
     * the two fields has been edited once.
     */
    String user_phone ;  //用户输入的手机号码和验证码
    String user_code ;
    private boolean isLogin ;
    private String TAG = LoginActivity.class.getSimpleName() ;
    /**
     * What mHandler switches on: MSG_SET_ALIAS carries the alias String, MSG_SET_TAGS a Set of
     * tags.
     */
    private static final int MSG_SET_ALIAS = 1001 ;  //极光推送的别名传的id
    private static final int MSG_SET_TAGS = 1002 ;  //极光推送的标签
    /**
     * Stays empty until initData's reply supplies the url; the use_bike_server click passes
     * whatever value it holds at that moment.
     */
    private  String  WebViewUrl = "";   //使用协议
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the views, listeners and countUtil exist before any click or text
        // change; initData only fetches the agreement url.
        setContentView(R.layout.activity_login);
        initView() ;
        initData() ; //传递请求获得网页的参数
    }
    //传递请求获得协议
    private void initData() {
        HashMap<String,String> map = new HashMap<>() ;
        // Asks the findH5 action for the user_agreement entry; the reply's data.url becomes
        // WebViewUrl.
        map.put("str","user_agreement") ;
        OkhttpManager.getInstance().sendComplexForm("http://www.rental.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null result leaves WebViewUrl unchanged and, unlike the other requests, shows
                // no error.
                if (result != null){
                    //第一步中返回的内容转换成bean
                    WebViewBean bean = new Gson().fromJson(result  , WebViewBean.class) ;
                    if (bean != null && bean.getData() != null){
                        WebViewUrl =  bean.getData().getUrl();  //赋值url
                    }
                }
            }
        }) ;
    }

    //    初始化view
    public void initView() {
        mBtn_Quick_Verification_Code = (Button) findViewById(R.id.btn_quick_verification_code);
        mPhone_number = (EditText) findViewById(R.id.text_quick_phone) ;
        mVoice_Verification_Code = (TextView)findViewById(R.id.voice_verification_code) ;
        mQuick_Verification_Code = (EditText)findViewById(R.id.quick_verification_code) ;
        mQuick_Login = (Button) findViewById(R.id.btn_quick_login);
        mBack =(TextView) findViewById(R.id.back_img) ;
        mUseBikeServer = (TextView) findViewById(R.id.use_bike_server) ;
        mBack.setOnClickListener(this);
        mQuick_Login.setOnClickListener(this);
        // Stays disabled until EditChangedListener sees an 11-digit phone and a 4-digit code.
        mQuick_Login.setEnabled(false);
        mBtn_Quick_Verification_Code.setOnClickListener(this);
        mVoice_Verification_Code.setOnClickListener(this);
        mUseBikeServer.setOnClickListener(this);
        mPhone_number.addTextChangedListener(new EditChangedListener());
        mQuick_Verification_Code.addTextChangedListener(new EditChangedListener());
        // Countdown on the code button: 60000 ms in total with 1000 ms ticks, so 60 ticks.
        countUtil = new TimeCountUtil(LoginActivity.this, mBtn_Quick_Verification_Code, 60000, 1000) ;
        // startFlag is read in onClick and afterTextChanged to decide whether the code button is
        // recoloured.
        countUtil.startFlag = true ;  //初始化倒计时的开关信号
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img :
                Intent intent_back_img = new Intent(this,MainActivity.class) ;
                // Opens MainActivity with state 0 without calling finish(), so this activity stays
                // on the back stack.
                intent_back_img.putExtra("state",0) ;
                startActivity(intent_back_img);
                break;
            case R.id.btn_quick_verification_code: //发送验证码点击按钮操作
                // Recolouring needs only exactly 11 characters and startFlag set; it does not
                // depend on the isMobileNum check below.
                if (mPhone_number.getText().length() == 11){
                    if (countUtil.startFlag){
                        mBtn_Quick_Verification_Code.setTextColor(getResources().getColor(R.color.result_view));
                    }
                }
                //判断手机号码是否有效
                if (isMobileNum(mPhone_number.getEditableText().toString())){
                    //有效
                    countUtil.start() ;
                    Log.d("zzzzzzzzzz","1111111111111111111");
                    // Reached only after isMobileNum accepted the number; countUtil is started
                    // before the request, whatever the request's reply turns out to be.
                    sendVerifyCode() ;   //向服务器请求验证码
                }else {
                    // An invalid number starts neither the countdown nor a request.
                    Toast.makeText(LoginActivity.this,"手机号码不正确",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.voice_verification_code ://点击语音提示
                // Sends the phone field as typed, without the isMobileNum check the SMS path uses.
                initVoice() ;
                break;
            case R.id.btn_quick_login :     //快速登录操作
                Log.d("mmmmmmmmmmmmisLogin222",SharedPreferencesUtils.getMacAddress(this));
                // Same 11/4 length test as EditChangedListener; whether the code is right only
                // comes back as the status in login's reply.
                if (user_phone.length() == 11 && user_code.length() == 4){
                    mQuick_Login.setEnabled(true);
                    login() ;   //向服务器请求登陆

                    Log.d("mmmmmmmmmmmmisLogin111",""+isLogin);

                }else {
                    mQuick_Login.setEnabled(false);
                    Toast.makeText(LoginActivity.this,"验证码或手机号错误",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.use_bike_server :     ///用户使用协议
                // Passes the agreement url fetched by initData; the case then falls into default,
                // which only breaks.
                startWebview(WebViewUrl,"用户协议");
            default:
                break;
        }
    }
    //发送语音验证码
    private void initVoice() {
        HashMap<String , String> map = new HashMap<>() ;
        map.put("phone",mPhone_number.getText().toString()) ;   //请求语音验证码接口，只需要传输一个参数（phone）
        OkhttpManager.getInstance().sendComplexForm("http://www.rental.example/sendVoiceMessage.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null ){
                    CodeBean bean = new Gson().fromJson(result , CodeBean.class) ;
                    // Status "1" in data means the voice code was sent; any other status shows
                    // nothing.
                    if (bean != null && bean.getData().getStatus().equals("1")){
                        Toast.makeText(LoginActivity.this,"语音验证码已发送",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A null result is treated as a network failure.
                    ToastUtil.show(LoginActivity.this,"网络异常");
                }
            }
        }) ;
    }

    //请求登录的方法
    private void  login() {
        HashMap<String,String> map = new HashMap<>() ;  //维护一个键值对
        map.put("phone",mPhone_number.getText().toString()) ; //传递用户手机号
        map.put("code",mQuick_Verification_Code.getText().toString()) ; //传递验证码
        map.put("mark", SharedPreferencesUtils.getMacAddress(this)) ;   //传递mac地址
        Log.d("mmmmmmmmmmmmisLogin222",mPhone_number.getText().toString());
        Log.d("mmmmmmmmmmmmisLogin222",SharedPreferencesUtils.getMacAddress(this));
        OkhttpManager.getInstance().sendComplexForm("http://www.rental.example/member/login.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null){
                    LoginBean bean = new Gson().fromJson(result , LoginBean.class) ;
                    if (bean != null){
//                        status判断页面跳转的标志位
                        Log.d("mmmmmmmmmmmmisLogin222",bean.getData().getStatus());
                        // Status "2" is success; "1" and "0" map to wrong and expired code below,
                        // and any other value does nothing.
                        if (bean.getData().getStatus().equals("2")){
                            // Must be set before startNextActivity, which branches on
                            // depositBoolean.
                            depositBoolean = bean.getData().getDeposit() ;
                            Log.e("wwwwwwwww" , depositBoolean);
                            SharedPreferencesUtils.saveString(LoginActivity.this,"deposit",bean.getData().getDeposit());  //储存交付押金状态
                            // Saved before startNextActivity because that method reads user_status
                            // back from SharedPreferencesUtils, not from the bean.
                            SharedPreferencesUtils.saveString(LoginActivity.this,"user_status",bean.getData().getUser_Status());  //储存用户认证身份
                            // setAlias reads the memberID key back later, so it has to run after
                            // this save.
                            SharedPreferencesUtils.saveMemberID(LoginActivity.this,"memberID",bean.getData().getMemberID()); //储存用户的memberID
                            SharedPreferencesUtils.saveString(LoginActivity.this,"phone",mPhone_number.getText().toString()); //储存用户的手机号
                            SharedPreferencesUtils.saveString(LoginActivity.this,"status",bean.getData().getStatus()); //储存登录状态
                            SharedPreferencesUtils.saveString(LoginActivity.this,"judge",bean.getData().getJudge());  //储存judge标志
                            SharedPreferencesUtils.saveString(LoginActivity.this,"yes","yes");
                            Log.d("mmmmmmmmmmmm",SharedPreferencesUtils.getString(LoginActivity.this,"deposit","") +"deposit");
                            Log.d("mmmmmmmmmmmm",SharedPreferencesUtils.getString(LoginActivity.this,"user_status","") +"user_status");
                            Log.d("mmmmmmmmmmmm",SharedPreferencesUtils.getString(LoginActivity.this,"memberID","") +"memberID");
                            Log.d("mmmmmmmmmmmm",SharedPreferencesUtils.getString(LoginActivity.this,"phone","") +"phone");
                            Log.d("mmmmmmmmmmmm",SharedPreferencesUtils.getString(LoginActivity.this,"status","") +"status");
//                          跳转页面的方法

                                startNextActivity() ;


                            // Runs after startNextActivity, which may already have called
                            // finish(); the alias is still posted to mHandler.
                            setAlias();  //将memberID给别名
                            // Resumes JPush delivery once the user is logged in.
                            JPushInterface.resumePush(getApplicationContext());
                        }
                        if (bean.getData().getStatus().equals("1")){
                            Toast.makeText(LoginActivity.this,"验证码错误",Toast.LENGTH_SHORT).show();
                        }
                        if (bean.getData().getStatus().equals("0")){
                            Toast.makeText(LoginActivity.this,"验证码超时",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // A null bean, which Gson returns for an empty reply, is shown as a
                        // network error; a null result itself shows nothing.
                        ToastUtil.show(LoginActivity.this,"网络异常");   //网络异常
                    }
                }
            }
        }) ;
    }
    //    登录之后将其跳转到其他页面
    private void  startNextActivity(){
        Log.d("mmmmmmmmmmmmisLogin222",""+isLogin);
        // Routing example: deposit "0" goes to RechargeActivity whatever user_status is; otherwise
        // a user_status of "" or "2" fails the whole-string [345] match and opens
        // NameCertificationActivity, while "3", "4" and "5" each open MainActivity carrying that
        // status.
        if(depositBoolean.equals("0")){

            // This flag is stored only on the unpaid-deposit path.
            SharedPreferencesUtils.saveString(LoginActivity.this,"no_deposit","交押金") ;  //储存未交押金标志位

            Intent intent = new Intent(LoginActivity.this,RechargeActivity.class) ;
            intent.putExtra("phone",mPhone_number.getText().toString()) ;
            startActivity(intent);
            // finish() removes the login screen, so going back from the next screen does not land
            // here.
            finish();
        }else if (!SharedPreferencesUtils.getString(LoginActivity.this,"user_status","").matches("[345]")
                && !depositBoolean.equals("0")){
            Intent intent = new Intent(LoginActivity.this,NameCertificationActivity.class) ;
            // Sends a fixed user_status of "2", not the stored value.
            intent.putExtra("user_status","2") ;
            startActivity(intent);
            finish();
        }else if (SharedPreferencesUtils.getString(LoginActivity.this,"user_status","").equals("3")
                && !depositBoolean.equals("0")){

            Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LoginActivity.this,MainActivity.class) ;
            intent.putExtra("user_status","3") ;

            intent.putExtra("phone",mPhone_number.getEditableText().toString()) ;
            startActivity(intent);
            finish();
        }else if (SharedPreferencesUtils.getString(LoginActivity.this,"user_status","").equals("4")
                && !depositBoolean.equals("0")) {

            Toast.makeText(LoginActivity.this,"你的证件正在认证，请耐心等待。",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("user_status", "4");

            intent.putExtra("phone", mPhone_number.getEditableText().toString());
            startActivity(intent);
            finish();
        }else if (SharedPreferencesUtils.getString(LoginActivity.this,"user_status","").equals("5")
                && !depositBoolean.equals("0")) {

            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("user_status", "5");
            // MainActivity gets the phone under key phone_number for status 5, but under phone for
            // statuses 3 and 4.
            intent.putExtra("phone_number", mPhone_number.getEditableText().toString());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Requests an SMS code for the typed phone; a reply status of "1" confirms the send, and a
     * null result is shown as a network error.
     */
    private void sendVerifyCode() {
        HashMap<String,String> map = new HashMap<>();   //建立键值对
        Log.d("zzzzzzzzzz","1111111111111111111");
        map.put("phone",mPhone_number.getText().toString());  //输入手机号获得验证码
        OkhttpManager.getInstance().sendComplexForm("http://www.rental.example/sendMessage.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null){
                    CodeBean bean = new Gson().fromJson(result , CodeBean.class) ;
                    if (bean != null && bean.getData().getStatus().equals("1")){
                        Log.d("zzzzzzzzzz","2222222222222222222");
                        Toast.makeText(LoginActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    ToastUtil.show(LoginActivity.this,"网络异常");
                }
            }
        }) ;
    }

    /**
     * 判断手机格式是否正确
     * 手机号码
     * @param mobiles
     * @return
     */
    public static boolean isMobileNum(String mobiles) {
        // Accepts 11 digits: a 1, then an allowed two-digit prefix, then 8 digits. For example
        // 13812345678 matches through 3[0-9], while 14612345678 fails because after 4 only 5 or 7
        // is allowed.
        Pattern p = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }
    /**
     * 在应用内的网页页面打开链接
     */
    private void startWebview(String url,String title) {
        // The url becomes the intent data read by WebViewActivity, and the title travels as an
        // extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    /**
     * One instance per field, but each reads both fields, so whichever field changes, the state is
     * rebuilt from the two current texts.
     */
    class EditChangedListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            user_phone=mPhone_number.getText().toString();      //当用户输入用户名时自动将输入的值付给user_phone
            user_code=mQuick_Verification_Code.getText().toString();        //当用户输入验证码时自动将输入的值付给user_code

            if (mPhone_number.getText().length()== 11 ){
                if (countUtil.startFlag){
                    mBtn_Quick_Verification_Code.setTextColor(getResources().getColor(R.color.result_view));
                }
            }
            // Example: phone 13812345678 (11) and code 1234 (4) enable the button with the btn_red
            // background; deleting one digit disables it again, and the background is not reset
            // here.
            if ((mPhone_number.getText().length()== 11) && ( mQuick_Verification_Code.getText().length()== 4)){
                mQuick_Login.setEnabled(true);
                mQuick_Login.setBackgroundResource(R.drawable.btn_red);
                mQuick_Login.setTextColor(getResources().getColor(R.color.result_view));
            }else {
                mQuick_Login.setEnabled(false);
                mQuick_Login.setTextColor(getResources().getColor(R.color.result_view));
            }

        }
    }
    /******************
     * 极光推送
     *******************/
    private void setAlias(){
        // 调用 Handler 来异步设置别名
        if (SharedPreferencesUtils.getString(this,"memberID","").equals("")){
            // An empty memberID stops here before any JPush call.
            ToastUtil.show(this, "alias不能为空");
            return;
        }
        // ExampleUtil.isValidTagAndAlias must accept the memberID, otherwise nothing is posted.
        if (! ExampleUtil.isValidTagAndAlias(SharedPreferencesUtils.getString(this,"memberID",""))) {
            ToastUtil.show(this , "tag不能为空");
            return;
        }

        //调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, SharedPreferencesUtils.getString(this,"memberID","")));
    }
    /**
     * Result of the alias request: 0 is success, 6002 is a timeout that re-posts MSG_SET_ALIAS
     * with the same alias, and every outcome ends in a toast.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // 1000 * 60 = 60000 ms; each further timeout schedules another retry, so
                        // retries go on while timeouts repeat and the network is connected.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

            ExampleUtil.showToast(logs, getApplicationContext());
        }

    };


    /**
     * Same handling for tag requests; nothing in this class posts MSG_SET_TAGS except this
     * callback's own retry.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

            ExampleUtil.showToast(logs, getApplicationContext());
        }

    };

    /**
     * Built during activity construction on the main thread, so setAliasAndTags is always called
     * there; each case passes null for the argument it does not set.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
