/*
 * Host activity contract; BaseConversationFragment obtains it by casting its activity, and gets
 * null if the activity does not implement it.
 */
package com.helpshift.support.fragments;

/**
 * The screen that hosts the conversation: it is told when the picker hides the rest of the screen from
 * accessibility services and when it gives it back.
 */
public interface ConversationHostView extends ConversationEventListener {
    void onValidationError(int importantForAccessibility);

    void onAccessibilityRestored();
}
