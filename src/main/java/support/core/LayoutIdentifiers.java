/*
 * Gives the chat code the layout ids for the rows of the conversation list and for the labelled
 * reply box, each equal to the generated id of the same name. Most of the names match the message
 * models in this package: the publish id with PublishIdMessage, the redacted conversation with
 * RedactedConversation, the divider with SystemDivider, the system layout with SystemMessage, the
 * user text with UserMessage, and the selectable option layouts with ChatItem.
 */
package support.core;

/**
 * Holds layout resource ids, each copied from the app's R.layout field of the same name.
 */
public final class LayoutIdentifiers {
    public static final int hs__conversational_labelledreplyboxview = com.evvorio.android.smooz_app.free.R.layout.hs__conversational_labelledreplyboxview;
    public static final int hs__msg_publish_id_layout = com.evvorio.android.smooz_app.free.R.layout.hs__msg_publish_id_layout;
    /**
     * The screenshot request and screenshot status layouts match AdminAttachmentMessage and
     * UserAttachmentMessage by name.
     */
    public static final int hs__msg_request_screenshot = com.evvorio.android.smooz_app.free.R.layout.hs__msg_request_screenshot;
    public static final int hs__msg_screenshot_status = com.evvorio.android.smooz_app.free.R.layout.hs__msg_screenshot_status;
    public static final int hs__msg_system_conversation_redacted_layout = com.evvorio.android.smooz_app.free.R.layout.hs__msg_system_conversation_redacted_layout;
    public static final int hs__msg_system_divider_layout = com.evvorio.android.smooz_app.free.R.layout.hs__msg_system_divider_layout;
    public static final int hs__msg_system_layout = com.evvorio.android.smooz_app.free.R.layout.hs__msg_system_layout;
    public static final int hs__msg_txt_user = com.evvorio.android.smooz_app.free.R.layout.hs__msg_txt_user;
    public static final int hs__msg_user_selectable_option = com.evvorio.android.smooz_app.free.R.layout.hs__msg_user_selectable_option;
    public static final int hs__msg_user_selectable_options_container = com.evvorio.android.smooz_app.free.R.layout.hs__msg_user_selectable_options_container;
}
