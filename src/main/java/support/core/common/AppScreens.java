package support.core.common;

/**
 * Holds the screen names as a nested enum in a class that cannot be created; CONVERSATION is the
 * only name.
 */
public final class AppScreens {
    private AppScreens() {
    }

    public enum ScreenName {
        CONVERSATION
    }
}
