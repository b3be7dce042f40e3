/*
 * Reports whether the given resources' current configuration lays views out from right to left.
 */
package com.evvorio.android.smooz_app.util.customclasses.appintro.util;

import android.content.res.Resources;
import android.view.View;

public class LayoutDirection {
    public static boolean isRtl(Resources resource){
        return resource.getConfiguration().getLayoutDirection()
                  == View.LAYOUT_DIRECTION_RTL;
    }
}
