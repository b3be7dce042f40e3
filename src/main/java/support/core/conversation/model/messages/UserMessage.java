/*
 * Is the row for text the user typed. The text is fixed, while status and isRedacted, which starts
 * false, are public fields changed in place.
 */
package support.core.conversation.model.messages;

import support.core.conversation.domain.messages.Message;

/**
 * A text the user sent.
 */
public class UserMessage extends Message {
    public final String text;
    public boolean isRedacted;
    public MessageStatus status;

    public UserMessage(String text, MessageStatus status, long createdAt) {
        super(createdAt);
        this.text = text;
        this.status = status;
    }

    public MessageStatus getStatus() {
        return status;
    }
}
