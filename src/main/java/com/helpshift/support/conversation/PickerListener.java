/*
 * Receives picker events: onSearchTextChanged from the search field, and onValidationError and
 * onAccessibilityRestored as the sheet switches layouts.
 */
package com.helpshift.support.conversation;

import com.helpshift.conversation.options.ConversationSession;

public interface PickerListener {

    void onReplyAdded(ConversationSession option, boolean hasDescription);

    void onValidationError(int importantForAccessibilityNoHideDescendants);

    void onSearchTextChanged(String text);

    void onAccessibilityRestored();
}
