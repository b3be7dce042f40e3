/*
 * Is the row for the conversation's public id, which is set once. isFirst starts false and is a
 * public flag that other code sets.
 */
package support.core.conversation.model.messages;

import support.core.conversation.domain.messages.Message;

/**
 * The conversation's public id, shown at its top.
 */
public class PublishIdMessage extends Message {
    public final String publishId;
    public boolean isFirst;

    public PublishIdMessage(String publishId, long createdAt) {
        super(createdAt);
        this.publishId = publishId;
    }
}
