/*
 * Collects a refund request: the user picks WeChat or Alipay, picks and crops an order screenshot,
 * types an order number and submits. The picked image goes through onActivityResult into a crop
 * intent, then into setImageToView and uploadPic, which save it and encode a downsampled copy into
 * mImageStr. commit checks that a method is chosen and that mImageStr and the order number are
 * both present before upInformation posts them. Submitting is possible only after the
 * LocationActity base class has reported true through misMac into isResult.
 */
package com.example.administrator.beiqing.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;

import java.util.HashMap;

public class RefundOverSevenDay extends LocationActity {

    @BindView(R.id.pay_weixin)
    ImageView      payWeixin;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.pay_alipay)
    ImageView      payAlipay;
    @BindView(R.id.alipay)
    RelativeLayout alipay;
    @BindView(R.id.order_image)
    ImageView      orderImage;
    @BindView(R.id.look_order_number)
    TextView       lookOrderNumber;
    @BindView(R.id.refer)
    TextView       refer;
    @BindView(R.id.order_number)
    EditText       orderNumber;

    /**
     * Both flags start at 1, so no method is selected until a row is tapped. After the first tap,
     * 0 marks the chosen method and the two flags stay opposite.
     */
    private int WEIXIN = 1;
    private int ALIPAY = 1;
    /**
     * Request codes that tell apart the three results handled in onActivityResult.
     */
    protected static final int TAKE_PICTURE = 1;
    protected static final int CHOOSE_PICTURE = 0;
    /**
     * A shared static URI holding the last image sent to the crop step. The TAKE_PICTURE case
     * crops this value.
     */
    protected static Uri tempUri;
    private static final int CROP_SMALL_PICTURE = 2;
    private String mImageStr;
    /**
     * Becomes true only when misMac reports true and is never set back to false here, so one
     * positive report enables submitting for the rest of the activity's life.
     */
    private Boolean isResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_over_seven_day);
        ButterKnife.bind(this);
        // Starts the base-class check whose answer arrives later in misMac.
        isMac();
    }

    @Override
    public void isMac() {
        super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        // A false result is ignored rather than stored, so isResult keeps any earlier true.
        if (result) {
            isResult = result;
        }
    }


    @OnClick({R.id.rl_weixin, R.id.alipay, R.id.order_image, R.id.look_order_number, R.id.refer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_weixin:
                if (WEIXIN == 1) {
                    payWeixin.setBackgroundResource(R.drawable.refund_success_img);
                    payAlipay.setBackgroundResource(R.drawable.abc_btn_switch);
                    WEIXIN = 0;
                    ALIPAY = 1;
                }
                break;
            case R.id.alipay:
                if (ALIPAY == 1) {
                    payAlipay.setBackgroundResource(R.drawable.refund_success_img);
                    payWeixin.setBackgroundResource(R.drawable.abc_btn_switch);
                    WEIXIN = 1;
                    ALIPAY = 0;
                }
                break;
            case R.id.order_image:
                showChoosePicDialog();
                break;
            case R.id.look_order_number:
                initData("bike_repeat");
                break;
            case R.id.refer:
                // Taps on submit are silently ignored until isResult is true.
                if (isResult) {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        // Alipay is checked first. If neither method is selected (both flags still 1), nothing
        // happens and no message is shown.
        if (ALIPAY == 0) {
            if (!TextUtils.isEmpty(mImageStr) && !TextUtils.isEmpty(orderNumber.getText().toString())) {
                upInformation("支付宝");
            } else {
                ToastUtil.show(this, "请将信息填写完整！");
            }
        } else if (WEIXIN == 0) {
            if (!TextUtils.isEmpty(mImageStr) && !TextUtils.isEmpty(orderNumber.getText().toString())) {
                upInformation("微信");
            } else {
                ToastUtil.show(this, "请将信息填写完整！");
            }
        }
    }

    /**
     * Sends the member ID, the method name as "title", the encoded image as "byt" and the typed
     * order number as "orderNo". Both accepted names set the same title, and any other name leaves
     * title out.
     */
    private void upInformation(String payWay) {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        if (payWay.equals("支付宝")) {
            map.put("title", payWay);
        } else if (payWay.equals("微信")) {
            map.put("title", payWay);
        }
        map.put("byt", mImageStr);
        map.put("orderNo", orderNumber.getText().toString());
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/saveRefund_audit.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    CodeBean codeBean = gson.fromJson(result, CodeBean.class);
                    if (codeBean != null) {
                        // Statuses other than "success" or "error" produce no toast.
                        if (codeBean.getData().getStatus().equals("success")) {
                            ToastUtil.show(RefundOverSevenDay.this, "提交成功！");
                        } else if (codeBean.getData().getStatus().equals("error")) {
                            ToastUtil.show(RefundOverSevenDay.this, "提交失败！");
                        }
                    }
                }
            }
        });
    }

    /**
     * 从相册选择订单图片
     */
    protected void showChoosePicDialog() {
        Intent intent;
        // Before KitKat a generic image content picker is used; from KitKat on, the gallery is
        // queried through MediaStore. Both results come back under CHOOSE_PICTURE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, CHOOSE_PICTURE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and crops return here without touching mImageStr.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {


            case CHOOSE_PICTURE://相册
                // The chosen image is not used directly. It goes to the crop step, whose result
                // comes back as CROP_SMALL_PICTURE.
                startPhotoZoom(data.getData());
                break;
            case TAKE_PICTURE:
                startPhotoZoom(tempUri);

                break;
            case CROP_SMALL_PICTURE:

                if (data != null) {
                    setImageToView(data);
                }
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    protected void startPhotoZoom(Uri uri) {

        // A null URI is only logged, and the crop intent is still started with it.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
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
        // Asks the crop activity to return the bitmap in the result extras under "data", which is
        // where setImageToView reads it.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    protected void setImageToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // The cropped bitmap is shown in the order image view before it is saved and encoded.
            Bitmap photo = bundle.getParcelable("data");
            orderImage.setImageBitmap(photo);
            uploadPic(photo);
        }

    }

    /**
     * 保存图片并转为提交用的字符串
     */
    private void uploadPic(Bitmap bitmap) {

        // 保存裁剪后的图片
        String imagePath = PhotoUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory()
                .getAbsolutePath(), String.valueOf(System.currentTimeMillis()));

        Log.e("imagePath", imagePath + "");

        // If saving returns null, mImageStr keeps its previous value, so an earlier image can
        // still be submitted.
        if (imagePath != null) {
            // The saved file is decoded back with a 640 by 640 sampling bound and turned into the
            // string sent as "byt".
            mImageStr = PictureUtils.getPictureStr(PictureUtils.decodeSampleBitmapFromFile(imagePath, 640, 640));

        }

    }

    /**
     * Asks the server for the help page URL stored under the given key and opens it in
     * WebViewActivity with the customer service title.
     */
    private void initData(String pageKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("str", pageKey);
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/findH5.action", params, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {

                if (result != null) {
                    Gson gson = new Gson();
                    WebViewBean webViewBean = gson.fromJson(result, WebViewBean.class);
                    if (webViewBean != null) {
                        startWebview(webViewBean.getData().getUrl(), "客户服务");
                    }
                }
            }
        });
    }

    private void startWebview(String url, String title) {
        // The page URL travels as the intent data and the title as an extra. setClass sends the
        // VIEW intent to the in-app WebViewActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);

    }
}
