/*
 * Lets a rider report a bike problem. The bike number comes from the launching intent, from
 * typing, or from a scanned code. A photo is taken with the camera, cropped and turned into a
 * string, and the form is then posted along with the last known location. Three pieces of shared
 * state gate submission: isResult must be set through the base class's misMac callback, mImageStr
 * must hold an encoded photo, and hasBikeNumber must be true. Photo capture is a chain of activity
 * results: the camera writes to tempUri, onActivityResult sends that uri to a crop activity, and
 * the crop result is shown and encoded.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.Util.PhotoUtils;
import com.example.Util.PictureUtils;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Model.CodeBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import zxing.activity.CaptureActivity;

public class BikeProblemOtherActivity extends LocationActity {
    //    打开相册标记
    protected static final int CHOOSE_PICTURE = 0;
    //    打开照相标记
    protected static final int TAKE_PICTURE = 1;
    //    裁剪标记
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static, so it is shared across instances; it holds the camera output file and then the uri
     * handed to the crop step.
     */
    protected static Uri tempUri;
    @BindView(R.id.bike_number)
    EditText bikeNumber;
    @BindView(R.id.add_picture)
    ImageView addPicture;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.word_number)
    TextView wordNumber;
    @BindView(R.id.rl_scaizxing)
    RelativeLayout rlScaizxing;
    /**
     * Request code for the scanner activity, distinct from the 0, 1 and 2 used by the photo steps.
     */
    private final int SCANNIN_GREQUEST_CODE = 200;
    /**
     * Encoded cropped photo; an empty or null value blocks submission, and it is cleared after a
     * successful report.
     */
    private String mImageStr;
    /**
     * Number taken from the last successful scan; commit compares it with the field's current
     * text.
     */
    private String mBikeNumber = "";
    /**
     * Only ever switched to true, in misMac, so a later false result never locks a screen that was
     * already allowed.
     */
    private Boolean isResult = false;
    private boolean hasBikeNumber = false;
    private String mGivenBikeNumber;
    protected double longitude;
    protected double latitude;
    protected String City;
    protected String Adderss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_problem_other);
        // Binding must come before initData, which attaches watchers to the bound fields and
        // writes into them.
        ButterKnife.bind(this);
        initData();
        isMac();
        bindData();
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

    /**
     * 监听editText输入框改变
     */
    class myTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Shared by both fields. It recomputes hasBikeNumber from the number field, then counts
         * only the remark's characters. Latin letters and digits are counted in the first loop and
         * single ideographs in the U+4E00 to U+9FA5 range in the second, and the sum is subtracted
         * from 140; spaces and punctuation are not deducted. For the remark "ab1中文" that is 3 + 2
         * = 5, so 135 is shown. Values below zero are shown as they are.
         */
        @Override
        public void afterTextChanged(Editable s) {
            hasBikeNumber = !TextUtils.isEmpty(bikeNumber.getText().toString());
            s = remark.getText();   //两个输入框共用这个监听, 只统计问题描述的字数
            int count = 0;
            for (int i = 0; i < s.length(); i++) {
                char temp = s.charAt(i);
                if (temp >= 'a' && temp <= 'z' || temp >= 'A' && temp <= 'Z' || temp >= '0' && temp <= '9') {
                    count++;
                }
            }
            String c = "";
            int count2 = 0;
            final String Reg = "^[\u4e00-\u9fa5]{1}$";
            for (int i = 0; i < s.length(); i++) {
                c = Character.toString(s.charAt(i));
                if (c.matches(Reg)) {
                    count2 = count2 + 1;
                }
            }
            int word = 140 - count - count2;
            wordNumber.setText(word + "");
        }
    }

    /**
     * 初始化资源文件
     */
    private void initData() {
        // This may be null when the caller passes no extra; setText with null leaves the field
        // empty.
        mGivenBikeNumber = getIntent().getStringExtra("bike_number");
        remark.addTextChangedListener(new myTextWatcher());
        bikeNumber.addTextChangedListener(new myTextWatcher());
        // Set after the watchers are attached, so the resulting text change runs afterTextChanged
        // and sets hasBikeNumber for a number passed in.
        bikeNumber.setText(mGivenBikeNumber);
    }


    @OnClick({R.id.add_picture, R.id.submit, R.id.rl_scaizxing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_picture:
                //显示图片选择对话框
                showChoosePicDialog();
                break;
            case R.id.submit:
                // Submit is silently ignored until misMac has reported true. After that, a missing
                // photo shows a prompt, and commit itself checks the bike number.
                if (isResult) {
                    if (!TextUtils.isEmpty(mImageStr)) {
                        commit();
                    } else if (TextUtils.isEmpty(mImageStr)) {

                        ToastUtil.show(this, "请上传照片！");
                    }
                }

                break;
            case R.id.rl_scaizxing:
                // The scanner's answer comes back in onActivityResult under SCANNIN_GREQUEST_CODE.
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
        }
    }

    @Override
    protected void invokeMethod(double latitude, double Longitude) {
        //定位成功的方法
        this.latitude = latitude;
        longitude = Longitude;
        Log.d("aaaaaaaaaaaaa", "" + latitude);
        Log.d("aaaaaaaaaaaaa", "" + Longitude);
    }

    @Override
    protected void invokeCity(String City, String Adderss) {
        this.City = City;
        this.Adderss = Adderss;
        Log.d("aaaaaaaaaaaaa", City);
        Log.d("aaaaaaaaaaaaa", Adderss);
    }

    /**
     * Posts the member id from shared preferences, the remark, the bike number, the encoded photo
     * and the location. On status "success" the scanned number and the photo string are cleared,
     * so the next report needs a fresh photo. On "error" a failure toast is shown. A null response
     * or any other status shows nothing.
     */
    private void commit() {
        if (hasBikeNumber) {
            HashMap<String, String> map = new HashMap<>();
            map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
            map.put("remark", remark.getText().toString());
            // The scanned number is sent when the field still holds it unchanged; after any edit,
            // or when nothing was scanned, the field's text is sent.
            if (!TextUtils.isEmpty(mBikeNumber) && mBikeNumber.equals(bikeNumber.getText().toString())) {//扫到的车号没有改过
                map.put("bikeNo", mBikeNumber);
            } else {
                map.put("bikeNo", bikeNumber.getText().toString());
            }
            map.put("byt", mImageStr);
            // Coordinates become decimal strings by concatenation; for example, 39.9 is sent as
            // "39.9".
            map.put("lng", "" + longitude);
            map.put("lat", "" + latitude);
            map.put("city", City);
            map.put("address", Adderss);
            OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/saveReport_illegal_stop.action", map, new OkhttpManager.Func1() {
                @Override
                public void onResponse(String result) {
                    if (result != null) {
                        CodeBean bean = new Gson().fromJson(result, CodeBean.class);
                        if (bean != null && bean.getData() != null) {
                            if (bean.getData().getStatus().equals("success")) {
                                ToastUtil.show(BikeProblemOtherActivity.this, "提交成功！");
                                mBikeNumber = "";
                                mImageStr ="";
                            } else if (bean.getData().getStatus().equals("error")) {
                                ToastUtil.show(BikeProblemOtherActivity.this, "提交失败！");
                            }
                        }
                    }
                }
            });
        } else if (!hasBikeNumber) {
            ToastUtil.show(this, "请填写车牌号。");
        }
    }

    /**
     * *************************************************** 打开相机拍照*******************************************************
     */
    protected void showChoosePicDialog() {
        // 照相
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // No dialog is shown: the camera opens directly, and its output path is kept in the static
        // tempUri for the TAKE_PICTURE result.
        tempUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "image.jpg"));
        // 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request are ignored, so a cancelled scan leaves the
        // number field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case CHOOSE_PICTURE:
                    startPhotoZoom(data.getData());
                    break;
                // 如果是调用相机拍照时
                case TAKE_PICTURE:
                    // The camera result is not read for a uri; the file named by tempUri before
                    // launch is what gets cropped.
                    startPhotoZoom(tempUri);
                    break;
                // 取得裁剪后的图片
                case CROP_SMALL_PICTURE:
                    // 非空判断
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
                case SCANNIN_GREQUEST_CODE:
                    // 显示扫描到的内容

                    try {
                        // The bike number is taken as the ten characters at indexes 43 to 52 of
                        // the scanned text. A shorter result throws
                        // StringIndexOutOfBoundsException and missing extras throw
                        // NullPointerException; both land in the catch and show the not-found
                        // toast.
                        String result = data.getExtras().getString("result");
                        Log.e("Tag","二维码扫描的结果: "+result);
                        mBikeNumber = result.substring(43, 53);
                        bikeNumber.setText(result.substring(43, 53));
                        // Set directly as well, although the setText above has already run the
                        // watcher.
                        hasBikeNumber = true;
                    } catch (Exception e) {
                        ToastUtil.show(this,"该车辆不存在请扫其他车辆！");
                    }
                    break;
                default:

                    break;
            }

        }
    }

    /**
     * Asks a crop activity for a square 150 by 150 crop returned as a bitmap in the result extras
     * (return-data). onActivityResult hands that result to setImageToView under
     * CROP_SMALL_PICTURE.
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        // tempUri is overwritten with whichever uri is being cropped, including a gallery uri.
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置裁剪
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪输出大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为CROP_SMALL_PICTURE
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数
     */
    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The bitmap from the "data" extra is shown at once and then encoded; without extras
            // neither happens, and mImageStr keeps its previous value.
            Bitmap photo = extras.getParcelable("data");
            addPicture.setImageBitmap(photo);
            uploadPic(photo);
        }

    }

    //将上传图片转成字符串
    private void uploadPic(Bitmap bitmap) {
        // Writes the bitmap to external storage under the current time in milliseconds, so each
        // crop gets its own file name; a null path leaves mImageStr unchanged.
        String imagePath = PhotoUtils.savePhoto(bitmap,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath + "");
        if (imagePath != null) {
            // The saved file is decoded again, sampled toward 640 by 640, before being turned into
            // the string sent as byt.
            mImageStr = PictureUtils.getPictureStr(PictureUtils.decodeSampleBitmapFromFile(imagePath, 640, 640));

        }
    }

}
