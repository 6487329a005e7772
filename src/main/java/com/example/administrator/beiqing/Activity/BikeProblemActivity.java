/*
 * Collects a bike fault report and posts it to the server. The bike number comes from the
 * bike_number extra, from typing, or from a QR scan through CaptureActivity. The photo goes from
 * camera to crop to setImageToView, which saves it and turns it into the string mPhotoStr.
 * Location and city arrive from the LocationActity base class through invokeMethod and invokeCity,
 * and onActivityResult ties the camera, crop and scan steps together by request code. Submit only
 * sends when misMac has reported true, a photo string exists and the shared text watcher has seen
 * a non-empty bike number.
 */
package com.example.administrator.beiqing.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.Util.PhotoUtils;
import com.example.Util.PictureUtils;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Model.BikeProblemBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import zxing.activity.CaptureActivity;

/**
 * 描述:单车问题
 */
public class BikeProblemActivity extends LocationActity {

    @BindView(R.id.bike_number)
    EditText bikeNumber;
    @BindView(R.id.scaizxing)
    ImageView scaizxing;
    @BindView(R.id.bike_weight)
    CheckBox bikeWeight;
    @BindView(R.id.two_yards_off)
    CheckBox twoYardsOff;
    @BindView(R.id.handlebar_slanting)
    CheckBox handlebarSlanting;
    @BindView(R.id.bell_lost)
    CheckBox bellLost;
    @BindView(R.id.pedal_broken)
    CheckBox pedalBroken;
    @BindView(R.id.tap)
    CheckBox tap;
    @BindView(R.id.brakes_failed)
    CheckBox brakesFailed;
    @BindView(R.id.other_problem)
    CheckBox otherProblem;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.word_number)
    TextView wordNumber;
    @BindView(R.id.add_picture)
    ImageView addPicture;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Request code for the scanner; it must differ from CHOOSE_PICTURE, TAKE_PICTURE and
     * CROP_SMALL_PICTURE (0, 1, 2) because onActivityResult picks its branch by this value alone.
     */
    private final int SCANNIN_GREQUEST_CODE = 200;
    private String mBikeNumber = "";
    /**
     * Kept in step with the bike number field by myTextWatcher and also set by a successful scan;
     * sendProblem refuses to post while it is false.
     */
    private boolean hasBikeNumber = false;
    private String mBikeProblem = "";
    private String mPhotoStr = "";
    /**
     * Filled by invokeMethod; until the first fix arrives these stay at 0.0 and are posted that
     * way.
     */
    protected double latitude;                  //纬度数据
    protected double longitude;                 //经度数据
    protected String City;                      //城市
    protected String Adderss;
    /**
     * Starts false and is only ever set to true, by misMac; while it is false, tapping submit does
     * nothing and shows no message.
     */
    private Boolean isResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_problem);
        ButterKnife.bind(this);
        isMac();
        bindData();
        initData();
    }


    @Override
    public void isMac() {
        super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        if (result) {
            isResult = result;
        }
    }

    public void initData() {
        remark.addTextChangedListener(new myTextWatcher());
        bikeNumber.addTextChangedListener(new myTextWatcher());
        // The watchers are added before this setText so the change runs myTextWatcher, which marks
        // hasBikeNumber true when a number was passed in and refreshes the remaining-character
        // count.
        bikeNumber.setText(getIntent().getStringExtra("bike_number"));
    }


    @OnClick({R.id.add_picture, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_picture:
                showChoosePicDialog();
                break;
            case R.id.submit:
                // Submit needs isResult and a photo here; the bike number check happens inside
                // sendProblem.
                if (isResult==true) {
                    if (!TextUtils.isEmpty(mPhotoStr)) {
                        sendProblem();
                    } else if (TextUtils.isEmpty(mPhotoStr)) {
                        ToastUtil.show(this, "请上传照片！");
                    }
                }
                break;
        }
    }

    @Override
    protected void invokeMethod(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        Log.d("aaaaaaaaaaaaa", latitude + "");
        Log.d("aaaaaaaaaaaaa", longitude + "");
    }

    @Override
    protected void invokeCity(String City, String Adderss) {
        this.City = City;
        this.Adderss = Adderss;
        Log.d("aaaaaaaaaaaaa", City);
        Log.d("aaaaaaaaaaaaa", Adderss);
    }

    /**
     * 提交问题
     */

    private void sendProblem() {
        // Each ticked box appends its digit in fixed order, so ticking bike weight and brakes
        // failed gives question=17, and ticking nothing sends an empty string.
        if (hasBikeNumber) {
            mBikeProblem = "";
            if (bikeWeight.isChecked()) {
                mBikeProblem = mBikeProblem + "1";
            }
            if (twoYardsOff.isChecked()) {
                mBikeProblem = mBikeProblem + "2";
            }
            if (handlebarSlanting.isChecked()) {
                mBikeProblem = mBikeProblem + "3";
            }
            if (bellLost.isChecked()) {
                mBikeProblem = mBikeProblem + "4";
            }
            if (pedalBroken.isChecked()) {
                mBikeProblem = mBikeProblem + "5";
            }
            if (tap.isChecked()) {
                mBikeProblem = mBikeProblem + "6";
            }
            if (brakesFailed.isChecked()) {
                mBikeProblem = mBikeProblem + "7";
            }
            if (otherProblem.isChecked()) {
                mBikeProblem = mBikeProblem + "8";
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
            // Both branches send the text now in the field, since the scanned number is used only
            // when it still equals that text.
            if (!TextUtils.isEmpty(mBikeNumber) && mBikeNumber.equals(bikeNumber.getText().toString())) {//扫到的车号没有改过
                map.put("bikeNO", mBikeNumber);

            } else {
                map.put("bikeNO", bikeNumber.getText().toString());
            }
            map.put("byt", mPhotoStr);
            map.put("lng", longitude + "");
            map.put("lat", latitude + "");
            // City and address stay null until invokeCity has run once.
            map.put("city", City);
            map.put("address", Adderss);
            map.put("question", mBikeProblem);
            Log.d("wwwwwwwwwmBikeProblem", mBikeProblem);
            Log.d("wwwwwwwwwremark", remark.getText().toString());

            map.put("description", remark.getText().toString());
            OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/updateBikeFault.action",
                    map, new OkhttpManager.Func1() {
                        @Override
                        public void onResponse(String result) {
                            if (result != null) {
                                BikeProblemBean problemBean = new Gson().fromJson(result, BikeProblemBean.class);
                                // Status R counts as success. After it the photo string is
                                // cleared, so another report needs a new photo, while the check
                                // boxes and text fields keep their values.
                                if (problemBean != null && problemBean.getData() != null && problemBean.getData().getStatus().equals("R")) {
                                    ToastUtil.show(BikeProblemActivity.this, "反馈成功");
                                    mBikeProblem = "";
                                    mPhotoStr = "";
                                    mBikeNumber = "";
                                } else {
                                    ToastUtil.show(BikeProblemActivity.this, "反馈失败");
                                }
                            }
                        }
                    });

        } else if (!hasBikeNumber) {
            ToastUtil.show(this, "请填写车牌号!");
        }
    }

    /**
     * 拍照
     */
    protected void showChoosePicDialog() {

        // The camera writes the image to image.jpg in the external storage root at tempUri, and
        // the TAKE_PICTURE branch crops from tempUri rather than from the returned intent.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "image.jpg"));
        // 将拍照所得的相片保存到SD卡根目录
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);


    }

    protected static final int CHOOSE_PICTURE = 0;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static, so every instance shares it; showChoosePicDialog sets it to the camera file and
     * startPhotoZoom overwrites it with whatever Uri is being cropped.
     */
    protected static Uri tempUri;


    protected static final int TAKE_PICTURE = 1;

    /**
     * 处理拍照、裁剪和扫码的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so backing out of the camera, crop or scanner
        // leaves the current photo and bike number as they were.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case CHOOSE_PICTURE:

                    startPhotoZoom(data.getData());


                    break;
                case TAKE_PICTURE:


                    startPhotoZoom(tempUri); // 开始对图片进行裁剪处理
                    break;

                case CROP_SMALL_PICTURE:

                    if (data != null) {

                        setImageToView(data); // 让刚才选择裁剪得到的图片显示在界面上
                    }
                    break;

                case SCANNIN_GREQUEST_CODE:
                    try {
                        /**
                         * 处理扫描结果（在界面上显示）
                         */
                        Bundle bundle = data.getExtras(); // 处理二维码扫描结果
                        String result = bundle.getString("result");
                        Log.e("Tag", "二维码扫描的结果: " + result);
                        // Keeps characters 43 to 52 of the scan text as the bike number. A result
                        // shorter than 53 characters, or a missing extras bundle, throws before
                        // any field changes and ends in the toast below.
                        mBikeNumber = result.substring(43, 53);
                        hasBikeNumber = true;
                        bikeNumber.setText(result.substring(43, 53));

                    } catch (Exception e) {
                        ToastUtil.show(this, "该车辆不存在请扫其他车辆！");
                    }
            }
        }
    }

    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        // Asks for a square 150 by 150 crop returned inline in the data extra, which
        // setImageToView reads after CROP_SMALL_PICTURE comes back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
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

    protected void setImageToView(Intent picdata) {

        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            addPicture.setImageBitmap(photo);
            uploadPic(photo);
        }
    }

    /**
     * 保存照片并转成待上传的字符串
     */
    private void uploadPic(Bitmap bitmap) {
        // The cropped bitmap is saved under a file named by the current time in milliseconds. It
        // is then read back through decodeSampleBitmapFromFile with 640 by 640 and encoded by
        // PictureUtils into the string posted as byt.
        String imagePath = PhotoUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory()
                .getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath+++++", imagePath + "");
        mPhotoStr = PictureUtils.getPictureStr(PictureUtils.decodeSampleBitmapFromFile(imagePath, 640, 640));
        Log.e("pash+++++", mPhotoStr + "");
    }


    /**
     * 文本内容监听
     */
    class myTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whichever field changed, hasBikeNumber is recomputed here first, so clearing the
            // bike number also blocks submit.
            int num = 0;
            hasBikeNumber = !TextUtils.isEmpty(bikeNumber.getText().toString());
            s = remark.getText();   //两个输入框共用这个监听, 只统计问题描述的字数
            //统计英文和数字的个数
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
                    num++;
                }
            }
            //统计汉字的数量
            int num2 = 0;
            String Reg = "^[\u4e00-\u9fa5]{1}$";//汉字字符正则表达式
            for (int i = 0; i < s.length(); i++) {
                String b = Character.toString(s.charAt(i));
                if (b.matches(Reg)) {
                    num2++;
                }
            }
            // Only ASCII letters, digits and CJK ideographs from 4E00 to 9FA5 are counted. For the
            // remark ab中1! the counts are 3 and 1, so 136 is shown, and punctuation and spaces
            // cost nothing.
            int result = 140 - num - num2;
            wordNumber.setText(result + "");
        }

    }


    @OnClick(R.id.scaizxing)
    public void onClick() {
        // The scanner result comes back to onActivityResult under SCANNIN_GREQUEST_CODE, where the
        // bike number is cut from it.
        Intent intent = new Intent(BikeProblemActivity.this, CaptureActivity.class);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

}
