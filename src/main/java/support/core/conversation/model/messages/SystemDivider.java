/*
 * Is an immutable divider row: its flag and its time are set once in the constructor and never
 * change.
 */
package support.core.conversation.model.messages;

import support.core.conversation.domain.messages.Message;

/**
 * The line between two conversations; closed marks the end of the earlier one.
 */
public class SystemDivider extends Message {
    public final boolean closed;

    public SystemDivider(boolean closed, long createdAt) {
        super(createdAt);
        this.closed = closed;
    }
}
