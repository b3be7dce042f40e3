/*
 * Holds the two list states that ChatView.setConversationState takes.
 */
package support.core.conversation.domain.messages;

/**
 * The conversation's state as the list shows it; NONE while it is open for replies.
 */
public enum MessageState {
    NONE,
    CLOSED
}
