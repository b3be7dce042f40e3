/*
 * Groups the display types and the option class as nested types. ChatItem.OptionsData holds a list
 * of Option, and ChatItem.selectedOption keeps the one the user picked.
 */
package support.core.conversation.domain.messages.options;

/**
 * Options offered for an answer: shown as pills in the list or in the bottom-sheet picker.
 */
public class OptionInput {
    public enum Type {
        PILL,
        PICKER
    }

    /** One option: the text shown and the value sent. */
    public static class Option {
        public final String title;
        /**
         * The value is kept apart from the title, so the text shown need not be what is sent.
         */
        public final String value;

        public Option(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
}
