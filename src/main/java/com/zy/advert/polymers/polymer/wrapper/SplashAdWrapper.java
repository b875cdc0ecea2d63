/*
 * Runs the splash ad. hasAd only records the start time and checks that the cache is non-empty;
 * showAd then tries cached splash models in order, drawing each into a full-screen overlay laid
 * over the activity content. A load failure moves on to the next model, and a show starts a 5.5
 * second countdown displayed on a skip label. A skip tap, the timer end, the model's close or
 * launch callbacks, and running out of models all converge on closeSplash, which notifies the
 * config's splash listener, removes the overlay and releases state. The content and overlay
 * references are static, so all instances share them.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.listener.OnSplashListeners;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.R;
import com.zy.advert.polymers.polymer.utils.CountdownTimer;
import com.zy.advert.polymers.polymer.tracking.TrackingAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SplashAdWrapper {
    private ADOnlineConfig config;
    private ADSplashModels splashModel;
    private final String logTag = "zy_splash ";
    private final String logPrefix = "zy_";
    private CountdownTimer timer;
    private WeakReference<ViewGroup> containerRef;
    private WeakReference<TextView> skipViewRef;
    /**
     * Position of the last model showAd tried; -1 restarts the walk at the first model. hasAd and
     * closeSplash reset it.
     */
    private int index = -1;
    private boolean isForeground;
    /**
     * Static weak references to the activity's content view and to the overlay frame added to it;
     * they are shared between instances and rebuilt by ensureViews after release clears them.
     */
    private static WeakReference<ViewGroup> contentRef;
    private static WeakReference<ViewGroup> overlayRef;
    private WeakReference<ViewGroup> secondaryRef;
    /**
     * True once a model reports onAdShow; closeSplash sends the close tracking event only when it
     * is set, then clears it.
     */
    private boolean shown;
    /**
     * Set when the timer ends while the app is in the background, so that onResume performs the
     * close instead.
     */
    private boolean closePending;
    private String platformName;

    /**
     * Does not check readiness: any cached splash makes it return true, and showAd then does the
     * loading and fallback.
     */
    boolean hasAd(ADOnlineConfig adConfig) {
        index = -1;
        isForeground = true;
        config = adConfig;
        Constant.startSplashTime = System.currentTimeMillis();
        ArrayList<ADSplashModels> ads = AdCache.getSplashes();
        if (ads == null || ads.size() <= 0) {
            LogUtils.d(logTag + "no ad!");
            return false;
        }
        return true;
    }

    /**
     * If there is no activity, the app is in the background or config is missing, the splash
     * closes at once so the caller launches. An empty cache only removes views, without notifying
     * the listener. Otherwise the walk resumes after index. onAdLoadFail calls showAd again to try
     * the next model, and when none remain, closeSplash tells the caller to go on.
     */
    void showAd() {
        final Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null || !isForeground || config == null) {
            closeSplash(null, null);
            LogUtils.d(logTag + "activity is null");
            return;
        }
        ArrayList<ADSplashModels> ads = AdCache.getSplashes();
        int adSize = ads.size();
        if (adSize <= 0) {
            cancel();
            return;
        }
        LogUtils.d(logPrefix + "start show:" + index + " adSize:" + adSize);
        if (index < adSize) {
            int next = index;
            while (++next < adSize) {
                this.index++;
                ADSplashModels adModel = ads.get(next);
                // The config is set on each model tried, since closeSplash prefers the model's
                // config when looking up the listener.
                adModel.setConfig(config);
                String appKey = adModel.getAppKey();
                String subKey = adModel.getSubKey();
                String platformName = adModel.getPlatformName();
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(subKey)) continue;
                splashModel = adModel;
                LogUtils.d(logPrefix + platformName + " start splash appKey:" + appKey + " subKey:" + subKey);
                if (splashModel.getAdListener() == null) splashModel.setAdListener(createAdListener());
                if (!AppUtils.isMainThread()) {
                    // Views must be made on the UI thread; splashModel is re-checked there because
                    // a close in between sets it to null.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (splashModel != null) {
                                ensureViews(activity);
                                // The model draws into the overlay frame, not into the content
                                // view directly.
                                splashModel.showAd(getView(overlayRef));
                            }
                        }
                    });
                } else {
                    ensureViews(activity);
                    splashModel.showAd(getView(overlayRef));
                }
                return;
            }
        }
        closeSplash(null, null);
    }

    /**
     * Creates the overlay at most once until release clears the static references. A skip label is
     * created here only when the content view was looked up in this call, that is, when contentRef
     * had been null.
     */
    private void ensureViews(Activity activity) {
        ViewGroup contentView = null;
        if (contentRef == null) {
            View decorView = activity.getWindow().getDecorView();
            contentView = decorView.findViewById(android.R.id.content);
            contentRef = new WeakReference<>(contentView);
        }
        if (overlayRef == null) {
            FrameLayout parentView = new FrameLayout(activity);
            overlayRef = new WeakReference<>(parentView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            try {
                // addContentView places the full-size frame on top of the existing content; a
                // failure is only printed, and the overlay reference stays set.
                activity.addContentView(parentView, lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The skip goes in after the overlay, so it lies above it and can be tapped
        if (contentView != null) skipViewRef = new WeakReference<>(createSkipView(contentView));
    }

    private OnAdListener createAdListener() {
        return new OnAdListener() {
            @Override
            public void onAdStartLoad(String from, String appKey, String subKey, String adMedia, String page) {
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "splash", "load", appKey, subKey, page, from, adMedia);
            }

            @Override
            public void onAdLoad(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdLoad");
                Constant.showingSplash = true;
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "splash", "fetch", appKey, subKey, page, from, adMedia);
            }

            @Override
            public void onAdShouldLaunch(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdShouldLaunch");
                // A platform request to continue is handled the same way as a close.
                closeSplash(page, adMedia);
            }

            @Override
            public void onAdLoadFail(String from, String appKey, String subKey, int status, String errMsg, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdLoadFail,code:" + status + " msg:" + errMsg);
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "splash", "fail", appKey, subKey, page, from, adMedia);
                AppUtils.showToast("load " + from + " fail");
                // Falls back to the next cached model.
                showAd();
            }

            @Override
            public void onAdShow(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdShow");
                shown = true;
                Constant.showingSplash = true;
                platformName = from;
                AppUtils.showToast(from + " splash show");
                // The countdown begins only once the ad is actually on screen.
                startCountdown();
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "splash", "show", appKey, subKey, page, from, adMedia);
            }

            @Override
            public void onAdShowFail(String from, String appKey, String subKey, int status, String errMsg, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdShowFail,code:" + status + " msg:" + errMsg);
            }

            @Override
            public void onAdClicked(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdClicked");
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "splash", "click", appKey, subKey, page, from, adMedia);
            }

            @Override
            public void onTick(String from, String appKey, String subKey, long millisUntilFinished, String adMedia, String page) {
                LogUtils.d("pq_" + from + " splash onTick");
            }

            @Override
            public void onAdClosed(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdClosed");
                closeSplash(page, adMedia);
            }

            @Override
            public void onAdCompleted(String from, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdCompleted");
            }

            @Override
            public void onAdError(String from, String appKey, String subKey, int code, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + from + " splash onAdError,code:" + code + " msg:" + msg);
            }
        };
    }

    private String getPageKey() {
        return AdCache.getPageKey(splashModel);
    }

    /**
     * Resets index, then returns at once if both the model and config are null, which is the state
     * release leaves. So after a skip tap, timer end or onAdClosed has closed the splash, a later
     * trigger does nothing more. The listener comes from the model's config when a model exists,
     * otherwise from the stored config. While Constant.showPermission is true no launch callback
     * is sent, but views are still removed and state is released.
     */
    private void closeSplash(String page, String adMedia) {
        index = -1;
        if (splashModel == null && config == null) return;
        Constant.showingSplash = false;
        ADOnlineConfig mConfig = splashModel != null ? splashModel.getConfig() : config;
        OnSplashListeners listener = null;
        if (mConfig != null) {
            listener = mConfig.getSplashListener();
        }
        if (listener != null && !Constant.showPermission) {
            if (splashModel != null && shown) {
                shown = false;
                TrackingAgent.getInstance().trackAdInfo(BaseAgent.getApplication(), "splash", "close",
                        splashModel.getAppKey(), splashModel.getSubKey(), page, splashModel.getPlatformName(), adMedia);
            }
            LogUtils.d(logPrefix + "start close splash");
            listener.onAdShouldLaunch();
        }
        cancel();
    }

    /**
     * Removes the overlay from the content view on the UI thread, posting through
     * BaseAgent.HANDLER when called off it, and then releases state straight away. If either weak
     * reference has been collected, nothing is removed. The posted task uses the views captured
     * here, because release clears the references before the task runs.
     */
    void cancel() {
        final ViewGroup contentView = getView(contentRef);
        final ViewGroup parentView = getView(overlayRef);
        if (contentView != null && parentView != null) {
            LogUtils.d(logPrefix + "remove splash view");
            if (AppUtils.isMainThread()) {
                removeViews(contentView, parentView);
            } else {
                Runnable removeTask = new Runnable() {
                    @Override
                    public void run() {
                        removeViews(contentView, parentView);
                    }
                };
                try {
                    BaseAgent.HANDLER.post(removeTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        release();
    }

    private void removeViews(ViewGroup contentView, ViewGroup parentView) {
        try {
            // The skip label sits in the content view rather than the overlay, so it is hidden
            // here instead of being removed with the overlay's children.
            TextView skipView = getSkipView();
            if (skipView != null) {
                skipView.setVisibility(View.GONE);
            }
            parentView.removeAllViews();
            contentView.removeView(parentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ViewGroup getView(WeakReference<ViewGroup> ref) {
        return ref != null ? ref.get() : null;
    }

    private String getAdMedia() {
        return splashModel != null ? splashModel.getAdMedia() : null;
    }

    /**
     * The remaining value from the timer is cast to int and formatted into the sdk_ad_cancel
     * string; the update is posted through the label so it runs on that view's UI thread.
     */
    private void updateCountdown(final long remaining) {
        final TextView skip = getSkipView();
        if (skip == null) return;
        skip.post(new Runnable() {
            @Override
            public void run() {
                skip.setText(String.format(skip.getContext().getString(R.string.sdk_ad_cancel), (int) remaining));
            }
        });
    }

    /**
     * If a timer already exists, the splash is torn down through cancel instead of starting a
     * second countdown. Otherwise the timer starts and the skip label, which was created hidden,
     * is made visible. With no label and a container present, a new label is created in the
     * container.
     */
    private void startCountdown() {
        if (timer != null) {
            cancel();
            return;
        }
        startTimer();
        TextView skip = getSkipView();
        if (skip != null) {
            skip.setVisibility(View.VISIBLE);
        }
        ViewGroup container = getContainer();
        if (skip == null && container != null) {
            skipViewRef = new WeakReference<>(createSkipView(container));
        }
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountdownTimer();
        // Close the splash automatically after 5.5 seconds
        timer.setEndTime(System.currentTimeMillis() + 5500L);
        timer.setListener(new CountdownTimer.Listener() {
            @Override
            public void onFinish() {
                // With no activity the timer end is ignored; in the background the close is
                // deferred to onResume through closePending.
                Activity activity = BaseAgent.getCurrentActivity();
                if (activity == null) return;
                if (!isForeground) {
                    closePending = true;
                    return;
                }
                LogUtils.d(logTag + "timeEnd");
                closeSplash(getPageKey(), getAdMedia());
            }

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d("pq_splashonTick:" + millisUntilFinished);
                updateCountdown(millisUntilFinished);
            }
        });
        timer.start();
    }

    private ViewGroup getContainer() {
        return containerRef == null ? null : containerRef.get();
    }

    private TextView getSkipView() {
        return skipViewRef == null ? null : skipViewRef.get();
    }

    /**
     * Builds the skip label hidden and adds it to the container before the layout calls, so the
     * ConstraintSet clone includes it. It gets a fixed id because ConstraintSet rules are keyed by
     * view id. For RelativeLayout, FrameLayout, LinearLayout and ConstraintLayout it is placed at
     * the top end with a 6 dp side margin and a 16 dp top margin. Other container types keep the
     * default params from addView. The initial text formats the value 5.
     */
    private TextView createSkipView(@NonNull final ViewGroup container) {
        Context context = container.getContext();
        final TextView skip = new TextView(context);
        skip.setVisibility(View.INVISIBLE);
        skip.setId(R.id.text_skip);
        container.addView(skip);
        skip.setBackgroundResource(R.drawable.sdk_ad_count_cancel);
        skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        skip.setMinHeight(dp(context, 34));
        skip.setMinWidth(dp(context, 88));
        skip.setGravity(Gravity.CENTER);
        skip.setText(String.format(skip.getContext().getString(R.string.sdk_ad_cancel), 5));
        skip.setTextColor(Color.BLACK);
        skip.setPadding(dp(context, 12), dp(context, 4), dp(context, 12), dp(context, 4));
        skip.setClickable(true);
        skip.setFocusable(true);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(logTag + "skip");
                // A tap closes the splash with the current page key and media.
                closeSplash(getPageKey(), getAdMedia());
            }
        });
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = dp(context, 6);
            lp.topMargin = dp(context, 6 + 10);
            skip.setLayoutParams(lp);
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END | Gravity.TOP;
            lp.rightMargin = dp(context, 6);
            lp.topMargin = dp(context, 6 + 10);
            skip.setLayoutParams(lp);
        } else if (container instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END | Gravity.TOP;
            lp.rightMargin = dp(context, 6);
            lp.topMargin = dp(context, 6 + 10);
            skip.setLayoutParams(lp);
        } else if (container instanceof ConstraintLayout) {
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout constraintLayout = (ConstraintLayout) container;
            set.clone(constraintLayout);
            set.constrainWidth(skip.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainHeight(skip.getId(), ConstraintSet.WRAP_CONTENT);
            set.connect(skip.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dp(context, 6));
            set.connect(skip.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dp(context, 6 + 10));
            set.applyTo(constraintLayout);
        }
        return skip;
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest: with density 2.75, 34 dp gives 93.5 +
     * 0.5 = 94 px.
     */
    private int dp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    void onResume() {
        isForeground = true;
        if (splashModel != null) {
            splashModel.onResume();
        }
        // Runs the close that the timer deferred while the app was in the background.
        if (closePending) closeSplash(getPageKey(), getAdMedia());
    }

    void onPause() {
        isForeground = false;
        if (splashModel != null) {
            splashModel.onPause();
        }
    }

    void onDestroy() {
        release();
    }

    /**
     * Destroys the model and drops config, the timer and all view references, including the static
     * ones, so a later showAd rebuilds the overlay. It also sets isForeground to false, so showAd
     * closes at once until hasAd or onResume sets it again.
     */
    private void release() {
        if (splashModel != null) {
            splashModel.onDestroy();
            splashModel = null;
        }
        config = null;
        closePending = false;
        isForeground = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }
        if (secondaryRef != null) {
            secondaryRef.clear();
            secondaryRef = null;
        }
        if (overlayRef != null) {
            overlayRef.clear();
            overlayRef = null;
        }
        if (contentRef != null) {
            contentRef.clear();
            contentRef = null;
        }
        if (skipViewRef != null) {
            skipViewRef.clear();
            skipViewRef = null;
        }
        if (TextUtils.isEmpty(platformName)) {
            platformName = null;
        }
    }
}
