/*
 * Gives the chat code the app's theme attribute ids under their own names; each constant equals
 * the generated attribute id it copies, and DimensionUtils.resolveColorAttr takes such an id to
 * read the colour from the current theme.
 */
package support.core;

/**
 * Holds attr resource ids, each copied from the app's R.attr field of the same name.
 */
public final class AttrIds {
    public static final int hs__chatBubbleAdminBackgroundColor = com.evvorio.android.smooz_app.free.R.attr.hs__chatBubbleAdminBackgroundColor;
    public static final int hs__chatBubbleUserBackgroundColor = com.evvorio.android.smooz_app.free.R.attr.hs__chatBubbleUserBackgroundColor;
    public static final int hs__errorTextColor = com.evvorio.android.smooz_app.free.R.attr.hs__errorTextColor;
    public static final int hs__selectableOptionColor = com.evvorio.android.smooz_app.free.R.attr.hs__selectableOptionColor;
}
