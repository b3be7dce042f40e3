// Stand-in for the support-chat SDK's own screen host: the activity Support.showConversation opens. It shows the
// chat screen (com.helpshift.support.conversation.ConversationFragment) with the conversation's history and the
// custom metadata from the intent, and opens the gallery when the screen asks for a screenshot.
package com.helpshift.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evvorio.android.smooz_app.free.R;
import com.helpshift.support.conversation.ConversationFragment;
import com.helpshift.support.fragments.ConversationHostView;
import com.helpshift.support.fragments.ScreenshotType;

public class ConversationActivity extends AppCompatActivity implements ConversationHostView {
    private static final int PICK_SCREENSHOT = 1;

    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hs__conversation_header);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.hs__conversationDetailWrapper);
        setContentView(frame);
        content = frame;
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("show_conv_history", true);
            args.putBundle(Support.EXTRA_METADATA, getIntent().getBundleExtra(Support.EXTRA_METADATA));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hs__conversationDetailWrapper, ConversationFragment.newInstance(args))
                    .commitNow();
        }
    }

    /** The picker hides the rest of the screen from accessibility services while it is expanded. */
    @Override
    public void onValidationError(int importantForAccessibility) {
        content.setImportantForAccessibility(importantForAccessibility);
    }

    @Override
    public void onAccessibilityRestored() {
        content.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    @Override
    public void sendScreenshotEvent(ScreenshotType type, boolean attached) {
        if (!attached) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_SCREENSHOT);
        }
    }
}
