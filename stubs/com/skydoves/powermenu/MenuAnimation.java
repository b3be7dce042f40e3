// Stand-in for com.skydoves.powermenu.MenuAnimation (PowerMenu): how the pop-up menu appears.
package com.skydoves.powermenu;

public enum MenuAnimation {
    /**
     * Platform styles stand in for the library's own animations.
     */
    SHOWUP_TOP_RIGHT(android.R.style.Animation_Toast),
    SHOW_UP_CENTER(android.R.style.Animation_Dialog);

    final int style;

    MenuAnimation(int style) {
        this.style = style;
    }
}
