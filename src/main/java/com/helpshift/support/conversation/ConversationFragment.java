/*
 * Conversation screen fragment that creates a presenter and a PickerView reply box, then forwards
 * UI events from the reply box to the presenter. onViewCreated stores the show_conv_history
 * argument before calling the base method, and createController passes that flag to SupportCore's
 * presenter factory. From onResume until onPause it holds a ConnectivityReceiver registered for
 * connectivity broadcasts. On each resume it starts an analytics session and sets the screen name,
 * and it reports an issue event when there is no issue id. Several calls cast the inherited
 * session field to ChatPresenter and the replyBox field to ChatController, so both must really be
 * of those types.
 */
package com.helpshift.support.conversation;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.support.fragments.ConversationHostView;

import support.core.LayoutIdentifiers;
import support.core.ViewIdentifiers;
import support.core.analytics.ConversationEventType;
import support.core.common.AppScreens;
import support.core.common.TextUtils2;
import support.core.conversation.domain.ChatController;
import support.core.conversation.domain.IssueInfo;
import support.core.conversation.model.messages.ChatItem;
import support.core.conversation.domain.messages.Message;
import support.core.conversation.domain.messages.options.OptionInput;
import support.core.conversation.presenter.ChatPresenter;
import com.helpshift.conversation.options.ConversationSession;
import support.core.network.ConnectivityReceiver;
import support.core.platform.SupportCore;

import java.util.HashMap;

public class ConversationFragment extends BaseConversationFragment implements ConnectivityReceiver.ConnectivityListener,
    PickerListener {

    /**
     * Sets the bundle as the fragment's arguments. onViewCreated reads show_conv_history from it,
     * and a missing key reads as false.
     */
    static public ConversationFragment newInstance(final Bundle bundle) {
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * A new receiver is created in every onResume and unregistered in every onPause, so it only
     * receives broadcasts while the fragment is resumed.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Copied from the arguments in onViewCreated and passed on to the presenter factory in
     * createController.
     */
    private boolean showHistory;

    @Override
    public void refreshConversation() {
        ((ChatPresenter)session).refresh();
    }

    @Override
    public void onPause() {
        // Undoes the two steps of onResume. unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered, so this depends on onResume having registered it
        // first.
        connectivityReceiver.removeListener(this);
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume builds a new receiver, so the receiver unregistered in the previous onPause
        // is never registered again.
        connectivityReceiver = new ConnectivityReceiver(getContext());
        connectivityReceiver.addListener(this);

        getActivity().registerReceiver(
                connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        );

        SupportCore.getInstance().getAnalytics().startSession();
        final IssueInfo issueInfo = session.issueManager.getIssueInfo();
        final String issueId = issueInfo.issueId;
        final String preissueId = issueInfo.preissueId;

        // With no issue id yet, a REPORTED_ISSUE event is sent. If a pre-issue id exists it goes
        // with the event under preissue_id; otherwise the event data is null. For example, an
        // empty issueId with preissueId "p1" sends {preissue_id=p1}.
        if (TextUtils2.isEmpty(issueId)) {
            HashMap<String, Object> issueData = null;
            if (!TextUtils2.isEmpty(preissueId)) {
                issueData = new HashMap<>();
                issueData.put("preissue_id", preissueId);
            }
            session.sendEvent(ConversationEventType.REPORTED_ISSUE, issueData);
        }

        SupportCore.getInstance().getAnalytics().setScreen(AppScreens.ScreenName.CONVERSATION);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // getArguments() must not be null here, so the fragment needs arguments, as newInstance
        // provides. The flag is read before the base onViewCreated runs.
        showHistory = getArguments().getBoolean("show_conv_history");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void createController() {
        // The reply box is passed to the presenter as its ChatController, together with the stored
        // history flag and the conversation config.
        session = SupportCore.getInstance().createPresenter(
                showHistory,
                conversationConfig,
                ((ChatController) replyBox),
                chatListener
        );
    }

    @Override
    protected void inflateReplyBox(final View rootView) {
        // The stub's layout must be set before inflate() is called; afterwards the stub has been
        // replaced in the hierarchy and setting it no longer has any effect.
        final ViewStub replyBoxStub = rootView.findViewById(ViewIdentifiers.replyBoxViewStub);
        replyBoxStub.setLayoutResource(LayoutIdentifiers.hs__conversational_labelledreplyboxview);
        replyBoxStub.inflate();
    }

    @Override
    public void onSendClicked() {
        session.sendMessage();
    }

    public boolean hasMessages() {
        return ((ChatController)replyBox).hasMessages();
    }

    @Override
    public void onConnectingClicked() {
        ((ChatPresenter)session).loadMore();
    }

    @Override
    protected void createReplyBox(final RecyclerView recyclerView,
                                                      final View bannerView,
                                            final View jumpButtonContainer,
                                            final View newMessageIndicator) {
        // The fragment is passed twice, so it fills two of the reply box's listener roles. It also
        // supplies the root view and the host view.
        replyBox = new PickerView(
                getContext(),
                recyclerView,
                getView(),
                bannerView,
                this,
                jumpButtonContainer,
                newMessageIndicator,
                getHostView(),
                this
        );
    }

    @Override
    public void onSearchTextChanged(final String query) {
        ((ChatPresenter)session).setSearchText(query);
    }

    @Override
    public void onIssueUpdated(final ChatItem item, final OptionInput.Type type, boolean showReOpenOption) {
        ((ChatPresenter)session).updateIssue(item, type, showReOpenOption);
    }

    @Override
    public void uploadAttachment(final Message message, final String filePath, final String attachmentName) {
        // The callback holds the message and file path, so the presenter can match the upload
        // result to the message that started it.
        getAttachmentUploader().upload(
                filePath,
                attachmentName,
                new ConversationCallback(this, message, filePath)
        );
    }

    @Override
    public void onReplyAdded(final ConversationSession session, final boolean intro) {
        ((ChatPresenter)this.session).onReplyAdded(session, intro);
    }

    @Override
    public void onValidationError(final int errorCode) {
        // getHostView() may return null, and the validation error is then dropped silently.
        final ConversationHostView hostView = getHostView();
        if (hostView != null) {
            hostView.onValidationError(errorCode);
        }
    }

    @Override
    public void onSubmitCsat() {
        ((ChatPresenter)session).submitCsat();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((ChatController)replyBox).onUserTyping();
        // The reply box is told the user is typing before the base class handles the text change.
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void onAccessibilityRestored() {
        // Like onValidationError, this does nothing when there is no host view.
        final ConversationHostView hostView = getHostView();
        if (hostView != null) {
            hostView.onAccessibilityRestored();
        }
    }
}
