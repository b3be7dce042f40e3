/*
 * Is passed to ChatView.updateAdapterState; it is not the delivery enum of the same name in
 * model.messages.
 */
package support.core.conversation.domain.messages;

/**
 * Whether older messages are being loaded into the list.
 */
public enum MessageStatus {
    NONE,
    LOADING
}
