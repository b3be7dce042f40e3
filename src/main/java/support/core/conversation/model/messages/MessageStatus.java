/*
 * Gives the delivery state held by UserMessage and UserAttachmentMessage. It runs from SENDING to
 * SENT, or to an unsent state that may or may not be retried.
 */
package support.core.conversation.model.messages;

/**
 * Delivery status of a message the user sent.
 */
public enum MessageStatus {
    SENDING,
    SENT,
    UNSENT_RETRYABLE,
    UNSENT_NOT_RETRYABLE
}
