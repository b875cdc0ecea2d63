/*
 * Shows the GDPR consent dialog and carries the flow to its end. show stores the callback and, on
 * the main thread, creates the dialog for the current activity. It also starts an orientation
 * listener that rebuilds the dialog when the screen flips between landscape and portrait. When the
 * dialog closes after the user has chosen, the shown flag goes into Cache and the listener stops.
 * Ad platform initialization may then start, the callback may get initFail, and the references are
 * dropped. restoreGdprState rebuilds the agree or disagree state from Cache on later launches.
 */
package com.zy.advert.polymers.polymer.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.GDPRState;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.dialog.GdprDialog;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.wrapper.AdConfigLoader;

public class GdprDialogManager {

    private static final GdprDialogManager instance = new GdprDialogManager();

    private GdprDialogManager() {}

    public static GdprDialogManager getInstance() {
        return instance;
    }
    
    // 记录弹框是否已经出现过并得到用户的选择
    private final String showKeyName = "gdprDialogShownKey";

    /**
     * 检查 GDPR 是否需要获取用户同意
     * @return true 表示需要显示 GDPR 弹框，false 表示不需要
     */
    public boolean isGdprRequired() {
        // Consent is asked only under the European Union flag, and there only while the state is
        // still UNINT, so a restored AGREE or DISAGREE returns false.
        if (!Constant.isEuropeanUnion) {
            return false;
        }
        return Constant.gdprState.equals(GDPRState.UNINT);
    }
    
    /**
     * 根据缓存恢复 GDPR 状态
     * @return true 表示弹框已显示过且用户已选择，false 表示未显示过或未选择
     */
    public boolean restoreGdprState(Context context) {
        // The stored consent flag is read only when the dialog-shown flag is true; otherwise
        // gdprState is left as it was.
        boolean isShow = Cache.getInstance(context).get(showKeyName, false);
        if (isShow) {
            if (Cache.getInstance(context).get(Constant.GDPR_STATE_KEY, false)) {
                Constant.gdprState = GDPRState.AGREE;
            } else {
                Constant.gdprState = GDPRState.DISAGREE;
            }
        }
        return isShow;
    }

    public void show(InitCallBack callBack){
        LogUtils.d("zy_showDialog");
        
        // 保存回调引用
        this.callback = callBack;
        
        // Dialog work runs on the main thread; from other threads it is posted through
        // BaseAgent.HANDLER, and a failed post is only printed.
        if (AppUtils.isMainThread()){// 主线程
            showDialogNow();
        } else {// 子线程
            Runnable runnable = new Runnable() {
                public void run() {
                    showDialogNow();
                }
            };
            try {
                BaseAgent.HANDLER.post(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 内部方法：立即在主线程中显示弹框
     */
    private void showDialogNow() {
        // With no current activity nothing is shown and dialogShowing is left unchanged.
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            return;
        }
        
        dialogShowing = true;
        
        // 显示弹框
        showDialog(activity);
        
        // 添加屏幕旋转监听
        orientationListener = createOrientationListener(activity);
        // The listener is assigned only after showDialog, because showDialog calls dismissDialog,
        // which disables and clears any previous listener. On a device that cannot detect
        // orientation the listener is kept but never enabled.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }
    
    /**
     * 显示弹框
     */
    private void showDialog(Activity activity) {
        // 先取消之前的弹框
        dismissDialog();
        
        // 创建新弹框
        try {
            // A rotation rebuild dismisses the old dialog first. Its dismiss listener fires but
            // does nothing while gdprState is still UNINT, so only a dismissal after a real choice
            // finishes the flow. Creation or show errors are only printed.
            dialog = new GdprDialog(activity);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            
            // The shown flag is written only here, after a choice, so that restoreGdprState can
            // rebuild the state on later launches.
            if (!GDPRState.UNINT.equals(Constant.gdprState)) {// 用户已选择 同意 GDPR / 不同意 GDPR
                dialogShowing = false;
                
                // 记录已显示状态（用户已选择）
                Cache.getInstance(BaseAgent.getApplication()).put(showKeyName, true);
                
                // 禁用屏幕旋转监听
                if (orientationListener != null) {
                    orientationListener.disable();
                }
                
                // 在主线程时，另起线程初始化广告平台
                if (AppUtils.isMainThread()) {
                    // Platform initialization runs on a new thread so the dismissal callback is
                    // not blocked; this step happens only when the dismissal arrives on the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AdConfigLoader.getInstance().initAdPlatforms();
                        }
                    }).start();
                }
                
                // 如果不是显示开屏时触发的弹框，则回调初始化失败
                if (callback != null && !Constant.showingSplash) {
                    // initFail is sent only when a callback is stored and no splash is showing.
                    callback.initFail("zy_close gdpr dialog");
                }
                
                // 清理引用
                clearReferences();
            }
        }
    };
    
    // 添加屏幕旋转监听方法
    private OrientationEventListener createOrientationListener(Activity activity) {
        return new OrientationEventListener(activity.getApplication(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Compares the dialog's recorded orientation with the activity's current one. A
                // change in either direction calls showDialogNow again, which dismisses the old
                // dialog and replaces this listener.
                boolean isDialogLandscape = false;
                if (dialog != null) {
                    isDialogLandscape = dialog.isLandscape();
                }

                // 使用现有的AppUtils判断横屏/竖屏状态
                boolean isCurrentLandscape = AppUtils.isLandScapeScreen(activity);

                // 如果横竖屏状态发生变化，重建Dialog
                if ((isDialogLandscape && !isCurrentLandscape) || 
                    (!isDialogLandscape && isCurrentLandscape)) {
                    showDialogNow();
                }
            }
        };
    }
    
    /**
     * A dismiss error is printed and the reference is still cleared; the listener is disabled
     * before it is dropped so it stops getting sensor events.
     */
    private void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
        
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }
    
    /**
     * Only drops references, without dismissing or disabling, because the dismiss listener has
     * already stopped the orientation listener before calling this.
     */
    private void clearReferences() {
        if (dialog != null) {
            dialog = null;
        }
        
        if (orientationListener != null) {
            orientationListener = null;
        }
        
        if (callback != null) {
            callback = null;
        }
    }
    
    /**
     * dialogShowing is static; it turns true in showDialogNow and false only when the dialog
     * closes after a choice.
     */
    public boolean isShowing() {
        return dialogShowing;
    }
    private GdprDialog dialog;
    private OrientationEventListener orientationListener;
    private InitCallBack callback;
    private static boolean dialogShowing = false; // 静态变量记录弹框是否正在显示
    
}
