/*
 * Lists the errors shown to the user. Each one is tied to the app's string resource for its
 * message, and callers reach that resource through ErrorInfo.getMessageResId rather than through
 * the enum itself.
 */
package support.core.common.errors;

public enum ErrorCode implements ErrorInfo {
    FILE_NOT_FOUND(com.evvorio.android.smooz_app.free.R.string.hs__file_not_found),
    NO_APPS_FOR_OPENING_ATTACHMENT(com.evvorio.android.smooz_app.free.R.string.hs__could_not_open_attachment_msg);

    private final int messageResId;

    ErrorCode(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public int getMessageResId() {
        return messageResId;
    }
}
