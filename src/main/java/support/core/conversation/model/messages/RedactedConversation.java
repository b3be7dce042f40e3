/*
 * Is one row that stands in for a number of removed conversations. The count is fixed at creation,
 * and the row keeps none of their content.
 */
package support.core.conversation.model.messages;

import support.core.conversation.domain.messages.Message;

/**
 * Stands for conversations whose content was removed.
 */
public class RedactedConversation extends Message {
    public final int redactedCount;

    public RedactedConversation(int redactedCount, long createdAt) {
        super(createdAt);
        this.redactedCount = redactedCount;
    }
}
