/*
 * Is the question row. It carries its options in one immutable OptionsData, plus the user's
 * choice, which can change. The fields of OptionsData match the header, hideSkip and skipText
 * parameters of ChatController.showPicker.
 */
package support.core.conversation.model.messages;

import java.util.List;

import support.core.conversation.domain.messages.Message;
import support.core.conversation.domain.messages.options.OptionInput;

/**
 * A question with options for the user to choose from, shown as pills in the list.
 */
public class ChatItem extends Message {
    /**
     * Final, so the question and its options stay fixed; only selectedOption changes, and it stays
     * null until the user picks.
     */
    public final OptionsData optionsData;
    /** The option the user chose, once chosen. */
    public OptionInput.Option selectedOption;

    public ChatItem(OptionsData optionsData, long createdAt) {
        super(createdAt);
        this.optionsData = optionsData;
    }

    public static class OptionsData {
        public final String header;
        public final List<OptionInput.Option> options;
        public final boolean hideSkip;
        public final String skipText;

        public OptionsData(String header, List<OptionInput.Option> options, boolean hideSkip, String skipText) {
            this.header = header;
            // The list is stored as given, not copied, so the caller's later changes to it show
            // through here.
            this.options = options;
            this.hideSkip = hideSkip;
            this.skipText = skipText;
        }
    }
}
