/*
 * Holds both ids as public final fields, set once. The constructor takes them as given, so nothing
 * here stops either one being null.
 */
package support.core.conversation.domain;

/**
 * The ids of the current conversation: issueId once the first message is filed, preissueId before that.
 */
public class IssueInfo {
    public final String issueId;
    public final String preissueId;

    public IssueInfo(String issueId, String preissueId) {
        this.issueId = issueId;
        this.preissueId = preissueId;
    }
}
