/*
 * Immutable value holding one typed reply field's settings: all five values are fixed in the
 * constructor and read straight from the public final fields, with no checks or defaults applied.
 */
package com.helpshift.conversation.chat.reply.fields;

/**
 * A typed reply field: label and hint shown over the input, the keyboard (1 text, 2 email, 3 number, 4 date)
 * and the skip label.
 */
public class ReplyFieldItem extends ConversationItem {
    public final String label;
    public final String hint;
    public final int keyboard;
    public final boolean hideSkip;
    public final String skipLabel;

    public ReplyFieldItem(String label, String hint, int keyboard, boolean hideSkip, String skipLabel) {
        this.label = label;
        this.hint = hint;
        this.keyboard = keyboard;
        this.hideSkip = hideSkip;
        this.skipLabel = skipLabel;
    }
}
