// Stand-in for TopOn's ad SDK (no real ads): its start; ads load only once it is started.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static boolean inited;

    public static void init(Context context, String appId, String appKey) {
        Log.d("ATSDK", "init " + appId);
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}
