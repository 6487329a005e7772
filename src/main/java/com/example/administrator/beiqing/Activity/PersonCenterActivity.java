/*
 * Builds the personal-center screen. It first picks a logged-in or logged-out layout from the
 * launch intent extras. It then fetches ride totals, and once storage write permission is held,
 * the point, balance and avatar. onCreate runs initView, testingPower and initSunData in that
 * order. testingPower either calls initData at once or leaves it to onRequestPermissionsResult,
 * and a denial shows a dialog that opens app settings or closes the page. The avatar is read from
 * a file under ALBUM_PATH when one exists; otherwise loadImage downloads it and passes it through
 * handler for display and saving. The scroll offset swaps between two title bars.
 */
package com.example.administrator.beiqing.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.GPSUtils;
import com.example.Util.IntentUtil;
import com.example.Util.OkhttpManager;
import com.example.Util.PhotoUtils;
import com.example.Util.PictureUtils;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.MainPersonBean;
import com.example.administrator.beiqing.Model.SunDataBean;
import com.example.administrator.beiqing.Model.UserPhoneBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.MyScrollView;
import com.example.administrator.beiqing.View.RiseNumberTextView;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 个人中心界面
 */

public class PersonCenterActivity extends Activity implements MyScrollView.BottomListener, MyScrollView.onScrollListener {
    /**
     * mScroller reports scroll offsets to onScrollChanged and reaching the bottom to onBottom,
     * which does nothing. mTitleBar and mOurCenter are the two bars it swaps between.
     */
    private MyScrollView mScroller;
    private RelativeLayout mTitleBar;
    private RelativeLayout mOurCenter;
    private LinearLayout mUserNoLogin;
    private LinearLayout mUserLogin;
    private boolean isUpSlide;
    private float lastY;
    Intent intent_state;
    //滑动距离
    private float viewSlop;
    /**
     * True while the scroll offset is at most TOP_DISTANCE_Y converted to pixels; it starts true
     * to match an unscrolled page.
     */
    private boolean isInTopDistance = true;
    private boolean isMeasured = false;
    //顶部距离
    private static final int TOP_DISTANCE_Y = 80;
    @BindView(R.id.photo_login)
    ImageView photoLogin;
    /**
     * A value of 1 shows the logged-in layout and lets the avatar open PersonInfoActivity; 0 shows
     * the logged-out layout. It stays -1 when the intent has no "state" extra and neither "login"
     * nor "credit_state" is 1.
     */
    private int USER_STATE;
    private String Phone_Number;
    //授权码
    public static final int REQUEST_CODE_ASK_STORAGE = 123;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.titlebar)
    RelativeLayout titlebar;
    @BindView(R.id.user_login)
    TextView userLogin;
    @BindView(R.id.ll_register_score)
    RelativeLayout llRegisterScore;
    @BindView(R.id.rl_register_complete)
    RelativeLayout rlRegisterComplete;
    @BindView(R.id.rl_wallet)
    RelativeLayout rlWallet;
    @BindView(R.id.rl_trip)
    RelativeLayout rlTrip;
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    private RelativeLayout mDubaiTitle;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.rl_friend)
    RelativeLayout rlFriend;
    @BindView(R.id.not_login)
    LinearLayout notLogin;
    @BindView(R.id.state_login)
    LinearLayout stateLogin;
    @BindView(R.id.message_state)
    ImageView messageState;
    @BindView(R.id.register_score)
    TextView registerScore;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.cycle_bunber)
    RiseNumberTextView cycleBunber;
    @BindView(R.id.carbon_number)
    RiseNumberTextView carbonNumber;
    @BindView(R.id.sport_number)
    RiseNumberTextView sportNumber;

    /**
     * Filled from the getAvatar response and passed to loadImage when no local avatar file exists.
     * It keeps its previous value, null at first, when that response has no data.
     */
    private String avatarUrl;
    private RelativeLayout mCenterTitle;

    GPSUtils gpsUtils;
    /**
     * Written by showTool, hideTool, showOurTool and hideOurTool to record which of them ran last.
     */
    private boolean isToolHide;
    private GestureDetector mGestureDetector;
    //本地图片
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_Image/";
    /**
     * Message.what codes that handler switches on. loadImage sends SUCCESS_STATUS with the rounded
     * bitmap as obj, or FAIL_STATUS when reading the body fails.
     */
    private static final int SUCCESS_STATUS = 1;
    private static final int FAIL_STATUS = 0;//请求失败
    private static final int REQUEST_FAILURE = 0;

    /**
     * Order matters here. initView sets up the layout references and login state before any
     * response arrives. testingPower may start initData or defer it until the permission answer.
     * initSunData runs whatever the permission outcome.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        ButterKnife.bind(this);

        // The connectivity check only warns; the requests below are still sent.
        if (!IntentUtil.isConnect(this)) {
            ToastUtil.show(this, "网络无法访问，请检查网络连接！！");
        }
        initView();
//检查授权
        testingPower();
        initSunData();

    }

    /**
     * Only the first grant result is read, because testingPower asks for a single permission. A
     * grant starts initData; a denial or an empty result array shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    initData();
                } else {
                    // Permission Denied
                    showMissingPermissionDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initData() {
        // Makes sure the avatar folder under ALBUM_PATH exists before any image is read from it.
        // mkdir creates only the last directory level.
        File file = new File(ALBUM_PATH);
        if (!file.exists())
            file.mkdir();

        // The point and money request is keyed by the phone saved in SharedPreferences, with an
        // empty string when none is stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", SharedPreferencesUtils.getString(this, "phone", ""));
        OkhttpManager.getInstance().postAsyncPostRequest("http://api.rental.example/findPoint.action", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(PersonCenterActivity.this, "网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MainPersonBean mainPersonBean = new Gson().fromJson(response.body().charStream(), MainPersonBean.class);
                if (mainPersonBean != null && mainPersonBean.getData() != null){
                    // The point text is set only when status is "1", but the money text is set
                    // whenever data is present.
                    if (mainPersonBean.getData().getStatus().equals("1")){
                        registerScore.setText(mainPersonBean.getData().getPoint());
                    }
                    money.setText(mainPersonBean.getData().getMoney());
                }
            }
        });

        //获取头像
        HashMap<String, String> avatarMap = new HashMap<>();
        // The avatar request runs alongside the point request and is keyed by memberID, so the two
        // responses may arrive in either order.
        avatarMap.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().postAsyncPostRequest("http://api.rental.example/getAvatar.action", avatarMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(PersonCenterActivity.this, "网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                UserPhoneBean userPhoneBean = new Gson().fromJson(response.body().charStream(), UserPhoneBean.class);
                if (userPhoneBean != null && userPhoneBean.getData() != null)
                    avatarUrl = userPhoneBean.getData().getUrl();
                // A stored avatar under the fixed name "Image_phone_1" wins over the server url.
                // It is decoded, rounded by PhotoUtils.toRoundBitmap and shown with no download.
                // Only when that file is missing does loadImage fetch avatarUrl.
                String avatarPath = ALBUM_PATH + "Image_phone_1";
                if (new PictureUtils().imageExists(avatarPath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
                    bitmap = PhotoUtils.toRoundBitmap(bitmap);
                    photoLogin.setImageBitmap(bitmap);
                } else {
                    //本地没有图片时从网络加载
                    loadImage(avatarUrl);
                    ToastUtil.show(PersonCenterActivity.this, "本地没有图片");
                }
            }
        });
    }

    /**
     * Starts at 1 in each activity instance. The first downloaded avatar is saved as "Image_1" and
     * the next as "Image_2", and a new instance starts again from "Image_1".
     */
    int imageNumber = 1;
    //在主线程更新ui
    private Handler handler = new Handler() {
        // handler is created while the activity is constructed, so its messages are handled on the
        // main thread. loadImage uses it to hand the downloaded bitmap over from the network
        // callback. SUCCESS_STATUS shows msg.obj and then saves it; FAIL_STATUS only shows a
        // toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS_STATUS:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    photoLogin.setImageBitmap(bitmap);
                    try {
                        // imageNumber increments only when the save is attempted, so names stay in
                        // sequence across downloads.
                        new PictureUtils().saveFile(bitmap, "Image_" + (imageNumber++));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case FAIL_STATUS:
                    ToastUtil.show(PersonCenterActivity.this, "下载失败");
                    break;
            }
        }
    };

    /**
     * 加载网络图片
     */
    private void loadImage(String url) {
        OkhttpManager.getInstance().loadImage(url, new OkhttpManager.Func3() {
            @Override
            public void onFailure(IOException e) {
                ToastUtil.show(PersonCenterActivity.this, "网络异常");
            }

            @Override
            public void onResponse(Response response) {
                // A null or non-2xx response skips handler and only shows a toast, so FAIL_STATUS
                // is sent only when reading the body throws.
                if (response != null && response.isSuccessful()) {
                    try {
                        // The whole body is read into memory, decoded, passed through
                        // PictureUtils.transform and rounded before the bitmap is posted to
                        // handler.
                        byte[] data = response.body().bytes();
                        Bitmap bitmap = new PictureUtils().transform(BitmapFactory.decodeByteArray(data, 0, data.length));
                        bitmap = PhotoUtils.toRoundBitmap(bitmap);
                        //在主线程更新ui
                        Message message = handler.obtainMessage();
                        message.what = SUCCESS_STATUS;
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(FAIL_STATUS);
                    }
                } else {
                    ToastUtil.show(PersonCenterActivity.this, "网络异常");
                }
            }
        });
    }

    /**
     * Fetches the riding time, carbon emission and calorie totals for memberID. Each one is
     * animated into its RiseNumberTextView over 1000 ms.
     */
    private void initSunData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().postAsyncPostRequest("http://api.rental.example/sumData.action", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(PersonCenterActivity.this, "网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SunDataBean sunDataBean = new Gson().fromJson(response.body().charStream(), SunDataBean.class);
                if (sunDataBean != null && sunDataBean.getData() != null) {
                    cycleBunber.setDuration(1000);
                    // Each total arrives as a string that Float.parseFloat turns into the target
                    // number; for example, "12.5" becomes 12.5f. A null or non-numeric string
                    // makes it throw instead.
                    cycleBunber.withNumber(Float.parseFloat(sunDataBean.getData().getRidingTime()));
                    cycleBunber.start();

                    carbonNumber.setDuration(1000);
                    carbonNumber.withNumber(Float.parseFloat(sunDataBean.getData().getCarbonEmissions()));
                    carbonNumber.start();

                    sportNumber.setDuration(1000);
                    sportNumber.withNumber(Float.parseFloat(sunDataBean.getData().getCalorie()));
                    sportNumber.start();
                }
            }
        });
    }


    /**
     * Looks up the views it drives by id and wires both back areas to MainActivity. It then picks
     * the logged-in or logged-out layout from the launch extras.
     */
    public void initView() {
        mUserLogin = (LinearLayout) findViewById(R.id.state_login);
        mUserNoLogin = (LinearLayout) findViewById(R.id.not_login);
        mScroller = (MyScrollView) findViewById(R.id.sc_view);
        mTitleBar = (RelativeLayout) findViewById(R.id.titlebar);
        mOurCenter = (RelativeLayout) findViewById(R.id.our_center);


        mDubaiTitle = (RelativeLayout) findViewById(R.id.rl_toolbar_back);
        mCenterTitle = (RelativeLayout) findViewById(R.id.rl_toolbar_back1);
        // Each back area starts MainActivity and finishes this page, the same as onBackPressed.
        mDubaiTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mCenterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        mScroller.setScrollListener(this);
        mScroller.setBottomListener(this);
        viewSlop = ViewConfiguration.get(this).getScaledTouchSlop();


        //传递过来的数据
        intent_state = getIntent();
        // The extras are checked in a fixed order, and later blocks can override earlier ones.
        // With state 0 and login 1, USER_STATE becomes 1 before the 0 check, so the logged-in
        // layout wins. With no extras, USER_STATE stays -1 and no layout block runs.
        USER_STATE = intent_state.getIntExtra("state", -1);
        int login_state = intent_state.getIntExtra("login", -1);
        if (login_state == 1) {
            USER_STATE = login_state;
            userLogin.setVisibility(View.GONE);
            rlRegisterComplete.setVisibility(View.VISIBLE);
            mUserLogin.setVisibility(View.VISIBLE);
            mUserNoLogin.setVisibility(View.GONE);
            photoLogin.setBackgroundResource(R.drawable.avatar_default_login);
            // The phone number comes from the "phone_number" extra and is shown masked by
            // maskPhoneNumber.
            Phone_Number = intent_state.getStringExtra("phone_number");
            userName.setText(maskPhoneNumber(Phone_Number));
        }

        if (USER_STATE == 0) {
            userLogin.setVisibility(View.VISIBLE);
            rlRegisterComplete.setVisibility(View.GONE);
            mUserNoLogin.setVisibility(View.VISIBLE);
            mUserLogin.setVisibility(View.GONE);
            photoLogin.setBackgroundResource(R.drawable.avatar_default_unlogin);
        }
        // A "credit_state" of 1 also marks the user as logged in and shows the "register_score"
        // extra. The later findPoint response may overwrite that score when its status is "1".
        int state = intent_state.getIntExtra("credit_state", -1);
        if (state == 1) {
            USER_STATE = state;
            userLogin.setVisibility(View.GONE);
            rlRegisterComplete.setVisibility(View.VISIBLE);
            mUserLogin.setVisibility(View.VISIBLE);
            mUserNoLogin.setVisibility(View.GONE);
            photoLogin.setBackgroundResource(R.drawable.avatar_default_login);
            registerScore.setText(intent_state.getStringExtra("register_score"));
        }

        // Covers a "state" extra of 1 that neither "login" nor "credit_state" already handled,
        // applying the same logged-in layout.
        if (USER_STATE == 1) {
            userLogin.setVisibility(View.GONE);
            rlRegisterComplete.setVisibility(View.VISIBLE);
            mUserLogin.setVisibility(View.VISIBLE);
            mUserNoLogin.setVisibility(View.GONE);
            photoLogin.setBackgroundResource(R.drawable.avatar_default_login);
        }
    }

    /**
     * Replaces the characters at indexes 3 through 6 with '*'. For example, "13812345678" becomes
     * "138****5678" and the seven-character "1234567" becomes "123****". Null, empty or
     * six-or-fewer-character input returns null.
     */
    private String maskPhoneNumber(String phoneNum) {
        String maskedPhone = null;
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 6) {
            char[] nums = phoneNum.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < nums.length; i++) {
                char num = nums[i];
                if ((i >= 3) && (i <= 6)) {
                    stringBuilder.append('*');
                    continue;
                }
                stringBuilder.append(num);
            }
            maskedPhone = stringBuilder.toString();
        }

        return maskedPhone;
    }

    /**
     * Only the avatar depends on login state: unless USER_STATE is 1 the tap does nothing, while
     * the other rows open their pages unconditionally. The wallet is started for a result under
     * request code 2 so a changed balance can come back.
     */
    @OnClick({R.id.photo_login, R.id.user_login, R.id.ll_register_score, R.id.rl_wallet, R.id.rl_trip,
            R.id.rl_message, R.id.rl_friend, R.id.rl_guide, R.id.rl_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_login:
                //点击进入个人页面
                if (USER_STATE == 1) {
                    Intent intent_photo_login = new Intent(this, PersonInfoActivity.class);
                    startActivity(intent_photo_login);
                }
                break;
            case R.id.user_login:
                //跳转到登录页面
                Intent intent_user_login = new Intent(this, LoginActivity.class);
                startActivity(intent_user_login);
                break;
            case R.id.ll_register_score:
                Intent intent_ll_register_score = new Intent(this, CreditActivity.class);
                startActivity(intent_ll_register_score);
                break;
            case R.id.rl_wallet:
                Intent intent_rl_wallet = new Intent(this, MyWalletActivity.class);
                startActivityForResult(intent_rl_wallet,2);
                break;
            case R.id.rl_trip:
                //行程页面
                Intent intent_rl_trip = new Intent(this, MyTripActivity.class);
                startActivity(intent_rl_trip);
                break;
            case R.id.rl_message:
                Intent intent_rl_message = new Intent(this, MyMessageActivity.class);
                startActivity(intent_rl_message);
                break;
            case R.id.rl_friend:
                //好友页面
                Intent intent_rl_friend = new Intent(this, FriendsActivity.class);
                startActivity(intent_rl_friend);
                break;
            case R.id.rl_guide:
                Intent intent_rl_guide = new Intent(this, UserGuideActivity.class);
                startActivity(intent_rl_guide);
                break;
            case R.id.rl_setting:
                //设置页面
                Intent intent_rl_setting = new Intent(this, SettingActivity.class);
                startActivity(intent_rl_setting);
                break;

        }
    }
    /**
     * Handles the wallet's answer. When request code 2 returns an intent with a "money" extra,
     * that string replaces the balance text, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case 2:
                if(requestCode == 2 && data != null){
                    if(data.getStringExtra("money") != null){
                        String wallet_money = data.getStringExtra("money");
                        money.setText(wallet_money);
                    }
                }
                break;
        }
    }

    @Override
    public void onBottom() {

    }

    /**
     * t is the vertical scroll offset in pixels, compared with TOP_DISTANCE_Y run through dp2px;
     * at density 3.0 the limit is 240 px. At or below it the title bar shows and our_center hides;
     * beyond it the reverse. Both branches replay their fades on every scroll change, not only
     * when the limit is crossed.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t <= dp2px(TOP_DISTANCE_Y)) {
            isInTopDistance = true;
        } else {
            isInTopDistance = false;
        }
        if (t <= dp2px(TOP_DISTANCE_Y)) {
            hideOurTool();
            mOurCenter.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            showTool();
        } else if (t > dp2px(TOP_DISTANCE_Y)) {
            hideTool();
            mTitleBar.setVisibility(View.GONE);
            mOurCenter.setVisibility(View.VISIBLE);
            showOurTool();
        }
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating. For example, 80 dp at
     * density 1.33 gives 106.4 + 0.5 = 106.9, which becomes 106.
     */
    private int dp2px(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Fades mTitleBar from fully transparent to opaque over 1000 ms; fill-after keeps it opaque
     * when the animation ends.
     */
    private void showTool() {
        isToolHide = false;
        //透明度变化
        AlphaAnimation animAlpha = new AlphaAnimation(0, 1.0f);
        //时间
        animAlpha.setDuration(1000);
        //保存动画状态
        animAlpha.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animAlpha);
        mTitleBar.startAnimation(set);
    }

    /**
     * Runs the same transparent-to-opaque fade on mTitleBar as showTool; the only difference is
     * that isToolHide becomes true.
     */
    private void hideTool() {
        isToolHide = true;
        //透明度变化
        AlphaAnimation animAlpha = new AlphaAnimation(0, 1.0f);
        //时间
        animAlpha.setDuration(1000);
        //保存动画状态
        animAlpha.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animAlpha);
        mTitleBar.startAnimation(set);
    }

    /**
     * Same one-second fade-in as showTool, applied to mOurCenter.
     */
    private void showOurTool() {
        isToolHide = false;
        //透明度变化
        AlphaAnimation animAlpha = new AlphaAnimation(0, 1.0f);
        //时间
        animAlpha.setDuration(1000);
        //保存动画状态
        animAlpha.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animAlpha);
        mOurCenter.startAnimation(set);
    }

    /**
     * Same fade-in on mOurCenter as showOurTool, with isToolHide set to true.
     */
    private void hideOurTool() {
        isToolHide = true;
        //透明度变化
        AlphaAnimation animAlpha = new AlphaAnimation(0, 1.0f);
        //时间
        animAlpha.setDuration(1000);
        //保存动画状态
        animAlpha.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animAlpha);
        mOurCenter.startAnimation(set);
    }

    /**
     * Back starts MainActivity and finishes this page instead of just returning to the previous
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // Shown when storage permission is denied. Back and outside touches cannot dismiss it, so
        // the user must either leave the page or open settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需权限。");
        // 取消则关闭当前页面
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opening settings keeps this page alive, and nothing shown here runs
                        // initData again on return.
                        startAppSettings();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme with this app's package name opens the app's own details page in
        // system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 检测权限
     */
    private void testingPower() {
        //版本判断
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permission checks exist from API 23; below that, the install-time grant is
            // enough and initData runs at once.
            int checkStoragePermission = ContextCompat.checkSelfPermission(PersonCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_ASK_STORAGE,
                // which then runs initData or the dialog. Returning here keeps initData from
                // running before permission is granted.
                ActivityCompat.requestPermissions(PersonCenterActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_STORAGE);
                return;
            } else {
                initData();
            }
        } else {
            initData();
        }
    }
}
