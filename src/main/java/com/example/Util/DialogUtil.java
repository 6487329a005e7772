/*
 * Provides UI helpers through one lazily created shared instance: it shows or hides an ImageView
 * with a marker animation, expands or collapses a LinearLayout through animation listeners, and
 * inflates an unlocking view with a progress bar. The inflater used by Openunlocking comes from
 * the context passed to the first getInstance call, so that call must come before any inflation.
 */
package com.example.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.administrator.beiqing.R;

public class DialogUtil {
    private static LayoutInflater inflater;
    private static Context mcontext;
    private static DialogUtil instance = null;

    /**
     * Synchronized so that only one instance is ever created across threads; the context is stored
     * only on the first call, and later calls ignore their argument.
     */
    public static synchronized DialogUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DialogUtil();
            mcontext = context;
            inflater = LayoutInflater.from(mcontext);
        }
        return instance;
    }


    public void showImageviewDialog(Context context,final ImageView dialog){
        dialog.setVisibility(View.VISIBLE);
        AnimationUtils animationUtils = new AnimationUtils();
        final Animation animation = animationUtils.loadAnimation(context, R.anim.marker_animation);
        // The animation is attached inside a post, so it happens on the view's UI thread after
        // work already queued there, while the visibility change above takes effect at once.
        dialog.post(new Runnable() {
            @Override
            public void run() {
                dialog.setAnimation(animation);
            }
        });
    }
    public void dismissImageviewDialog(Context context,final ImageView dialog){
        if (instance != null) {
            dialog.post(new Runnable() {
                @Override
                public void run() {
                    dialog.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 展开
     * @param context
     * @param layout
     */
    public void showExpand(Context context,final LinearLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.an_animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout becomes visible only when the expand animation ends, not when it
                // starts.
                layout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // Only a layout that is not visible is expanded, so repeated calls while it is open do
        // nothing; clearAnimation drops any animation still attached first.
        if (layout.getVisibility() != View.VISIBLE) {
            layout.clearAnimation();
            layout.startAnimation(animation);
        }
    }
    /**
     *收缩
     */
    public void collapse(Context context, final LinearLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.contraction_folded);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is hidden only once the collapse animation has finished playing.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The mirror of showExpand's guard: only a visible layout is collapsed.
        if (layout.getVisibility() == View.VISIBLE) {
            layout.clearAnimation();
            layout.startAnimation(animation);
        }

    }

    /**
     * Overwritten by each Openunlocking call, so it refers to the bar of the most recently
     * inflated view.
     */
    private  ProgressBar progressBar;
    public View Openunlocking(){
        // Uses the inflater set in getInstance and passes no parent, so the view is returned
        // detached for the caller to place.
        View inflate_unlocking_view = inflater.inflate(R.layout.unlocking_view, null);
        progressBar = (ProgressBar) inflate_unlocking_view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        // Progress 50 against a maximum of 100 shows the bar half filled.
        progressBar.setProgress(50);
        return inflate_unlocking_view;
    }

}
