package com.evvorio.android.smooz_app.util;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * This class provides a touch movement method that recognizes when a {@link ClickableSpan} has been long-pressed.
 * The long-press callback happens after a delay when the user starts a touch on a link and keeps his/her
 * finger on the link. The link click action is called when the user taps on it and his/her finger stays on the link
 * for less than the long-press delay.
 * <p>
 *     The long-press detection also happens for styled text with {@link ClickableSpan}s in it.
 * </p>
 */
public class LinkTouchMovement extends LinkMovementMethod
{
    /** The callback for when a link is clicked. */
    public interface ClickListener
    {
        /** Implement this method and return true if you want to process the click by yourself and not by the
         * span. In that case, don't forget to call onClick() on the span if needed.
         *
         * @param textView  the view that has been clicked.
         * @param url       the url of clicked link, or the text of the span if it is not a URLSpan.
         * @return          true if the click is fully intercepted, or false if the click should
         *                  still use the span's onClick() to be handled.
         */
        boolean accept(TextView textView, String url);
    }

    /** The callback for filtering interception.*/
    public interface InterceptFilter
    {
        /**Implement this method and return true (when it is relevant) if you want to handle the link by yourself
         * when the link click mechanism is triggered by a long-press.
         * Any other case, just return false to let the span's onClick() method be called normally.
         *
         * @param textView  the view that contains the link that is long-pressed.
         * @param url       the url of the link that has been long-pressed.
         * @return          true if you intercept the click, false if the onClick() method of the span must be called
         *                  normally.
         */
        boolean accept(TextView textView, String url);
    }

    /** Describes a clicked span together with its URL, or its text when it is not a {@link URLSpan}. */
    protected static class SpanInfo
    {
        private ClickableSpan span;
        private String url;

        private SpanInfo(ClickableSpan span, String url)
        {
            this.span = span;
            this.url = url;
        }

        /**Extracts the individual fields describing the link that has been clicked.
         *
         * @return  the instance of this class describing the link (containing the {@link ClickableSpan} and the URL if
         *          needed).
         */
        protected static SpanInfo of(TextView textView, ClickableSpan span)
        {
            // The view's text must be Spanned and must still contain the span, because the start
            // and end of a non-URL span are read from it.
            Spanned sp = (Spanned) textView.getText();
            String url = (span instanceof URLSpan) ? ((URLSpan) span).getURL() :
                    sp.subSequence(sp.getSpanStart(span), sp.getSpanEnd(span)).toString();
            return new SpanInfo(span, url);
        }

        String getUrl()
        {
            return url;
        }

        ClickableSpan getSpan()
        {
            return span;
        }
    }

    /** The runnable used in case of a long-press callback. */
    protected static final class LongPressRunnable implements Runnable
    {
        /**
         * Must be set before the runnable is posted; scheduleLongPress always sets it first.
         */
        private Action action;

        public void setAction(Action action)
        {
            this.action = action;
        }

        @Override
        public void run()
        {
            action.onLongPress();
        }

        /** The action interface to perform when this runnable is called back after a long-press on the {@link TextView}. */
        interface Action
        {
            void onLongPress();
        }
    }

    /** The shared instance on which setting a click listener is refused. See {@link #setClickListener(ClickListener)}. */
    private static LinkTouchMovement sDefaultInstance;

    private ClickListener clickListener;

    private InterceptFilter interceptFilter;

    private boolean hasHighlight;

    private ClickableSpan lastSpan;

    /**
     * Hash of the view whose auto-link mask was last cleared; the mask is cleared again only when
     * a view with another hash is touched.
     */
    private int lastViewHash;

    private LongPressRunnable longPressRunnable;

    /**
     * Set by LongPressAction when the long-press fires; reset at the end of every gesture.
     */
    boolean longPressFired;

    private final RectF lineBounds = new RectF();

    /** Protected constructor, use {@link #newInstance()}. */
    protected LinkTouchMovement()
    {
    }

    /**
     * Ends a gesture by clearing the long-press flag, the highlight and any pending long-press
     * callback.
     */
    private void resetTouch(TextView textView)
    {
        longPressFired = false;
        clearHighlight(textView);
        cancelLongPress(textView);
    }

