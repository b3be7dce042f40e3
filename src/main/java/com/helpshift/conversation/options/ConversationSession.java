/*
 * Immutable pair of option text and value, set once in the constructor; OptionsAdapter shows the
 * title and passes the whole object on when tapped.
 */
package com.helpshift.conversation.options;

/**
 * One option offered in the bottom-sheet picker: the text shown and the value sent when it is chosen.
 */
public class ConversationSession {
    public final String title;
    public final String value;

    public ConversationSession(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
