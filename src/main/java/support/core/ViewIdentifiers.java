/*
 * Gives the chat code the view ids used inside its row and screen layouts, each equal to the
 * generated id of the same name. The same int is what findViewById takes, so a view is found by
 * the id it carries in its layout. The prefixes group the views by the row or part of the screen
 * they are named for.
 */
package support.core;

/**
 * Holds id resource ids, each copied from the app's R.id field of the same name.
 */
public final class ViewIdentifiers {
    /**
     * The admin_ ids and agent_screenshot_request_message_layout are named for the parts of the
     * screenshot request row, whose request text AdminAttachmentMessage holds.
     */
    public static final int admin_attach_screenshot_button = com.evvorio.android.smooz_app.free.R.id.admin_attach_screenshot_button;
    public static final int admin_attachment_request_text = com.evvorio.android.smooz_app.free.R.id.admin_attachment_request_text;
    public static final int admin_date_text = com.evvorio.android.smooz_app.free.R.id.admin_date_text;
    public static final int admin_message = com.evvorio.android.smooz_app.free.R.id.admin_message;
    public static final int agent_screenshot_request_message_layout = com.evvorio.android.smooz_app.free.R.id.agent_screenshot_request_message_layout;
    /**
     * The conversation_ ids are named for the closed, redacted and divider rows. Those rows are
     * drawn from SystemDivider and RedactedConversation.
     */
    public static final int conversation_closed_view = com.evvorio.android.smooz_app.free.R.id.conversation_closed_view;
    public static final int conversation_redacted_view = com.evvorio.android.smooz_app.free.R.id.conversation_redacted_view;
    public static final int conversations_divider = com.evvorio.android.smooz_app.free.R.id.conversations_divider;
    public static final int date = com.evvorio.android.smooz_app.free.R.id.date;
    /**
     * These two ids are named for the reply box's text field and its send button.
     * ChatView.getMessageText, enableSendButton and disableSendButton act on that reply box.
     */
    public static final int hs__messageText = com.evvorio.android.smooz_app.free.R.id.hs__messageText;
    public static final int hs__sendMessageBtn = com.evvorio.android.smooz_app.free.R.id.hs__sendMessageBtn;
    public static final int issue_publish_id_label = com.evvorio.android.smooz_app.free.R.id.issue_publish_id_label;
    /**
     * The options_ and selectable_ ids are named for the option rows of a ChatItem: its header,
     * each option's text and the skip choice.
     */
    public static final int options_header = com.evvorio.android.smooz_app.free.R.id.options_header;
    public static final int options_message_view = com.evvorio.android.smooz_app.free.R.id.options_message_view;
    public static final int relativeLayout1 = com.evvorio.android.smooz_app.free.R.id.relativeLayout1;
    public static final int replyBoxViewStub = com.evvorio.android.smooz_app.free.R.id.replyBoxViewStub;
    public static final int scroll_jump_button = com.evvorio.android.smooz_app.free.R.id.scroll_jump_button;
    public static final int selectable_option_skip = com.evvorio.android.smooz_app.free.R.id.selectable_option_skip;
    public static final int selectable_option_text = com.evvorio.android.smooz_app.free.R.id.selectable_option_text;
    public static final int selectable_options_container = com.evvorio.android.smooz_app.free.R.id.selectable_options_container;
    public static final int system_message = com.evvorio.android.smooz_app.free.R.id.system_message;
    /**
     * The user_ ids and upload_attachment_progressbar are named for the user's text and image
     * rows. Their status comes from UserMessage and UserAttachmentMessage.
     */
    public static final int upload_attachment_progressbar = com.evvorio.android.smooz_app.free.R.id.upload_attachment_progressbar;
    public static final int user_attachment_imageview = com.evvorio.android.smooz_app.free.R.id.user_attachment_imageview;
    public static final int user_date_text = com.evvorio.android.smooz_app.free.R.id.user_date_text;
    public static final int user_image_message_layout = com.evvorio.android.smooz_app.free.R.id.user_image_message_layout;
    public static final int user_message_container = com.evvorio.android.smooz_app.free.R.id.user_message_container;
    public static final int user_message_retry_button = com.evvorio.android.smooz_app.free.R.id.user_message_retry_button;
    public static final int user_message_text = com.evvorio.android.smooz_app.free.R.id.user_message_text;
    public static final int user_text_message_layout = com.evvorio.android.smooz_app.free.R.id.user_text_message_layout;
}
