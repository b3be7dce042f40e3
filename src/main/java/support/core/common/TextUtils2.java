/*
 * Holds one static check on user text, in a class that cannot be created.
 */
package support.core.common;

public final class TextUtils2 {
    private TextUtils2() {
    }

    /** True for null, empty or only white space. */
    public static boolean isEmpty(CharSequence text) {
        // trim strips chars up to U+0020, so tabs and line breaks alone count as empty.
        return text == null || text.toString().trim().length() == 0;
    }
}
