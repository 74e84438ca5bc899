package com.tencent.tmgp.yiqiangdeshi;

import android.widget.Toast;

public class AppUtils {
    /**
     * 在UI线程中显示Toast，可在任意线程调用
     */
    public static void showToast(final String msg) {
        AppActivity.content.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.content, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
