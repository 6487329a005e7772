/*
 * Splash screen that shows its layout, warns when there is no network, and after a 3-second delay
 * sends the user on: to MainActivity when the is_first_open flag is set, otherwise to
 * GuideActivity while setting that flag. A custom splash image can come from imagePath under
 * ALBUM_PATH or, when isUrl is set, be downloaded from imageUrl through OkhttpManager. The
 * download callback scales the bitmap and posts it to handler, which shows it, saves it under a
 * numbered name and starts the delay again.
 */
package com.example.administrator.beiqing.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.Util.IntentUtil;
import com.example.Util.OkhttpManager;
import com.example.Util.PictureUtils;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

public class SplashActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_Image/";
    private static final int FAIL_STATUS = 0;
    private static final int SUCCESS_STATUS = 1;
    int imageNumber = 1;
    private ImageView mImg_Splash;
    private String imageUrl = "";
    private boolean isUrl = false;

    private LinearLayout mllImg_Splash;
    /**
     * Built once from the starting imageNumber, so later increments in handler never change the
     * path that is read.
     */
    String imagePath = ALBUM_PATH + "Image_splash" + imageNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mllImg_Splash = (LinearLayout) findViewById(R.id.ll_splash);
        mImg_Splash = (ImageView) findViewById(R.id.img_splash);
        // Only a warning; the delayed navigation still runs without a network.
        if (!IntentUtil.isConnect(this)) {
            ToastUtil.show(this, "网络无法访问，请检查网络连接！！");
        }
        initView();
    }

    private synchronized void initData() {
    }

    private void initView() {
        //设置延时跳到下一个界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 启动页已退出（如按了返回键）时不再进入下一个界面
                if (isFinishing()) {
                    return;
                }
                // A missing flag reads as false, so the first launch goes to GuideActivity and
                // stores true so later launches go straight to MainActivity.
                boolean result = SharedPreferencesUtils.getBoolean(SplashActivity.this, "is_first_open",false);
                if(result){
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                }else{
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    SharedPreferencesUtils.saveBoolean(SplashActivity.this,"is_first_open",true);
                    finish();
                }
            }
        }, 3000);
    }

    private void testingPower() {
        // Acts only below Android M; a stored url that differs from imageUrl, or a missing cached
        // file, goes to the empty initData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!imageUrl.equals(SharedPreferencesUtils.getString(this, "url", ""))) {
                initData();
            } else if (new PictureUtils().imageExists(imagePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                mImg_Splash.setImageBitmap(bitmap);
                initView();
            } else {
                initData();
            }
        }
    }

    private void initUrl() {
        //创建目录
        File file = new File(ALBUM_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        if (new PictureUtils().imageExists(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            mImg_Splash.setImageBitmap(bitmap);
        } else {
            if (isUrl) {
                loadImage(imageUrl);
            }
        }
    }

    private void loadImage(String url) {
        OkhttpManager.getInstance().loadImage(url,new OkhttpManager.Func3(){

            @Override
            public void onFailure(IOException e) {
                ToastUtil.show(SplashActivity.this,"网络异常");
            }

            @Override
            public void onResponse(Response  response) {
                if (response != null && response.isSuccessful()){
                    try {
                        // Decoding and scaling happen in the callback; the bitmap is then passed
                        // to handler, which sets the ImageView on the thread that created handler.
                        byte[] data = response.body().bytes();

                        Bitmap bitmap = new PictureUtils().transform(BitmapFactory.decodeByteArray(data, 0, data.length));

                        Message message = handler.obtainMessage();

                        message.what = SUCCESS_STATUS;

                        message.obj = bitmap;

                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtil.show(SplashActivity.this,"网络异常");
                }
            }
        });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case FAIL_STATUS:
                    ToastUtil.show(SplashActivity.this,"下载失败");
                    break;
                case SUCCESS_STATUS:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mImg_Splash.setImageBitmap(bitmap);
                    try {
                        // Saves under Image_splash plus the current number, then increments it, so
                        // a second download would be saved under the next number.
                        new PictureUtils().saveFile(bitmap, "Image_splash" + imageNumber++);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    initView();
                    break;
                default:
                    break;
            }
        }
    };
}
