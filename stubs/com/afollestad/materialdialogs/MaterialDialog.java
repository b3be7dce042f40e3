// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs 0.9 Builder API, plus the 3.x
// constructor), built on android.app.AlertDialog: it shows the title, content, input field, item list and buttons,
// and calls the callbacks back.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialDialog extends DialogBase {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private final Builder builder;
    private EditText inputEditText;

    /** 3.x: an empty dialog, filled in by {@code show { ... }}. */
    public MaterialDialog(Context context) {
        super(context);
        this.builder = null;
    }

    MaterialDialog(final Builder b) {
        super(b.context);
        this.builder = b;
        if (b.title != null) setTitle(b.title);
        boolean body = b.items != null || b.inputCallback != null;
        if (body) {
            int pad = (int) (24 * b.context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(b.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(pad, pad / 2, pad, 0);
            if (b.content != null) {
                TextView contentView = new TextView(b.context);
                contentView.setText(b.content);
                layout.addView(contentView);
            }
            if (b.inputCallback != null) {
                inputEditText = new EditText(b.context);
                if (b.inputType != -1) inputEditText.setInputType(b.inputType);
                inputEditText.setHint(b.inputHint);
                if (b.inputPrefill != null) inputEditText.setText(b.inputPrefill);
                layout.addView(inputEditText);
            }
            if (b.items != null) {
                ListView list = new ListView(b.context);
                list.setAdapter(new ArrayAdapter<>(b.context, android.R.layout.simple_list_item_1, b.items));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (b.listCallback != null) {
                            b.listCallback.onSelection(MaterialDialog.this, view, position, b.items[position]);
                        }
                        dismiss();
                    }
                });
                layout.addView(list);
            }
            setView(layout);
        } else if (b.content != null) {
            setMessage(b.content);
        }
        // An input dialog always gets a positive button, which hands the text to the input callback.
        CharSequence positive = b.positiveText;
        if (positive == null && b.inputCallback != null) positive = b.context.getText(android.R.string.ok);
        addButton(BUTTON_POSITIVE, positive, DialogAction.POSITIVE);
        addButton(BUTTON_NEGATIVE, b.negativeText, DialogAction.NEGATIVE);
        setCancelable(b.cancelable);
    }

    private void addButton(int which, CharSequence text, final DialogAction action) {
        if (text == null) return;
        setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                onButton(action);
            }
        });
    }

    private void onButton(DialogAction action) {
        // A callback given to onNeutral is never called, because no neutral button is ever added
        // here; the library calls it from its neutralText button.
        SingleButtonCallback callback = action == DialogAction.POSITIVE ? builder.onPositive
                : action == DialogAction.NEGATIVE ? builder.onNegative : builder.onNeutral;
        if (callback != null) callback.onClick(this, action);
        if (action == DialogAction.POSITIVE && builder.inputCallback != null) {
            builder.inputCallback.onInput(this, inputEditText.getText());
        }
        if (builder.onAny != null) builder.onAny.onClick(this, action);
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence[] items;
        ListCallback listCallback;
        CharSequence inputHint;
        CharSequence inputPrefill;
        InputCallback inputCallback;
        int inputType = -1;
        boolean cancelable = true;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        SingleButtonCallback onNeutral;
        SingleButtonCallback onAny;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder items(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            this.onAny = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
