/*
 * Is the row for a screenshot the user sent. The path and the delivery status are public and can
 * change in place, so one row can go from SENDING to SENT, or to an unsent state, without being
 * replaced by a new object.
 */
package support.core.conversation.model.messages;

import support.core.conversation.domain.messages.Message;

/**
 * A screenshot the user attached; the path is empty until the file is at hand.
 */
public class UserAttachmentMessage extends Message {
    public String imagePath;
    public MessageStatus status;

    public UserAttachmentMessage(String imagePath, MessageStatus status, long createdAt) {
        super(createdAt);
        this.imagePath = imagePath;
        this.status = status;
    }

    public String getImagePath() {
        return imagePath;
    }
}
