/*
 * Serves as the base of every conversation row. It fixes the creation time in milliseconds and
 * formats that time for the row's footer and for its longer description.
 */
package support.core.conversation.domain.messages;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import support.core.common.dates.DateFormatBuilder;
import support.core.conversation.model.messages.MessageDisplayState;

/**
 * A row of the conversation, with the time it was created and how its bubble is drawn.
 */
public abstract class Message {
    public final long createdAt;
    /**
     * Every row starts unrounded with its footer shown. Because MessageDisplayState is immutable,
     * other code changes a row's look by assigning a new instance here.
     */
    public MessageDisplayState displayState = new MessageDisplayState(false, true);

    protected Message(long createdAt) {
        this.createdAt = createdAt;
    }

    public MessageDisplayState getDisplayState() {
        return displayState;
    }

    public String getDateText() {
        // Gives the hour from 00 to 23 and the minutes in the default time zone, for example 09:05
        // or 21:40; a new formatter is built on each call.
        return DateFormatBuilder.create("HH:mm", Locale.getDefault()).format(new Date(createdAt));
    }

    public String getDateDescription() {
        // Gives a long date and a short time in the default locale, which is fuller than the
        // footer text.
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(createdAt));
    }
}
