// Stand-in for AMap's MapsInitializer (AMap service not rebuilt): the privacy flags the location client checks.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {

    private static boolean shown, agreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        shown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        agreed = isAgree;
    }

    /** True once the privacy terms were shown and agreed to. */
    public static boolean isPrivacyAgreed() {
        return shown && agreed;
    }
}
