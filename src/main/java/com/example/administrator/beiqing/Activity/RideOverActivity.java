/*
 * Shows the end-of-ride screen. The fare, ride time and wallet balance are filled from the JSON in
 * the launching intent's "closeData" extra, but only once the base class passes a true result to
 * misMac. At creation the screen chains two form requests. The first fetches the member's
 * invitation code and the second fetches a base share URL. Only after both succeed is the share
 * action built, with the URL followed by the code, so the share button does nothing until then.
 * The photo button captures with the camera, crops to 150 by 150, uploads the result and, on
 * success, returns to the main screen.
 */
package com.example.administrator.beiqing.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Entity.LockCloseEntity;
import com.example.Util.OkhttpManager;
import com.example.Util.PhotoUtils;
import com.example.Util.PictureUtils;
import com.example.Util.ShareNameSwitch_util;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.NiceNameBean;
import com.example.administrator.beiqing.Model.PhotoBean;
import com.example.administrator.beiqing.Model.RideOverBean;
import com.example.administrator.beiqing.Model.ShareBean;
import com.example.administrator.beiqing.Model.YaoBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.example.administrator.beiqing.wxapi.Defaultcontent;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RideOverActivity extends LocationActity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.share_friend)
    RelativeLayout shareFriend;
    @BindView(R.id.bike_problem)
    TextView bikeProblem;
    @BindView(R.id.lock_detail)
    LinearLayout lockDetail;
    @BindView(R.id.up_image)
    ImageView upImage;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.ride_time)
    TextView rideTime;
    @BindView(R.id.my_wallet)
    TextView myWallet;
    @BindView(R.id.rl_my_wallet)
    LinearLayout rlMyWallet;
    @BindView(R.id.ride_detail)
    RelativeLayout rideDetail;
    /**
     * Static so the capture location is still known when the camera result arrives; startPhotoZoom
     * overwrites it with the URI it crops, and toRoundBitmap also receives it.
     */
    protected static  Uri tempUri;
    /**
     * Request codes that onActivityResult uses to tell the camera result from the crop result.
     */
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    Bitmap photo;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image)
    ImageView image;
    /**
     * Set to the result in misMac after the lock data has been shown.
     */
    private Boolean isResult;
    LockCloseEntity closeEntity;
    private UMShareListener mShareListener;
    /**
     * Stays null until both initFriendCode and initDataUrl succeed; showShare checks for this.
     */
    private ShareAction mShareAction;
    private String mJourneyID;//订单ID
    /**
     * Filled by initFriendCode before it calls initDataUrl, so the code is known when it is
     * appended to the share URL.
     */
    private String mFriendNumber; //好友邀请码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_over);
        ButterKnife.bind(this);
        // Starts the request chain that ends in initView; onCreate does not wait for it.
        initFriendCode();
    }
    private void initFriendCode(){
        HashMap<String,String> map=new HashMap<>();
        // The member ID comes from shared preferences with an empty default, so the field is
        // always sent, possibly empty.
        map.put("memberID",SharedPreferencesUtils.getMemberID(this,"memberID",""));
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/findInvitationCode.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null result, or a bean with null data, stops the chain silently, and the share
                // action is never built.
                if(result!=null){
                    NiceNameBean bean=new Gson().fromJson(result,NiceNameBean.class);
                    if(bean!=null && bean.getData()!=null){
                       // initDataUrl is called only from inside this callback, which keeps the
                       // order: code first, then URL.
                       mFriendNumber= bean.getData().getInvitationCode();
                        // 在此处进行请求分享网址。
                        initDataUrl();
                    }
                }
            }
        });
    }
    private void initDataUrl(){
        HashMap<String,String> map=new HashMap<>();
        map.put("memberID",SharedPreferencesUtils.getMemberID(this,"memberID",""));
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/getUrlAddress.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if(result!=null){
                    YaoBean bean =new Gson().fromJson(result,YaoBean.class);
                    if(bean!=null && bean.getData()!=null){
                        // 在这里进行下一步操作
                        initView(bean.getData().getUrl()+mFriendNumber);
                    }
                }
            }
        });
    }

    /**
     * Builds, but does not open, a share action limited to the two WEIXIN targets, with fixed text
     * and title, the logo image and the composed URL; results go to CustomShareListener.
     */
    private void initView(String url) {
        // 1、创建分享 Listener 对象
        mShareListener = new CustomShareListener(this);
        /**
         * 构造分享面板。
         * 设置将要分享的平台，可以设置单个，也可以多个。
         * */
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN
                , SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(Defaultcontent.text)//分享的文本消息
                .withTitle(Defaultcontent.title)//分享的标题
                .withMedia(new UMImage(this, R.drawable.logo))//分享的微信图标
                 .withTargetUrl(url)//分享的链接
                .setCallback(mShareListener); //分享结果的回调
    }

    /**
     * 呼出微信分享弹出框
     */
    private void showShare() {
        // A tap before both requests finish is ignored without any message.
        if (mShareAction == null) {//邀请码和分享网址还没有取到
            return;
        }
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        // 隐藏取消按钮
        config.setCancelButtonVisibility(false);
        // 显示/隐藏面板标题
        config.setTitleVisibility(false);
        // 设置指示器颜色
        config.setIndicatorColor(Color.argb(0, 0, 0, 0));
        mShareAction.open(config);//打开弹框。
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mShareAction.close();
    }

    @Override
    public void isMac() {
         super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        // Only a true result loads the lock data; false leaves the views as laid out.
        if (result) {
            //关锁操作。
            getLockData();
            isResult = result;
        }
    }

    private void getLockData() {
        // The extra is parsed as a LockCloseEntity. Its data and the fee, time, money and journey
        // ID values are each turned to text with toString, so every one must be non-null.
        String data = getIntent().getStringExtra("closeData");
        closeEntity = new Gson().fromJson(data, LockCloseEntity.class);
        money.setText(closeEntity.getData().getHf().toString());//骑行费:
        // The minutes suffix is appended to the raw time, so 12 shows as "12分钟".
        rideTime.setText(closeEntity.getData().getTime().toString() + "分钟");//骑行时间
        myWallet.setText(closeEntity.getData().getMoney().toString());//我的钱包。
        // Kept for the ride detail button, which passes it on as "journeyID".
        mJourneyID = closeEntity.getData().getJourneyID().toString();
    }

    /**
     * Requests the same three values and the journey ID from the server by member ID, and writes
     * them over whatever getLockData showed.
     */
    private void initData() {//在这里重新请求接口获取信息。
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/Details.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    // Only a null response gets a toast; a parsed bean with null data leaves the
                    // views unchanged.
                    ToastUtil.show(RideOverActivity.this, "网络异常");
                } else {
                    RideOverBean bean = new Gson().fromJson(result, RideOverBean.class);
                    if (bean != null && bean.getData() != null) {
                        money.setText(bean.getData().getRidingCost());
                        rideTime.setText(bean.getData().getRidingTime());
                        myWallet.setText(bean.getData().getMoney());
                        mJourneyID = bean.getData().getJourneyID();
                    }
                }
            }
        });
    }

    /**
     * Back, bike problem, lock detail and ride detail each start another screen and finish this
     * one; share and photo stay here. A tap on my_wallet reaches the default branch and does
     * nothing.
     */
    @OnClick({R.id.back_img, R.id.share_friend,R.id.up_image,R.id.ride_detail, R.id.bike_problem, R.id.lock_detail, R.id.my_wallet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                Intent intent_back_img = new Intent(this, MainActivity.class);
                startActivity(intent_back_img);
                finish();
                break;
            case R.id.share_friend:
                showShare();
                break;
            case R.id.bike_problem:
                Intent intent_bike_problem = new Intent(this, BikeProblemActivity.class);
                startActivity(intent_bike_problem);
                finish();
                break;
            case R.id.lock_detail:
                Intent intent = new Intent(this, DetailActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.up_image:
                upImages();
                break;
            case R.id.ride_detail:
                Intent intent_ride_detail=new Intent(this,MyTripDetailActivity.class);
                // Sends whatever getLockData or initData stored last; it is null if neither has
                // run.
                intent_ride_detail.putExtra("journeyID",mJourneyID);//传递订单ID.进入详情页面。
                startActivity(intent_ride_detail);
                finish();
                break;
            default:
                break;
        }
    }
    /*
                      *拍照上传图片
                       */
    private void upImages() {
        // The camera writes the full-size photo to image.jpg at the root of external storage,
        // replacing any earlier file, and tempUri keeps that location for the result.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                 "image.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,tempUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled capture or crop, is ignored, and the share
        // SDK forwarding below is skipped as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The camera returns no bitmap here because EXTRA_OUTPUT was set, so the crop
                    // reads the file at tempUri.
                    startPhotoZoom(tempUri);
                    break;
                case CROP_SMALL_PICTURE:
                    // The crop puts its bitmap in the extras because return-data is true.
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
                default:
                    break;
            }
            // Forwarded for every OK result so the share SDK can finish handling its own requests.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            Log.d("result","onActivityResult");
        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            android.util.Log.i("tag", "The uri is not exist.");
        }
        // Replaces tempUri even when uri is null; the log line above only records the null case.
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // Aspect 1:1 together with an output of 150 by 150 gives a square 150-pixel image,
        // returned inline as the "data" extra that setImageToView reads.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }
    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    protected void setImageToView(Intent data) {
        // Null extras skip the upload with no message.
        Bundle extras = data.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
             // The cropped bitmap and tempUri go to PhotoUtils.toRoundBitmap, and the returned
             // bitmap replaces the crop before upload.
             photo = PhotoUtils.toRoundBitmap(photo, tempUri);//这个时候的photo是一个圆形头像
            uploadPic(photo);
        }
    }

    /**
     * 上传图片到服务器
     *
     * @param bitmap
     */
    private void uploadPic(Bitmap bitmap) {
        // 保存照片并获取其路径
        String path = PhotoUtils.savePhoto(bitmap, Environment
                .getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        // The photo is saved under a file name made from the current time in milliseconds; a null
        // path skips the upload with no message.
        if (path != null) {

            HashMap<String, String> map = new HashMap<>();
            map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
            map.put("bikeNO",SharedPreferencesUtils.getString(this,"bikeNO",""));
            // The saved file is decoded again with a 640 by 640 sampling bound and turned into a
            // string by PictureUtils. That string is sent as "byt" along with the member ID and
            // the stored bike number.
            map.put("byt", PictureUtils.getPictureStr(PictureUtils.decodeSampleBitmapFromFile(path, 640, 640)));
            OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/BikeImg.action", map, new OkhttpManager.Func1() {
                @Override
                public void onResponse(String result) {
                    if (result != null) {
                        PhotoBean bean = new Gson().fromJson(result, PhotoBean.class);
                        if (bean != null && bean.getData() != null) {
                            // Status "1" opens the main screen and finishes this one; any other
                            // status shows the failure toast, and data that is null shows nothing.
                            if(bean.getData().getStatus().equals("1")){
                                Intent intent=new Intent(RideOverActivity.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                                ToastUtil.show(RideOverActivity.this,"感谢你的骑行！");
                            }else{
                                ToastUtil.show(RideOverActivity.this,"上传失败");
                            }
                        }
                    } else {
                        ToastUtil.show(RideOverActivity.this,"上传失败");
                    }
                }
            });
        }

    }

    /**
     * Turns share SDK callbacks into toasts, holding the activity through a weak reference so the
     * listener does not keep it alive.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<RideOverActivity> mActivity;

        private CustomShareListener(RideOverActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The favorite target is matched by enum name and shown with the raw platform. The
            // long chain that follows excludes a fixed set of platforms, and only the rest get a
            // success toast with the name mapped by ShareNameSwitch_util.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else if(platform!= SHARE_MEDIA.MORE&&platform!= SHARE_MEDIA.SMS&&platform!= SHARE_MEDIA.EMAIL&&platform!= SHARE_MEDIA.FLICKR&&platform!= SHARE_MEDIA.FOURSQUARE&&platform!= SHARE_MEDIA.TUMBLR&&platform!= SHARE_MEDIA.POCKET&&platform!= SHARE_MEDIA.PINTEREST&&platform!= SHARE_MEDIA.LINKEDIN&&platform!= SHARE_MEDIA.INSTAGRAM&&platform!= SHARE_MEDIA.GOOGLEPLUS&&platform!= SHARE_MEDIA.YNOTE&&platform!= SHARE_MEDIA.EVERNOTE) {
                String Name=ShareNameSwitch_util.getInstance().nameSwitch(platform);
                 Toast.makeText(mActivity.get(), Name+ " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Reports a share to the server with point_name set to the name plus a success suffix. A
         * "success" status shows a toast, any other status shows nothing, and a null response
         * shows the failure toast.
         */
        public void sharePoint(final String name) {
            HashMap<String, String> map = new HashMap<>();
            map.put("memberID", SharedPreferencesUtils.getMemberID(RideOverActivity.this, "memberID", ""));
            map.put("point_name", name + "分享成功");
            OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/InvitationCode.action", map, new OkhttpManager.Func1() {
                @Override
                public void onResponse(String result) {
                    if (result != null) {
                        ShareBean bean = new Gson().fromJson(result, ShareBean.class);
                        if (bean != null && bean.getData() != null) {
                            if (bean.getData().getStatus().equals("success")) {
                                ToastUtil.show(RideOverActivity.this, name + "分享成功");
                            }
                        }

                    }else {
                        ToastUtil.show(RideOverActivity.this,"分享失败"); //在此处分享失败。
                    }
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            android.util.Log.d("fenxing", platform.toString());
            // Uses the same exclusion list as onResult; the throwable's message is logged only
            // when one is given.
            if(platform!= SHARE_MEDIA.MORE&&platform!= SHARE_MEDIA.SMS&&platform!= SHARE_MEDIA.EMAIL&&platform!= SHARE_MEDIA.FLICKR&&platform!= SHARE_MEDIA.FOURSQUARE&&platform!= SHARE_MEDIA.TUMBLR&&platform!= SHARE_MEDIA.POCKET&&platform!= SHARE_MEDIA.PINTEREST&&platform!= SHARE_MEDIA.LINKEDIN&&platform!= SHARE_MEDIA.INSTAGRAM&&platform!= SHARE_MEDIA.GOOGLEPLUS&&platform!= SHARE_MEDIA.YNOTE&&platform!= SHARE_MEDIA.EVERNOTE) {
                String Name=ShareNameSwitch_util.getInstance().nameSwitch(platform);
                Toast.makeText(mActivity.get(), Name + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            android.util.Log.d("fenxing", platform.toString());
            // Unlike onResult and onError, a cancel shows a toast for every platform, with no
            // exclusion list.
            String Name=ShareNameSwitch_util.getInstance().nameSwitch(platform);
            Toast.makeText(mActivity.get(), Name + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
