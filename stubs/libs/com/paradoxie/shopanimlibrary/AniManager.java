// Stand-in for ShopAnimLibrary's AniManager: flies a view from a start to an end window location, then reports the end.
package com.paradoxie.shopanimlibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class AniManager {

    public interface AnimListener {
        void setAnimBegin(AniManager a);

        void setAnimEnd(AniManager a);
    }

    private long time = 1000;
    private AnimListener listener;

    public long setTime(long time) {
        this.time = time;
        return time;
    }

    public void setOnAnimListener(AnimListener listener) {
        this.listener = listener;
    }

    /**
     * Adds {@code v} to a layer over the window at {@code start} and moves it to {@code end} (both as from
     * getLocationInWindow). The listener is read when the animation starts and ends, so it may be set after this call.
     */
    public void setAnim(Activity activity, final View v, int[] start, int[] end) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout layer = new FrameLayout(activity);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = start[0];
        params.topMargin = start[1];
        layer.addView(v, params);

        ObjectAnimator moveX = ObjectAnimator.ofFloat(v, "translationX", 0, end[0] - start[0]);
        moveX.setInterpolator(new LinearInterpolator());
        ObjectAnimator moveY = ObjectAnimator.ofFloat(v, "translationY", 0, end[1] - start[1]);
        moveY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveX, moveY);
        set.setDuration(time);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.setAnimBegin(AniManager.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layer.removeView(v);
                decor.removeView(layer);
                if (listener != null) listener.setAnimEnd(AniManager.this);
            }
        });
        // Started on the next frame, after the caller has set its listener.
        decor.post(new Runnable() {
            @Override
            public void run() {
                set.start();
            }
        });
    }
}
