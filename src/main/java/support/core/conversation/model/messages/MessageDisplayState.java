/*
 * Is an immutable pair of drawing flags. To change how a row looks, other code assigns a new
 * instance to Message.displayState, which starts every row as (false, true).
 */
package support.core.conversation.model.messages;

/**
 * How a message row is drawn: a rounded bubble (one following another from the same side) and whether the
 * date footer shows.
 */
public class MessageDisplayState {
    private final boolean rounded;
    private final boolean footer;

    public MessageDisplayState(boolean rounded, boolean footer) {
        this.rounded = rounded;
        this.footer = footer;
    }

    public boolean isRounded() {
        return rounded;
    }

    public boolean showFooter() {
        return footer;
    }
}
