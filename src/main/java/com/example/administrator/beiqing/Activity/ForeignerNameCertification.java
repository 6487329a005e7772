/*
 * Collects a foreign user's name, document number and nationality plus two document photos, and
 * submits them to the server for verification. Each photo passes through a chain of activity
 * results: showChoosePicDialog starts the gallery or camera, onActivityResult sends the image to a
 * crop activity, and the crop result is shown, saved to external storage, reduced and turned into
 * a string by PictureUtils. The type argument 1 or 2 picks the request codes and therefore which
 * slot, holeCertificate or certificatePage, receives the image. initData runs only after both
 * photos are set, every field is filled and misMac has reported true.
 */
package com.example.administrator.beiqing.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.example.administrator.beiqing.Model.ForeignerBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;

/**
 * @包名功能: 外国人认证
 */
public class ForeignerNameCertification extends LocationActity {
    @BindView(R.id.hole_certificate)
    ImageView holeCertificate;
    @BindView(R.id.certificate_page)
    ImageView certificatePage;
    @BindView(R.id.card_name)
    EditText cardName;
    @BindView(R.id.card_number)
    EditText cardNumber;
    @BindView(R.id.nation_name)
    EditText nationName;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Set to true only once a cropped photo has been saved and converted; onClick refuses to
     * submit while either flag is false.
     */
    private boolean isholeCertificate = false;
    private boolean iscertificatePage = false;
    private String mPhotoStr;
    private String holeCertificateStr;
    private String certificatePageStr;
    /**
     * Starts false and is only ever set to true by misMac, so a later false result leaves an
     * earlier true in place.
     */
    private Boolean isResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreigner_name);
        ButterKnife.bind(this);
        //检验地址
        isMac();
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

    @OnClick({R.id.hole_certificate, R.id.certificate_page, R.id.tv_certification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hole_certificate:
                showChoosePicDialog(1);
                break;
            //点击证件页
            case R.id.certificate_page:
                showChoosePicDialog(2);
                break;
            case R.id.tv_certification:
                // An empty text field or a missing photo blocks submission with a toast. With
                // everything filled but isResult still false, the click does nothing.
                if (TextUtils.isEmpty(cardName.getText().toString())
                        || TextUtils.isEmpty(cardNumber.getText().toString())
                        || TextUtils.isEmpty(nationName.getText().toString()) || !isholeCertificate || !iscertificatePage) {
                    ToastUtil.show(ForeignerNameCertification.this, "请将资料填写完整");
                } else {
                    if (isResult) {
                        initData();
                    }

                }
                break;
        }
    }

    private void initData() {
        // Joins the two photo strings with a comma into the single "byt" field, front-certificate
        // string first.
        mPhotoStr = holeCertificateStr + "," + certificatePageStr;
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(ForeignerNameCertification.this, "memberID", ""));
        map.put("realname", cardName.getText().toString());
        map.put("idcard", cardNumber.getText().toString());
        map.put("nationality", nationName.getText().toString());
        Log.e("pash+++++", mPhotoStr + "");
        map.put("byt", mPhotoStr);
        OkhttpManager.getInstance().sendComplexForm("http://www.server.example/findAbroadCertification.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(ForeignerNameCertification.this, "网络异常");
                } else {
                    ForeignerBean entity = null;
                    try {
                        entity = new Gson().fromJson(result, ForeignerBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // A null body, unparsable JSON or missing data all end in the same
                    // network-error toast. user_status is stored whenever data is present, even
                    // when res is not "Y"; only "Y" opens YaoQingActivity and closes this screen.
                    if (entity != null && entity.getData() != null) {
                        SharedPreferencesUtils.saveString(ForeignerNameCertification.this, "user_status", entity.getData().getUser_Status());
                        if ("Y".equals(entity.getData().getRes())) {
                            ToastUtil.show(ForeignerNameCertification.this, "提交成功,请等待验证");
                            Intent intent = new Intent(ForeignerNameCertification.this, YaoQingActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.show(ForeignerNameCertification.this, "提交失败,请重新上传");
                        }
                    } else {
                        ToastUtil.show(ForeignerNameCertification.this, "网络异常");
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        finish();
    }

    protected void showChoosePicDialog(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("设置头像");
        // Item positions 0 and 1 equal CHOOSE_PICTURE and TAKE_PICTURE, which is why the switch
        // below can use those request codes as case labels.
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
                        if (type == 1) {
                            startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        } else if (type == 2){
                            startActivityForResult(openAlbumIntent, CHOOSE_PAGE_PICTURE);
                        }

                        break;
                    case TAKE_PICTURE: // 拍照
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to a fixed image.jpg in the external storage root, so
                        // each new shot replaces the last. tempUri is static and is read back in
                        // onActivityResult.
                        tempUri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "image.jpg"));
                        // 将拍照所得的相片保存到SD卡根目录
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        if (type == 1) {
                            startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        } else if (type == 2){
                            startActivityForResult(openCameraIntent, TAKE_PAGE_PICTURE);
                        }

                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Request codes: 0 and 1 pick or shoot for the first slot, 3 and 4 for the second, and 2 and 5
     * return their crops. They must stay distinct so onActivityResult routes each result to the
     * right slot.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    protected static final int TAKE_PAGE_PICTURE = 4;

    protected static final int CHOOSE_PAGE_PICTURE = 3;
    private static final int CROP_SMALL_PICTURE = 2;
    private static final int CROP_PAGE_PICTURE = 5;
    protected static Uri tempUri;
    protected static Uri tempUri1;

    Bitmap holeCertificatePhoto;
    Bitmap certificatePagePhoto;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot keeps its earlier photo and flag.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CHOOSE_PICTURE:
                // Gallery results carry the image Uri in data; camera results rely on the tempUri
                // set before the camera started.
                startPhotoZoom(data.getData(), 1);
                break;
            case TAKE_PICTURE:
                startPhotoZoom(tempUri, 1);
                break;
            case CHOOSE_PAGE_PICTURE:
                startPhotoZoom(data.getData(), 2);
                break;
            case TAKE_PAGE_PICTURE:
                startPhotoZoom(tempUri, 2);
                break;
            //勿删 点击照片 自动跳转裁剪方法
            case CROP_SMALL_PICTURE:
                if (data != null) {
                    setHoleCertificateToView(data);
                }
                break;
            case CROP_PAGE_PICTURE:
                Log.d("qqqqqqqqqq", "55555555555555555555");
                if (data != null) {
                    setCertificatePageToView(data);
                }
                Log.d("qqqqqqqqqq", "6666666666666666666666666");
                break;
        }
    }


    protected void startPhotoZoom(Uri uri, int type) {
        // A null uri is only logged, and the crop intent is still started with it. tempUri is
        // overwritten here with the chosen image.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        // Asks a crop activity for a 1:1 crop of 150 by 150, returned as a bitmap in the result's
        // "data" extra, which setHoleCertificateToView and setCertificatePageToView read.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY:宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        //勿删 点击照片 自动跳转裁剪方法
        if (type == 1) {
            startActivityForResult(intent, CROP_SMALL_PICTURE);
        } else if (type == 2){
            startActivityForResult(intent, CROP_PAGE_PICTURE);
        }

    }

    protected void setHoleCertificateToView(Intent data) {
        Bundle extras = data.getExtras();
        // Without extras no bitmap is taken, and the slot stays unset.
        if (extras != null) {
            holeCertificatePhoto = extras.getParcelable("data");
            saveHoleCertificate(holeCertificatePhoto);
        }
    }

    private void saveHoleCertificate(Bitmap bitmap) {

        holeCertificate.setImageBitmap(bitmap);
        // Writes the cropped bitmap to external storage under a millisecond-timestamp name, then
        // reads it back through decodeSampleBitmapFromFile with 640 by 640 limits before
        // PictureUtils turns it into the upload string.
        String imagePath = PhotoUtils.savePhoto(bitmap,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath+++++", imagePath + "");
        String pictureStr = PictureUtils.getPictureStr(PictureUtils.decodeSampleBitmapFromFile(imagePath, 640, 640));
        Log.e("pash+++++", pictureStr + "");
        holeCertificateStr = pictureStr;
        isholeCertificate = true;
    }


    protected void setCertificatePageToView(Intent data) {
        Log.d("qqqqqqqqqq", "77777777777777777777777777");
        Bundle extras = data.getExtras();
        if (extras != null) {
            certificatePagePhoto = extras.getParcelable("data");
            Log.d("qqqqqqqqqq", "888888888888888888888");
            saveCertificatePage(certificatePagePhoto);
        }
    }

    /**
     * Mirrors saveHoleCertificate for the second slot; setting iscertificatePage is what lets
     * submission pass the completeness check in onClick.
     */
    private void saveCertificatePage(Bitmap bitmap) {

        certificatePage.setImageBitmap(bitmap);
        String imagePath = PhotoUtils.savePhoto(bitmap,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath+++++", imagePath + "");
        String pictureStr = PictureUtils.getPictureStr(PictureUtils.decodeSampleBitmapFromFile(imagePath, 640, 640));
        Log.e("pash+++++", pictureStr + "");
        certificatePageStr = pictureStr;
        iscertificatePage = true;
        Log.d("qqqqqqqqqq", "9999999999999999999999999");
    }
}
