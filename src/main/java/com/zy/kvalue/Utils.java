package com.zy.kvalue;

import android.content.Context;

/**
 * 保存 InitContentProvider 交来的 Application Context
 */
final class Utils {

    private static Context context;

    static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
