// Stand-in for Umeng analytics' MobclickAgent: events go to no analytics service.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
