/*
 * Gives the chat code two dimension resource ids under their generated names; each equals the
 * generated id, so it can be passed to the resources to read the size.
 */
package support.core;

/**
 * Holds dimen resource ids, each copied from the app's R.dimen field of the same name.
 */
public final class DimenIds {
    public static final int activity_horizontal_margin_medium = com.evvorio.android.smooz_app.free.R.dimen.activity_horizontal_margin_medium;
    public static final int hs__screen_to_conversation_view_ratio = com.evvorio.android.smooz_app.free.R.dimen.hs__screen_to_conversation_view_ratio;
}
