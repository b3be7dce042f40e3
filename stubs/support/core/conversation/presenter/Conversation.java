// Stand-in for the support-chat SDK's stored conversation (no support server exists here): the messages, the
// issue's ids, the events sent for it and the custom metadata given with it, kept in memory for the process.
package support.core.conversation.presenter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import support.core.conversation.domain.messages.Message;

public class Conversation {
    public final List<Message> messages = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    public String issueId;
    public String preissueId;
    public Bundle metadata = new Bundle();
    public boolean csatSubmitted;
    private int issueCount;

    /** The first message sent files the issue; its id counts up from 1. */
    void fileIssue() {
        if (issueId == null) {
            issueId = String.valueOf(++issueCount);
            preissueId = null;
        }
    }

    /** Before any message is sent the conversation is a pre-issue with an id of its own. */
    void ensurePreissue() {
        if (issueId == null && preissueId == null) preissueId = UUID.randomUUID().toString();
    }
}
