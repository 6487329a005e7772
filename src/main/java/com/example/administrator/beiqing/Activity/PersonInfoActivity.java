/*
 * Shows the signed-in member's profile and lets them replace their avatar. Once the LocationActity
 * check reports true through misMac, the profile is fetched from findMyInformation.action and
 * written into the bound views, and the avatar row is unlocked. Picking an avatar chains
 * activities for result: gallery or camera, then a 150x150 crop, then rounding, saving to external
 * storage and uploading as a form field to byteImg.action. tempUri and photo carry the image
 * between these steps, so the order pick, crop, set, upload must hold.
 */
package com.example.administrator.beiqing.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.GPSUtils;
import com.example.Util.ImageLoaderManager;
import com.example.Util.OkhttpManager;
import com.example.Util.PhotoUtils;
import com.example.Util.PictureUtils;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Model.PhotoBean;
import com.example.administrator.beiqing.Model.UserBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;

/**
 * 个人资料页面
 */
public class PersonInfoActivity extends LocationActity {
    @BindView(R.id.rl_toolbar_back)
    RelativeLayout rlToolbarBack;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.school_certification)
    TextView schoolCertification;
    @BindView(R.id.rl_nick_name)
    RelativeLayout rlNickName;
    @BindView(R.id.rl_phone_number)
    RelativeLayout rlPhoneNumber;
    @BindView(R.id.rl_school_certification)
    RelativeLayout rlSchoolCertification;

    //头像
    //选择照片
    protected static final int CHOOSE_PICTURE = 0;
    //拍照
    protected static final int TAKE_PICTURE = 1;
    /**
     * The request codes 0 and 1 double as the dialog item positions in showChoosePicDialog, so the
     * tapped index is switched on directly; this code, 2, marks the crop result and must differ
     * from both.
     */
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static and shared across the avatar flow: set to the camera output file before capture, then
     * overwritten with whatever uri startPhotoZoom receives, and finally passed to
     * PhotoUtils.toRoundBitmap.
     */
    protected static Uri tempUri;

    private GPSUtils authority;
    private ImageView iv_personal_icon;//头像
    private RelativeLayout rl_change;
    /**
     * Stays false until misMac reports true, so taps on the avatar row are ignored before that.
     */
    private Boolean isResult = false;
    /**
     * Holds the cropped, rounded bitmap from setImageToView so the upload callback can show it
     * once the server accepts it.
     */
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // Binding must happen before initView and before any response callback writes to the bound
        // views.
        ButterKnife.bind(this);

        initView();
        // Starts the check whose answer arrives in misMac; nothing is fetched until then.
        isMac();

    }

    @Override
    public void isMac() {
        super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        // Both the profile request and the unlocking of the avatar row depend on a true result; on
        // false the page keeps its layout defaults.
        if(result){
            isResult = result;
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        authority = new GPSUtils(this);
        iv_personal_icon = (ImageView) findViewById(R.id.iv_personal_icon);
        rl_change = (RelativeLayout) findViewById(R.id.rl_photo);
        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isResult){
                    showChoosePicDialog();

                }

            }
        });
    }

    /**
     * 请求个人用户信息
     */

    private void initData() {
        // Posts the stored memberID and fills the views in the callback; a null result is treated
        // as a network failure and shows 网络异常.
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));

        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/findMyInformation.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(PersonInfoActivity.this, "网络异常");
                } else {
                    UserBean userBean = new Gson().fromJson(result, UserBean.class);
                    if (userBean != null) {

                        // The server sends the literal "no" for a missing field, which is shown as
                        // 未认证; each field is checked this way on its own.
                        if(userBean.getData().getNickName().equals("no")){
                            nickName.setText("未认证");
                        }else{
                            nickName.setText(userBean.getData().getNickName());
                        }

                        if(userBean.getData().getName().equals("no")){
                            name.setText("未认证");
                        }else if(SharedPreferencesUtils.getString(PersonInfoActivity.this,"user_status","").equals("1")){
                            name.setText(maskPhoneNumber(userBean.getData().getName()));
                        }else if(SharedPreferencesUtils.getString(PersonInfoActivity.this,"user_status","").equals("4")){
                            name.setText(maskPhoneNumber(userBean.getData().getName()));
                        }else {
                            name.setText(userBean.getData().getName());
                        }

                        // Statuses N, Y and R all show 未认证 and only O shows 已认证; any other value
                        // leaves the text as it was.
                        if (userBean.getData().getStatus().equals("N") || (userBean.getData().getStatus().equals("Y") || userBean.getData().getStatus().equals("R"))) {
                            realName.setText("未认证");
                        } else if (userBean.getData().getStatus().equals("O")) {
                            realName.setText("已认证");
                        }
                        if(userBean.getData().getPhone().equals("no")){
                            phoneNumber.setText("未认证");
                        }else{
                            // The phone is masked, so 13812345678 is shown as 138****5678.
                            phoneNumber.setText(maskPhoneNumber(userBean.getData().getPhone()));

                        }

                        // A "no" head sets the default drawable as the background; otherwise the
                        // URL built by PictureUtils is loaded rounded into the same view.
                        if(userBean.getData().getHead().equals("no")){
                            iv_personal_icon.setBackgroundResource(R.drawable.avatar_default_login);
                        }else {
                            ImageLoaderManager.loadRoundedUrlImage(PictureUtils.getImageUrl(userBean.getData().getHead()), iv_personal_icon);
                        }

                    }
                }

            }
        });
    }

    /**
     * Back closes the page; the nickname row passes the text currently shown, which may be 未认证, as
     * the nick_name extra; the phone and school rows open their pages with no extras.
     */
    @OnClick({R.id.rl_toolbar_back, R.id.rl_nick_name, R.id.rl_phone_number, R.id.rl_school_certification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_toolbar_back:
                finish();
                break;
            case R.id.rl_nick_name:
                Intent intent_nick_name = new Intent(PersonInfoActivity.this, NicknameActivity.class);
                intent_nick_name.putExtra("nick_name", nickName.getText().toString());
                startActivity(intent_nick_name);
                break;
            case R.id.rl_phone_number:
                Intent intent = new Intent(PersonInfoActivity.this, PhoneNumberActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_school_certification:
                Intent intent_rl_school_certification = new Intent(PersonInfoActivity.this, SchoolCertificationActivity.class);
                startActivity(intent_rl_school_certification);
                break;
        }
    }

    /**
     * 手机号脱敏（第4到第7位替换为*）
     * @param phone
     * */
    private String  maskPhoneNumber(String phone){

        // Only strings longer than six characters are masked: indices 3 to 6 become '*' and the
        // rest is copied, so 1234567 gives 123****. Null, empty or shorter input returns null.
        if (!TextUtils.isEmpty(phone)&&phone.length()>6){
            StringBuilder phoneNumber = new StringBuilder();
            for(int i=0; i<phone.length(); ++i) {
                char chr = phone.charAt(i);
                if(i>=3&&i<=6) {
                    chr = '*';
                }
                phoneNumber.append(chr);
            }
            return  phoneNumber.toString();
        }else {
            return null;

        }

    }

    /**
     * 修改头像的相关操作
     */
    protected void showChoosePicDialog() {
        // Builds a two-item list whose positions match CHOOSE_PICTURE and TAKE_PICTURE, plus a
        // cancel button that only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像");
        String[] items = { "选择本地照片", "拍照" };
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE:
                        Intent openAlbumIntent;
                        //兼容4.4版本以下系统从相册获取照片
                        if (Build.VERSION.SDK_INT < 19) {
                            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            openAlbumIntent.setType("image/*");
                        } else {
                            openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        }
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;

                    case TAKE_PICTURE:
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image to image.jpg in the external storage
                        // root; tempUri remembers that file because the result intent is not read
                        // for TAKE_PICTURE.
                        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                        // 将拍照所得的相片保存到SD卡根目录
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick, capture or crop ends the flow without
        // any message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // Camera results are read from tempUri since the image went to EXTRA_OUTPUT;
                    // gallery results come from the returned intent's data uri.
                    startPhotoZoom(tempUri);
                    break;
                case CHOOSE_PICTURE:
                    startPhotoZoom(data.getData());
                    break;
                case CROP_SMALL_PICTURE:
                    // The crop result carries the bitmap in its extras because return-data was
                    // requested.
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
            }
        }
    }

    /*
     * 剪切图片
     */
    protected void startPhotoZoom(Uri uri) {
        // A null uri is only logged; the crop intent is still sent with it.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        // Overwriting tempUri here means that after a gallery pick the gallery uri, not the camera
        // file, reaches toRoundBitmap.
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // Equal aspect values with a 150x150 output request a square crop, and return-data true
        // asks for the bitmap in the result extras rather than a file.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The bitmap is taken from the "data" extra and replaced by its rounded version before
            // upload; with no extras nothing happens.
            photo = extras.getParcelable("data");
            photo = PhotoUtils.toRoundBitmap(photo, tempUri);// 这个时候的图片已经被处理成圆形的了
            uploadPic(photo);
        }
    }
    /**
     * 上传服务器
     *
     * @param bitmap
     */
    private void uploadPic(Bitmap bitmap) {
        // 上传至服务器
        String pictureName = String.valueOf(System.currentTimeMillis());
        // Saves the bitmap under a millisecond timestamp name in the external storage root; a null
        // path from savePhoto skips the upload entirely.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path = PhotoUtils.savePhoto(bitmap, path, pictureName);
        if (path != null) {
            HashMap<String, String> map = new HashMap<>();

            map.put("memberID", SharedPreferencesUtils.getMemberID(this,"memberID",""));
            // The saved file is decoded again through decodeSampleBitmapFromFile with 640x640 and
            // turned by PictureUtils into the string sent as byt.
            map.put("byt", PictureUtils.getPictureStr(PictureUtils.decodeSampleBitmapFromFile(path, 640, 640)));

            OkhttpManager.getInstance().sendComplexForm("http://www.service.example/byteImg.action",
                    map, new OkhttpManager.Func1() {

                        @Override
                        public void onResponse(String result) {
                            if (result != null) {

                                PhotoBean photoBean = new Gson().fromJson(result,PhotoBean.class);
                                if (photoBean != null){
                                    // Status "1" means accepted: a 100x100 center-cropped
                                    // thumbnail of photo is shown and ImageLoader's memory and
                                    // disk caches are cleared so later URL loads of the avatar
                                    // fetch again. Any other status, or a null result, shows 上传失败;
                                    // a body Gson parses to null shows nothing.
                                    if (photoBean.getData().getStatus().equals("1")){
                                        iv_personal_icon.setImageBitmap(ThumbnailUtils.extractThumbnail(photo, 100, 100));
                                        ImageLoader.getInstance().clearMemoryCache();
                                        ImageLoader.getInstance().clearDiskCache();
                                        ToastUtil.show(PersonInfoActivity.this,"上传成功");
                                    }else {
                                        ToastUtil.show(PersonInfoActivity.this,"上传失败");
                                    }
                                }

                            } else {
                                ToastUtil.show(PersonInfoActivity.this,"上传失败");

                            }
                        }
                    });
        }
    }

}
