/*
 * Is the row for support's screenshot request. Its text is fixed at creation, while attached
 * starts false and is a public flag that other code sets.
 */
package support.core.conversation.model.messages;

import support.core.conversation.domain.messages.Message;

/**
 * Support asks for a screenshot; attached once the user has sent one.
 */
public class AdminAttachmentMessage extends Message {
    public final String text;
    public boolean attached;

    public AdminAttachmentMessage(String text, long createdAt) {
        super(createdAt);
        this.text = text;
    }
}
