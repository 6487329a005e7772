/*
 * Shows the member's invitation code and lets them either share an invite link through a Umeng
 * share board or change the code in a dialog. On create, initData posts the member ID to fetch the
 * code, stores it in mFriendNumber and shows it, then initDataUrl fetches a base address, appends
 * the code and hands the result to initShareAction, which builds mShareAction. The share button
 * does nothing until that two-request chain has finished. A confirmed edit from
 * AlertDialogFridents comes back through onConfirm, and a successful updateInvitationCode
 * refreshes the text, the field and the share link together.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.Util.ShareNameSwitch_util;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Model.NiceNameBean;
import com.example.administrator.beiqing.Model.NiceNameBean1;
import com.example.administrator.beiqing.Model.ShareBean;
import com.example.administrator.beiqing.Model.YaoBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.AlertDialogFridents;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.wxapi.Defaultcontent;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请朋友
 */

public class FriendsActivity extends Activity implements AlertDialogFridents.OnConfirmListener {
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.btn_modify)TextView btnModify;
    @BindView(R.id.friend_number)TextView friendNumber;
    @BindView(R.id.share_friend)TextView shareFriend;
    private Button shareButton;
    private String YaoUrl;
    /**
     * Current invitation code: null until the first response arrives, replaced after a successful
     * change, and used as the baseline that onConfirm compares edits against.
     */
    private String mFriendNumber;
    /**
     * Stays null until both network requests succeed; showShare returns silently while it is null.
     */
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    LinearLayout sinaOn;
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // Binding has to come before initData, because the response callback writes into
        // friendNumber.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Builds a share action limited to WeChat and WeChat Moments, with fixed text, title and logo
     * and the given target URL. A later call replaces both the action and its listener, which is
     * how a changed code reaches the shared link.
     */
    private void initShareAction(String url)
    {
        mShareListener = new CustomShareListener(this);
        /*分享面板*/
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(Defaultcontent.text)
                .withTitle(Defaultcontent.title)
                .withMedia(new UMImage(this, R.drawable.logo))
                .withTargetUrl(url)
                .setCallback(mShareListener);

    }

    /**
     * Second step of the chain: asks the server for the base share address and appends the code
     * with no separator, so a returned URL U and code C give the target U+C. A null result or
     * missing data leaves mShareAction as it was.
     */
    private void initDataUrl(final String invitationCode)
    {
        HashMap<String,String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this,"memberID",""));
        OkhttpManager.getInstance().sendComplexForm("http://www.app-service.example/getUrlAddress.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result!=null)
                {
                    YaoBean bean = new Gson().fromJson(result,YaoBean.class);
                    if (bean!=null && bean.getData()!=null)
                    {
                        initShareAction(bean.getData().getUrl()+invitationCode);
                    }
                }
            }
        });
    }
    

    /**
     * First step of the chain: it fetches the member's invitation code and then starts initDataUrl
     * with that code.
     */
    private void initData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this,"memberID",""));
        OkhttpManager.getInstance().sendComplexForm("http://www.app-service.example/findInvitationCode.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result!=null)
                {
                    NiceNameBean bean = new Gson().fromJson(result,NiceNameBean.class);
                    if (bean!=null && bean.getData()!=null)
                    {
                        // The field is set before the URL request starts, so the dialog and
                        // onConfirm already see the fetched code.
                        mFriendNumber = bean.getData().getInvitationCode();
                        friendNumber.setText(bean.getData().getInvitationCode());
                        initDataUrl(bean.getData().getInvitationCode());
                    }
                }
            }
        });
    }

    /**
     * ButterKnife routes clicks on both bound views to this method.
     */
    @OnClick({R.id.btn_modify, R.id.share_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modify:
                showModifyDialog();
                break;
            case R.id.share_friend:
                // Only stored statuses 1, 3, 4 and 5 may share. Any other value, including a
                // missing one, opens LoginActivity and finishes this screen.
                if ( SharedPreferencesUtils.getString(this,"user_status","").equals("1") || SharedPreferencesUtils.getString(this,"user_status","").equals("3") ||
                        SharedPreferencesUtils.getString(this,"user_status","").equals("4") || SharedPreferencesUtils.getString(this,"user_status","").equals("5"))
                {
                    showShare();
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private AlertDialogFridents alertDialogFridents;

    /**
     * The dialog is created once and reused. Its listener and starting code are set only at
     * creation, so it receives the value mFriendNumber had when the dialog was first opened.
     */
    private void showModifyDialog() {
        if (alertDialogFridents == null) {
            alertDialogFridents = new AlertDialogFridents();
            alertDialogFridents.setOnConfirmListener(this,this,mFriendNumber);
        }alertDialogFridents.show(getFragmentManager(), "9");
    }

    /**
     * 分享
     */
    private void showShare() {
        if (mShareAction == null) {//邀请码和分享网址还没有取到
            return;
        }
// 底部显示
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setCancelButtonVisibility(false);
        config.setTitleVisibility(false);
        config.setIndicatorColor(Color.argb(0, 0, 0, 0));
        mShareAction.open(config);

    }

    /**
     * Reports a successful share to the server with point_name set to the platform name plus the
     * success text. It shows a toast only when the status is success, and shows a failure toast
     * when the result is null.
     */
    public void sharePoint(final String name)
    {
        HashMap<String,String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this,"memberID",""));
        map.put("point_name",name+"分享成功");
        OkhttpManager.getInstance().sendComplexForm("http://www.app-service.example/InvitationCode.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result!=null)
                {
                    ShareBean bean = new Gson().fromJson(result,ShareBean.class);
                    if (bean!=null && bean.getData()!=null)
                    {
                        // Any status other than success shows nothing to the user.
                        if (bean.getData().getStatus().equals("success"))
                        {
                            ToastUtil.show(FriendsActivity.this,name+"分享成功");
                        }
                    }
                }else {
                    ToastUtil.show(FriendsActivity.this,"分享失败");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng SDK so it receives the outcome from the platform
        // apps it launched for sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board whenever the configuration changes.
        mShareAction.close();
    }

    /*Dialog回调*/
    @Override
    public void onConfirm(boolean confirmed, String code) {
        if (confirmed) {
            if (!TextUtils.isEmpty(code)) {
                if (code.equals(mFriendNumber))//没有修改邀请码
                {
                    ToastUtil.show(FriendsActivity.this, "邀请码未修改");
                } else {
                    //修改好的邀请码
                    updateInvitationCode(code);
                }
            }
        }
    }

    @Override
    public void onCancel(boolean cancel) {

    }

    /**
     * On success the display, mFriendNumber and the share link are all updated. The modify button
     * is then hidden (INVISIBLE keeps its layout space), so the code can be changed only once per
     * screen instance.
     */
    private void updateInvitationCode(final String code)
    {
        HashMap<String,String> map = new HashMap<>();
        map.put("memberID",SharedPreferencesUtils.getMemberID(this,"memberID",""));
        map.put("invitationCode",code);
        OkhttpManager.getInstance().sendComplexForm("http://www.app-service.example/updateInvitationCode.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if ( result!=null)
                {
                    NiceNameBean1 bean = new Gson().fromJson(result,NiceNameBean1.class);
                    if (bean!=null && bean.getData()!=null)
                    {
                        if (bean.getData().getStatus().equals("success"))
                        {
                            friendNumber.setText(code);
                            mFriendNumber = code;
                            initDataUrl(code);//分享链接带上新的邀请码
                            btnModify.setVisibility(View.INVISIBLE);
                            ToastUtil.show(FriendsActivity.this,"修改成功");
                        }else {
                            // A non-success status shows the failure toast, but a null result or
                            // missing data shows nothing.
                            ToastUtil.show(FriendsActivity.this,"修改失败");
                        }
                    }
                }
            }
        });
    }


    /**
     * Holds the activity through a weak reference so that the share SDK keeping this listener does
     * not keep the activity alive.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<FriendsActivity> mActivity;

        private CustomShareListener(FriendsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            /**
             * 判断平台
             */
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                // WEIXIN_FAVORITE is matched by its enum name and gets a "saved" message instead
                // of a "shared" message.
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // The platforms listed here get no toast. Every other platform is turned into a
                // display name by ShareNameSwitch_util.
                if (platform!=SHARE_MEDIA.MORE && platform!=SHARE_MEDIA.SMS &&
                        platform!=SHARE_MEDIA.EMAIL &&
                        platform!=SHARE_MEDIA.FLICKR &&
                        platform!=SHARE_MEDIA.FOURSQUARE &&
                        platform!=SHARE_MEDIA.TUMBLR &&
                        platform!=SHARE_MEDIA.POCKET &&
                        platform!=SHARE_MEDIA.PINTEREST&&
                        platform!=SHARE_MEDIA.LINKEDIN &&
                        platform!=SHARE_MEDIA.INSTAGRAM &&
                        platform!=SHARE_MEDIA.GOOGLEPLUS &&
                        platform!=SHARE_MEDIA.YNOTE &&
                        platform!=SHARE_MEDIA.EVERNOTE) {
                    String name = ShareNameSwitch_util.getInstance().nameSwitch(platform);
                    Toast.makeText(mActivity.get(), name+" 分享成功", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors use the same platform filter as onResult. The throwable's message is logged
            // only when a throwable is present.
            if (platform!=SHARE_MEDIA.MORE && platform!=SHARE_MEDIA.SMS &&
                    platform!=SHARE_MEDIA.EMAIL &&
                    platform!=SHARE_MEDIA.FLICKR &&
                    platform!=SHARE_MEDIA.FOURSQUARE &&
                    platform!=SHARE_MEDIA.TUMBLR &&
                    platform!=SHARE_MEDIA.POCKET &&
                    platform!=SHARE_MEDIA.PINTEREST&&
                    platform!=SHARE_MEDIA.LINKEDIN &&
                    platform!=SHARE_MEDIA.INSTAGRAM &&
                    platform!=SHARE_MEDIA.GOOGLEPLUS &&
                    platform!=SHARE_MEDIA.YNOTE &&
                    platform!=SHARE_MEDIA.EVERNOTE) {
                String name = ShareNameSwitch_util.getInstance().nameSwitch(platform);
                Toast.makeText(mActivity.get(), name+" 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation shows a toast for every platform, with no filter.
            Log.d("platform", platform.toString());
            String name = ShareNameSwitch_util.getInstance().nameSwitch(platform);
            Toast.makeText(mActivity.get(), name+" 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
