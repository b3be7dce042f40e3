/*
 * Lists the kinds of conversation event for analytics; there is only one.
 */
package support.core.analytics;

public enum ConversationEventType {
    REPORTED_ISSUE
}
