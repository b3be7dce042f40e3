/*
 * Lets any error kind, such as the ErrorCode enum, hand over the string resource to show.
 */
package support.core.common.errors;

/**
 * An error shown to the user, by its message resource.
 */
public interface ErrorInfo {
    int getMessageResId();
}
