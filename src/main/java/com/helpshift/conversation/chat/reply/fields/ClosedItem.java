package com.helpshift.conversation.chat.reply.fields;

/**
 * The conversation is closed: no reply is asked for.
 */
public class ClosedItem extends ConversationItem {
}
