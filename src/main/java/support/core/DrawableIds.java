/*
 * Gives the chat code the drawable ids for the bubble and pill backgrounds, each equal to the
 * generated id of the same name. DimensionUtils.setIconWithTint takes such an id with a colour
 * attribute, loads the drawable and tints a mutated copy, so other uses of the same resource keep
 * their colour.
 */
package support.core;

/**
 * Holds drawable resource ids, each copied from the app's R.drawable field of the same name.
 */
public final class DrawableIds {
    public static final int hs__chat_bubble_admin = com.evvorio.android.smooz_app.free.R.drawable.hs__chat_bubble_admin;
    public static final int hs__chat_bubble_rounded = com.evvorio.android.smooz_app.free.R.drawable.hs__chat_bubble_rounded;
    public static final int hs__chat_bubble_user = com.evvorio.android.smooz_app.free.R.drawable.hs__chat_bubble_user;
    public static final int hs__pill = com.evvorio.android.smooz_app.free.R.drawable.hs__pill;
    public static final int hs__pill_small = com.evvorio.android.smooz_app.free.R.drawable.hs__pill_small;
}
