package com.helpshift.conversation.chat.reply.fields;

/**
 * What the reply box asks for next; see ReplyFieldItem and ClosedItem.
 */
public abstract class ConversationItem {
}