    protected void clearHighlight(TextView textView)
    {
        if (!hasHighlight)
            return;
        hasHighlight = false;
        Spannable buffer = (Spannable) textView.getText();
        // Removes every BackgroundColorSpan in the text, not only the one added by highlightSpan.
        BackgroundColorSpan[] spans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan sp : spans)
            buffer.removeSpan(sp);
        textView.setText(buffer);
        Selection.removeSelection(buffer);
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event)
    {
        // We are now inside a touchable view, hence we erase the autoLinkMask for this view
        if (lastViewHash != textView.hashCode())
        {
            lastViewHash = textView.hashCode();
            // highlightSpan and clearHighlight call setText, which would re-run auto-linking on
            // the text while this mask is set.
            textView.setAutoLinkMask(0);
        }

        // We check if a clickable span is touched and get the handle on it
        ClickableSpan currentSpan = findClickableSpan(textView, text, event);
        // Taken from the span under the current event; every return value below depends on it.
        boolean hasClickableSpan = (currentSpan != null);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (currentSpan != null)
                    highlightSpan(textView, currentSpan, text);
                // A long-press is scheduled only when an InterceptFilter is set. Without one,
                // holding a link only leads to the normal click on release.
                if (hasClickableSpan && interceptFilter != null)
                    scheduleLongPress(textView, new LongPressAction(this, textView, currentSpan));

                // Keep track of this span to know if the next action is an UP or a MOVE
                lastSpan = currentSpan;
                return hasClickableSpan;

            case MotionEvent.ACTION_MOVE:
                // Sliding onto another span or off the link drops the pending long-press.
                if (currentSpan != lastSpan)
                    cancelLongPress(textView);

                // After a long-press the highlight stays cleared for the rest of the gesture.
                if (!longPressFired)
                {
                    if (currentSpan == null)
                        clearHighlight(textView);
                    else
                        highlightSpan(textView, currentSpan, text);
                }
                return hasClickableSpan;

            case MotionEvent.ACTION_UP:
                // Click is triggered if no long-press and the finger is in the span when released
                if (!longPressFired && hasClickableSpan && currentSpan == lastSpan)
                    dispatchClick(textView, currentSpan);
                // Runs on every release, click or not, so the next gesture starts with no flag,
                // highlight or pending callback.
                resetTouch(textView);
                return hasClickableSpan;

            case MotionEvent.ACTION_CANCEL:
                // No break: a cancel is cleaned up and then reported as not handled, like any
                // other action.
                resetTouch(textView);
            default:
                return false;
        }
    }

    /** Initializes a new instance of this class. */
    public static LinkTouchMovement newInstance()
    {
        return new LinkTouchMovement();
    }

    /** Sets a click listener on this instance.
     * <b>WARNING</b> Setting a listener on the shared default instance is refused with an
     * {@link UnsupportedOperationException}, to avoid memory leaks.
     */
    public LinkTouchMovement setClickListener(ClickListener listener)
    {
        // The shared instance refuses listeners. Other instances accept null to remove one, and
        // they return this so calls can be chained.
        if (this == sDefaultInstance)
        {
            throw new UnsupportedOperationException("Setting a click listener on the instance returned by getInstance()"
                    + " is not supported to avoid memory leaks. Please use newInstance() or any of the linkify() "
                    + "methods instead.");
        }

        clickListener = listener;
        return this;
    }

    /** Finds the {@link ClickableSpan} from a given view and link text at position given by the {@link MotionEvent}.
     *
     * @return  the {@link ClickableSpan} found, or null if no span found at the position.
     */
    protected ClickableSpan findClickableSpan(TextView textView, Spannable text, MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates: a touch at x 120 with 16 px left
        // padding and 30 px scrolled gives 134.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        // Both lookups clamp to the nearest line and offset, so a touch below the text or past a
        // line end still yields an offset; the bounds check rejects those.
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Check horizontally
        lineBounds.left = layout.getLineLeft(line);
        lineBounds.top  = layout.getLineTop(line);

        // The rectangle covers only the text on the line, from its left edge across its width, not
        // the full view width.
        lineBounds.right = layout.getLineWidth(line) + lineBounds.left;
        lineBounds.bottom = layout.getLineBottom(line);
        if (!lineBounds.contains(x, y))
            return null;

        // Check if a span is here.
        ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);
        for (Object span : link)
        {
            if (span instanceof ClickableSpan)
                return (ClickableSpan) span;
        }

        return null;
    }

    /** Dispatches a link click after a long-press. It bypasses the {@link ClickListener}
     * and offers the {@link InterceptFilter} the chance to handle it otherwise.
     *
     * @param textView      the view where the link has been long-clicked.
     * @param span          the span to be clicked.
     */
    protected void dispatchInterceptedClick(TextView textView, ClickableSpan span)
    {
        // Without an InterceptFilter, or when it returns false, the span's own onClick runs.
        SpanInfo info = SpanInfo.of(textView, span);
        boolean consumed = (interceptFilter != null && interceptFilter.accept(textView, info.getUrl()));
        if (!consumed)
            info.getSpan().onClick(textView);
    }

    /**
     * Adds a {@link BackgroundColorSpan} to a given {@link TextView} content at given selection indexes.
     *
     * @param textView      the view to which the {@link BackgroundColorSpan} will be added.
     * @param span          the {@link ClickableSpan} to highlight.
     * @param spannable     the text to which the {@link BackgroundColorSpan} will be added.
     */
    protected void highlightSpan(TextView textView, ClickableSpan span, Spannable spannable)
    {
        // While one span is highlighted no other is; the first highlight must be cleared before
        // another can be added.
        if (hasHighlight)
            return;
        hasHighlight = true;
        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);
        // Uses the view's highlight color over exactly the span's range.
        spannable.setSpan(new BackgroundColorSpan(textView.getHighlightColor()), start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
        Selection.setSelection(spannable, start, end);
    }

    /**
     * Posts a {@link LongPressRunnable} to call after the default long-press delay.
     */
    protected void scheduleLongPress(TextView textview, LongPressRunnable.Action action)
    {
        longPressRunnable = new LongPressRunnable();
        longPressRunnable.setAction(action);
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        // Runs on the view's thread after the system long-press timeout unless cancelLongPress
        // removes it first.
        textview.postDelayed(longPressRunnable, longPressTimeout);
    }

    /** Removes a pending long-press from the posting queue.  */
    protected void cancelLongPress(TextView textView)
    {
        if (longPressRunnable != null)
        {
            textView.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    /**
     * Dispatches a link click, triggered by a single-tap up event.
     *
     * @param textView          the view where the link has been clicked.
     * @param span              the span to be clicked.
     */
    protected void dispatchClick(TextView textView, ClickableSpan span)
    {
        SpanInfo info = SpanInfo.of(textView, span);
        // A ClickListener returning true replaces the span's onClick; returning false, or having
        // no listener, lets the span handle the click.
        boolean consumed = (clickListener != null && clickListener.accept(textView, info.getUrl()));
        if (!consumed)
            info.getSpan().onClick(textView);
    }
}
