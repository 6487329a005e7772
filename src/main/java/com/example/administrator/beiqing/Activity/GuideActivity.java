/*
 * Guide screen that fetches guide image URLs and pages through them, with a button that opens the
 * main screen and closes this one. onCreate binds the views, initView attaches an empty adapter,
 * then initData sends the request. The response callback adds one ImageView per URL to mImageList
 * and notifies the adapter, so the pager starts with zero pages and grows once data arrives.
 * mImageList is the state the adapter reads from. A null result or unparsable JSON adds no pages,
 * leaving only the enter button usable.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.ApiName;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 引导页：第一次打开应用时由 SplashActivity 进入，展示引导页图片，点击"进入"到首页
 */
public class GuideActivity extends Activity {
    @BindView(R.id.guide_pager)
    ViewPager guidePager;
    @BindView(R.id.guide_enter)
    Button guideEnter;

    private List<ImageView> mImageList = new ArrayList<>();   //引导页图片
    private GuideAdapter mGuideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        // Binding must run before initView, which uses the bound pager.
        ButterKnife.bind(this);
        // The adapter is attached before the request, so the pager exists with zero pages and the
        // callback only has to notify it.
        initView();
        initData();
    }

    private void initView() {
        mGuideAdapter = new GuideAdapter();
        guidePager.setAdapter(mGuideAdapter);
    }

    //请求引导页图片地址
    private void initData() {
        // The request sends no form fields, but sendComplexForm still takes a map, so an empty one
        // is passed.
        HashMap<String, String> map = new HashMap<>();
        OkhttpManager.getInstance().sendComplexForm(ApiName.APP_GUIDE, map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null result is treated as a network failure.
                if (result == null) {
                    ToastUtil.show(GuideActivity.this, "网络异常");
                } else {
                    GuideBean bean = null;
                    try {
                        bean = new Gson().fromJson(result, GuideBean.class);
                    } catch (JsonSyntaxException e) {
                        //图片地址取不到时只显示"进入"按钮
                        e.printStackTrace();
                    }
                    // bean stays null when parsing threw, and data is null when the reply has no
                    // data array; either way no pages are added.
                    if (bean != null && bean.data != null) {
                        for (GuideBean.Img img : bean.data) {
                            ImageView imageView = new ImageView(GuideActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // The image loader fills the view asynchronously, so a page can appear
                            // before its picture does.
                            ImageLoader.getInstance().displayImage(img.url, imageView);
                            mImageList.add(imageView);
                        }
                        // ViewPager needs notifyDataSetChanged whenever the count changes; without
                        // it the pager throws on its next layout.
                        mGuideAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @OnClick(R.id.guide_enter)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_enter:
                //进入首页
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                // finish removes the guide from the back stack, so pressing back on the main
                // screen does not return here.
                finish();
                break;
        }
    }

    /**
     * Pages are the stored ImageViews themselves. instantiateItem adds the view at that position
     * and returns it as the page key, isViewFromObject compares by identity, and destroyItem only
     * removes the view from the container. The same view can therefore be added again when its
     * page comes back.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageList.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * findImg.action 返回：{"data":[{"url":"..."}]}
     */
    static class GuideBean {
        List<Img> data;

        static class Img {
            String url;
        }
    }
}
