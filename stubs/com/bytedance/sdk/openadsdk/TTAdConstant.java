// Stand-in for the toutiao ad SDK's TTAdConstant: the orientation values of an AdSlot.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private TTAdConstant() {
    }
}
