/*
 * Is the row for a system notice. Its text is read-only through getText, and the public isFirst
 * flag stays false until other code sets it.
 */
package support.core.conversation.model.messages;

import support.core.conversation.domain.messages.Message;

/**
 * A notice from the system (not a person) in the conversation.
 */
public class SystemMessage extends Message {
    private final String text;
    public boolean isFirst;

    public SystemMessage(String text, long createdAt) {
        super(createdAt);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
