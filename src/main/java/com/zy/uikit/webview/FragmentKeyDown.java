/*
 * Contract for hosts to forward key presses to a fragment.
 */
package com.zy.uikit.webview;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    /**
     * 用于给Fragment传递按键事件
     * @return 如果消费掉了，返回true
     */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
