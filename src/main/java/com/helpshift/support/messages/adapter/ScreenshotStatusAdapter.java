/*
 * Renders a screenshot the user sent, along with its delivery state. Bind first maps
 * message.status to a set of values: the footer text and color, image alpha, spoken description,
 * and whether the progress bar, retry button and image tap are active. It then applies them all to
 * the holder in one pass. The holder doubles as the retry click listener and reports its adapter
 * position. Taps on a sent image go through ScreenshotClickListener to the adapter's action
 * listener.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.support.util.ImageUtils;
import com.helpshift.support.views.HSRoundedImageView;

import support.core.AttrIds;
import support.core.LayoutIdentifiers;
import support.core.ResourceIds;
import support.core.ViewIdentifiers;
import support.core.common.TextUtils2;
import support.core.conversation.model.messages.MessageDisplayState;
import support.core.conversation.model.messages.UserAttachmentMessage;

/**
 * A {@link MessageAdapter} for the user attachment screenshot.
 */
public class ScreenshotStatusAdapter extends MessageAdapter<ScreenshotStatusAdapter.ScreenshotStatusViewHolder, UserAttachmentMessage> {

    public ScreenshotStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public ScreenshotStatusViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(LayoutIdentifiers.hs__msg_screenshot_status, parent, false);
        ScreenshotStatusViewHolder holder = new ScreenshotStatusViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ScreenshotStatusViewHolder holder, UserAttachmentMessage message) {
        // The holder is the retry handler and calls onRetryClick with its position; every status
        // except UNSENT_RETRYABLE clears this.
        ScreenshotStatusViewHolder retryClickListener = holder; // can be set to null to disable
        String screenshotPath = message.getImagePath();
        String resolvedText;
        float alpha;
        String messageDescription;
        // The footer uses the theme's secondary text color by default; both unsent states switch
        // it to the error color.
        int dateTextColor = ImageUtils.resolveColorAttr(context, android.R.attr.textColorSecondary);

        // Whether the image is shown depends only on having a path, not on status.
        boolean displayImage = !TextUtils2.isEmpty(screenshotPath);
        boolean displayImageProgress;
        boolean displayImageClick; // enabled when the message can be clicked apart from retry
        boolean displayRetry;

        // Each case assigns every local so that all of them are set before use. Only SENT gets
        // full opacity; every other status is drawn at half opacity.
        switch (message.status) {
            case SENT:
                // Standard sent message
                alpha = 1f;
                resolvedText = message.getDateText();

                // Display progress until image is shown
                displayImageProgress = TextUtils2.isEmpty(screenshotPath);
                // A SENT message without a path shows only the progress bar and cannot be tapped.
                // With a path, the image shows, is tappable, and has no progress bar.
                displayImageClick = !displayImageProgress;

                messageDescription = context.getString(ResourceIds.hs__user_sent_message_voice_over, message.getDateDescription());
                retryClickListener = null;
                displayRetry = false;
                break;
            case SENDING:
                resolvedText = context.getResources().getString(ResourceIds.hs__sending_msg);
                messageDescription = context.getString(ResourceIds.hs__user_sending_message_voice_over);

                // Sending message fade to 50%
                alpha = .5f;

                // Display progress while sending
                displayImageProgress = true;
                displayImageClick = false;

                retryClickListener = null;
                displayRetry = false;
                break;
            case UNSENT_RETRYABLE:
                resolvedText = context.getResources().getString(ResourceIds.hs__sending_fail_msg);
                dateTextColor = ImageUtils.resolveColorAttr(context, AttrIds.hs__errorTextColor);
                messageDescription = context.getString(ResourceIds.hs__user_failed_message_voice_over);

                // Fade to 50%
                alpha = .5f;

                // No image tap
                displayImageProgress = false;
                displayImageClick = false;

                displayRetry = true;
                break;
            case UNSENT_NOT_RETRYABLE:
                resolvedText = context.getResources().getString(ResourceIds.hs__sending_fail_msg);
                dateTextColor = ImageUtils.resolveColorAttr(context, AttrIds.hs__errorTextColor);
                messageDescription = context.getString(ResourceIds.hs__user_failed_message_voice_over);

                // Fade to 50%
                alpha = .5f;

                // No image tap
                displayImageProgress = false;
                displayImageClick = false;

                retryClickListener = null;
                displayRetry = false;
                break;
            // Unknown statuses get no footer text, no progress, no retry and no image tap.
            default:
                resolvedText = null;
                alpha = .5f;
                messageDescription = "";

                retryClickListener = null;

                displayImageProgress = false;
                displayImageClick = false;
                displayRetry = false;
                break;
        }

        MessageDisplayState displayState = message.getDisplayState();

        // The path is set even when empty; visibility then hides the image if there is no path.
        holder.imageView.setImagePath(screenshotPath);
        holder.imageView.setAlpha(alpha);
        setVisible(holder.imageView, displayImage);
        // This visibility is provisional: it is overridden a few lines down by the footer flag.
        holder.dateText.setVisibility(View.VISIBLE);

        // Text and color are written only when the footer will show; a hidden footer may keep
        // values from an earlier bind.
        if(displayState.showFooter()) {
            holder.dateText.setText(resolvedText);
            holder.dateText.setTextColor(dateTextColor);
        }
        setVisible(holder.dateText, displayState.showFooter());

        setVisible(holder.progressBar, displayImageProgress);

        setVisible(holder.retryButton, displayRetry);
        // The retry listener is cleared whenever retry is hidden, so a recycled holder cannot fire
        // a retry for a message that is not retryable.
        if(displayRetry) {
            holder.retryButton.setOnClickListener(retryClickListener);
        } else {
            holder.retryButton.setOnClickListener(null);
        }

        // The image tap listener is rebuilt per bind around the current message, and cleared
        // otherwise, so taps never open an earlier message's image.
        if(displayImageClick) {
            holder.imageView.setOnClickListener(new ScreenshotClickListener(this, message));
        } else {
            holder.imageView.setOnClickListener(null);
        }

        holder.messageLayout.setContentDescription(messageDescription);
    }

    protected final class ScreenshotStatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View messageLayout;
        final HSRoundedImageView imageView;
        private final ProgressBar progressBar;
        final TextView dateText;
        final ImageView retryButton;

        ScreenshotStatusViewHolder(View itemView) {
            super(itemView);
            this.messageLayout = itemView.findViewById(ViewIdentifiers.user_image_message_layout);
            this.progressBar = itemView.findViewById(ViewIdentifiers.upload_attachment_progressbar);
            this.imageView = itemView.findViewById(ViewIdentifiers.user_attachment_imageview);
            this.dateText = itemView.findViewById(ViewIdentifiers.date);
            this.retryButton = itemView.findViewById(ViewIdentifiers.user_message_retry_button);

            // Tints the spinner's indeterminate drawable once, when the holder is created.
            ImageUtils.tintDrawable(context, progressBar.getIndeterminateDrawable());
        }

        @Override
        public void onClick(View v) {
            MessageAdapter.MessageActionListener listener = ScreenshotStatusAdapter.this.listener;
            // Reports the holder's current adapter position rather than the message. RecyclerView
            // gives NO_POSITION (-1) when the position is unknown, and that value is passed on
            // unchanged.
            if (listener != null) listener.onRetryClick(getAdapterPosition());
        }
    }
}
