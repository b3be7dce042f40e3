/*
 * Builds option pills into a container: build() inflates one row per option, caps the text width
 * to a share of the screen, tints the pill background and tags the text with its option so the one
 * shared click listener can tell which was tapped. Nothing is removed first, so calling build
 * twice adds every row again.
 */
package com.helpshift.support.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import support.core.conversation.domain.messages.options.OptionInput;
import support.core.util.DimensionUtils;

/**
 * Lays the options out as pills in the container, each in its own row layout, tagged with its option.
 */
public class SelectableOptionsLayout {
    private final Context context;
    private final double parentViewRatio;
    private final int margin;
    private final LinearLayout container;
    private final int optionLayoutId;
    private final int optionTextId;
    private final int backgroundId;
    private final int colorAttr;
    private final List<OptionInput.Option> options;
    private final View.OnClickListener listener;

    public SelectableOptionsLayout(Context context, double parentViewRatio, int margin, LinearLayout container,
                                   int optionLayoutId, int optionTextId, int backgroundId, int colorAttr,
                                   List<OptionInput.Option> options, View.OnClickListener listener) {
        this.context = context;
        this.parentViewRatio = parentViewRatio;
        this.margin = margin;
        this.container = container;
        this.optionLayoutId = optionLayoutId;
        this.optionTextId = optionTextId;
        this.backgroundId = backgroundId;
        this.colorAttr = colorAttr;
        this.options = options;
        this.listener = listener;
    }

    public void build() {
        // Screen width times the ratio, truncated to int, minus the margin on both sides, e.g.
        // 1080 px * 0.75 - 2 * 24 = 762 px.
        int maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * parentViewRatio) - 2 * margin;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (OptionInput.Option option : options) {
            // Inflated against the container for its layout params but not attached yet; it is
            // added at the end of the loop body.
            View row = inflater.inflate(optionLayoutId, container, false);
            TextView text = row.findViewById(optionTextId);
            text.setText(option.title);
            text.setMaxWidth(maxWidth);
            text.setBackgroundResource(backgroundId);
            // mutate() keeps each pill's tint separate from other views sharing the same drawable.
            DimensionUtils.tintDrawable(context, text.getBackground().mutate(), colorAttr);
            // The tag carries the option, so the shared listener reads it back from the clicked
            // view.
            text.setTag(option);
            text.setOnClickListener(listener);
            container.addView(row);
        }
    }
}
