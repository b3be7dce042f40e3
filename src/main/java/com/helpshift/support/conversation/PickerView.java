/*
 * Drives the conversation reply area. showPicker builds a bottom sheet of options, looks up its
 * views, binds the helper listeners and hides the reply box. Sheet state callbacks then swap
 * between two header layouts and turn accessibility for the root view on or off. setPickerVisible
 * or clearListener tear the sheet down again. For reply field items the class sets the message
 * input type, hint, label and skip bubble, and a date field opens a DatePickerDialog. A non-null
 * picker marks a live sheet, and every picker view field is filled only by setupPicker, so the
 * methods that use them need showPicker first.
 */
package com.helpshift.support.conversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvorio.android.smooz_app.free.R;
import support.core.util.DimensionUtils;
import support.core.platform.SupportCore;

import support.core.common.TextUtils2;
import support.core.common.dates.DateFormatBuilder;
import support.core.conversation.domain.ChatController;
import com.helpshift.conversation.chat.reply.fields.ClosedItem;
import com.helpshift.conversation.chat.reply.fields.ConversationItem;
import com.helpshift.conversation.chat.reply.fields.ReplyFieldItem;
import com.helpshift.conversation.options.ConversationSession;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.helpshift.support.conversation.picker.OptionsAdapter;
import com.helpshift.support.fragments.ConversationEventListener;
import com.helpshift.support.util.ImageUtils;
import com.helpshift.views.bottomsheet.BottomSheetPicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * View class for managing the picker option.
 */
public class PickerView extends ReplyBoxView implements ChatController {

	/**
	 * Handed to OptionsAdapter, and called by the search text watcher and by the accessibility
	 * changes when the sheet switches layouts.
	 */
	final PickerListener listener2;

	/**
	 * These header icons, like the other picker views below, stay null until setupPicker finds
	 * them inside the sheet that showPicker builds.
	 */
	ImageView searchIcon;
	ImageView collapseIcon;
	ImageView clearIcon;
	ImageView expandIcon;
	ImageView backIcon;

	EditText searchEditText;

	TextView expandedHeaderText;
	TextView collapsedHeaderText;
	TextView skipText;
	TextView errorText;

	View expandedShadow;
	View collapsedShadow;
	View expandedHeader;
	View collapsedHeader;
	View emptyView;

	LinearLayout skipBubble;
	LinearLayout networkErrorFooter;

	RecyclerView optionsList;
	/**
	 * Holds an item decoration, not a scroll listener. ensureScrollListener creates it, and it is
	 * added to the conversation list only while the skip bubble is shown.
	 */
	RecyclerView.ItemDecoration scrollListener;

	/**
	 * sheetBehavior keeps its value after releasePicker, so checks for a live sheet also test that
	 * picker is non-null.
	 */
	BottomSheetBehavior sheetBehavior;
	BottomSheetPicker picker;
	OptionsAdapter adapter2;

	/**
	 * Only views from the main layout are looked up here: the skip bubble, the error text and the
	 * network footer.
	 */
	PickerView(
			Context context, RecyclerView recyclerView,
			View rootView, View replyBoxLayout,
			ReplyBoxCallbacks callbacks, View jumpToRecent,
			View snackBar, ConversationEventListener listener, PickerListener listener2) {
		super(context, recyclerView, rootView, replyBoxLayout, callbacks, jumpToRecent, snackBar, listener);
		skipText = rootView.findViewById(R.id.skipBubbleTextView);
		skipBubble = rootView.findViewById(R.id.skipOuterBubble);
		errorText = rootView.findViewById(R.id.errorReplyTextView);
		networkErrorFooter = rootView.findViewById(R.id.networkErrorFooter);
        this.listener2 = listener2;
	}

	@Override
	public void showEmptyState() {
		showEmptyView();
	}

	/**
	 * Hides clear search button.
	 */
	@Override
	public void hideClearIcon() {
		// isShown is also false when an ancestor is hidden, so the icon is changed only while it
		// is actually on screen.
		if (clearIcon.isShown()) {
			clearIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides error message text.
	 */
	@Override
	public void hideErrorText() {
		errorText.setVisibility(View.GONE);
	}

	/**
	 * hide the reply box
	 */
	@Override
	public void hideReplyBox() {
        super.hideReplyBox();
		hideSkipBubble();
	}


	/**
	 * Called when there is a back button press.
	 *
	 * @return true if the back event is handled, otherwise false
	 */
	@Override
	public boolean  handleBack() {
		boolean handled = false;
		// Back is consumed only when a live sheet is expanded: the sheet drops to collapsed, and
		// the next press returns false.
		if (picker != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			handled = true;
			sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		}
		return handled;
	}

	/**
	 * Hides the network error footer.
	 */
	@Override
	public void hideNetworkFooter() {
		networkErrorFooter.setVisibility(View.GONE);
	}

	/**
	 * Shows the reply box and resets the message input to its default properties.
	 */
	@Override
	@SuppressWarnings("all")
	public void showReplyBox() {
        super.showReplyBox();
		// Hides the label row that applyReplyFields may have shown, then restores touch focus and
		// removes the click listener that a date field installs.
		LinearLayout replyFieldLabelLayout = rootView.findViewById(R.id.replyBoxLabelLayout);
		replyFieldLabelLayout.setVisibility(View.GONE);
		messageText.setFocusableInTouchMode(true);
		messageText.setOnClickListener(null);
		applyDefaultInput();
		hideSkipBubble();
	}

	/**
	 * Hides the skip bubble.
	 */
	@Override
	public void hideSkipBubble() {
		skipBubble.setVisibility(View.GONE);
		recyclerView.removeItemDecoration(scrollListener);
	}

	/**
	 * Hides the picker before clearing the listener.
	 */
	@Override
	public void clearListener() {
		// Passing true hides the sheet through its behavior instead of releasing it at once, and
		// this runs before the base class clears its listener.
		setPickerVisible(true);
		super.clearListener();
	}

	/**
	 * Returns the dp to subtract from the 142dp peek height. On phones it is 14. On tablets it is
	 * the large horizontal margin and the card elevation, each converted from px to dp, plus 18.
	 * Example: a 48dp margin and a 2dp elevation give 48 + 14 + 4 + 2 = 68.
	 */
	private int computeSpacing(boolean isTablet) {
		int spacing = 14;
		if (isTablet) {
			float density = rootView.getResources().getDisplayMetrics().density;
			spacing = (int) (rootView.getResources().getDimension(R.dimen.activity_horizontal_margin_large) / density) +
					spacing + 4;
			// CardView elevation
			CardView card = rootView.findViewById(R.id.hs__conversation_cardview_container);
			// The compound assignment truncates the float sum back to int.
			spacing += card.getCardElevation() / density;
		}
		return spacing;
	}

	/**
	 * Must run after picker is built, because every view is found inside picker.getView().
	 * bindListeners and the later show steps rely on the fields set here.
	 */
	private void setupPicker(String headerText) {
		sheetBehavior = picker.getBehavior();

		View pickerView = picker.getView();

		collapsedShadow = pickerView.findViewById(R.id.hs__picker_collapsed_shadow);
		expandedShadow = pickerView.findViewById(R.id.hs__picker_expanded_shadow);
		optionsList = pickerView.findViewById(R.id.hs__optionsList);
		optionsList.setLayoutManager(new LinearLayoutManager(pickerView.getContext(), LinearLayoutManager.VERTICAL, false));

		searchIcon = pickerView.findViewById(R.id.hs__picker_action_search);
		clearIcon = pickerView.findViewById(R.id.hs__picker_action_clear);
		collapseIcon = pickerView.findViewById(R.id.hs__picker_action_collapse);
		backIcon = pickerView.findViewById(R.id.hs__picker_action_back);
		searchEditText = pickerView.findViewById(R.id.hs__picker_header_search);

		expandedHeaderText = pickerView.findViewById(R.id.hs__expanded_picker_header_text);
		expandedHeader = pickerView.findViewById(R.id.hs__picker_expanded_header);

		collapsedHeader = pickerView.findViewById(R.id.hs__picker_collapsed_header);
		collapsedHeaderText = pickerView.findViewById(R.id.hs__collapsed_picker_header_text);

		emptyView = pickerView.findViewById(R.id.hs__empty_picker_view);
		expandIcon = pickerView.findViewById(R.id.hs__picker_action_expand);

		// Setup text
		expandedHeaderText.setText(headerText);
		collapsedHeaderText.setText(headerText);

		// The spoken description for the collapsed header puts the header text into a formatted
		// string resource.
		String voiceOverText = rootView.getResources().getString(R.string.hs__picker_options_expand_header_voice_over, headerText);

        collapsedHeader.setContentDescription(voiceOverText);
        collapsedHeaderText.setContentDescription(voiceOverText);

		// Keep the icon and text color consistent
        DimensionUtils.tintDrawable(context, searchIcon.getDrawable(), R.attr.hs__expandedPickerIconColor);
        DimensionUtils.tintDrawable(context, backIcon.getDrawable(), R.attr.hs__expandedPickerIconColor);
        DimensionUtils.tintDrawable(context, collapseIcon.getDrawable(), R.attr.hs__expandedPickerIconColor);
        DimensionUtils.tintDrawable(context, clearIcon.getDrawable(), R.attr.hs__expandedPickerIconColor);
        DimensionUtils.tintDrawable(context, expandIcon.getDrawable(), R.attr.hs__collapsedPickerIconColor);
	}

	@Override
	public void showPicker(
			List<ConversationSession> options, String headerText, boolean hideSkip, String skipText) {
        // A sheet that is already up is left as it is. A new one is built only after releasePicker
        // has set the field back to null.
        if (picker != null) {
            return;
        }
		boolean isTablet = ImageUtils.isTablet(rootView.getContext());

		// On tablets the sheet spans 80% of the window width, and on phones the full width.
		float widthRatio = isTablet ? 0.8f : 1.0f;
		BottomSheetPicker.Builder pickerBuilder = new BottomSheetPicker.Builder(((Activity)context).getWindow());
		pickerBuilder.setLayout(R.layout.hs__picker_layout);
		pickerBuilder.setRecyclerView(recyclerView);
		pickerBuilder.setCancelable(true);
		pickerBuilder.setWidthRatio(widthRatio);

		picker = pickerBuilder.build();

		// Setup views
		setupPicker(headerText);

		// This 142dp peek height matches the 142 used below for the root view's bottom padding.
		sheetBehavior.setPeekHeight((int) DimensionUtils.toPixels(context, 142f));
		adapter2 = new OptionsAdapter(options, listener2);
		optionsList.setAdapter(adapter2);


        DimensionUtils.applyGradient(collapsedShadow, ContextCompat.getColor(context, R.color.hs__color_40000000), 0, GradientDrawable.Orientation.BOTTOM_TOP);

        hideReplyBox();
		showSkipState(hideSkip, skipText);
        showKeyboard();
		int spacing = computeSpacing(isTablet);
		// Phone example: 142 - 14 = 128dp of bottom padding on the root view.
		setBottomPadding(rootView, 142 - spacing);
        // Listeners and the sheet callback are attached only after setupPicker has filled the view
        // fields, and picker.show comes last.
        bindListeners();
		attachSheetCallback();
		showOptionsList();

        picker.show();
	}

	private void showSkipState(boolean hideSkip, String text) {
		// An empty label hides the bubble just as hideSkip does.
		if (hideSkip || TextUtils2.isEmpty(text)) {
			hideSkipBubble();
		} else {
			bindSkipBubbleClick();
			skipText.setText(text);
			showSkipBubble();
		}
	}

	private void ensureScrollListener() {
		// Created once and reused, so the remove and add calls refer to the same decoration
		// instance.
		if (scrollListener != null) return;
		scrollListener = new BottomPaddingDecoration(this);
	}

    private void bindListeners() {
    	searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

		searchIcon.setOnClickListener(new ShowSearchClickListener(this));
		backIcon.setOnClickListener(new CollapseClickListener(this));
		clearIcon.setOnClickListener(new ClearSearchClickListener(this));
		collapseIcon.setOnClickListener(new SendClickListener(this));
		collapsedHeader.setOnClickListener(new ChoiceClickListener(this));
	}

	private void attachSheetCallback() {
		picker.addCallback(new SheetStateCallback(this));
	}

	/**
	 * Called from SheetStateCallback when the sheet settles collapsed or settles below halfway. It
	 * shows the collapsed header, ends any search, scrolls the options to the top and gives
	 * accessibility back to the root view.
	 */
	final void expandPicker() {
		collapsedShadow.setVisibility(View.VISIBLE);
        DimensionUtils.applyGradient(collapsedShadow, ContextCompat.getColor(context, R.color.hs__color_40000000), 0, GradientDrawable.Orientation.BOTTOM_TOP);
        showOptionsList();
		showCollapsedView();
		collapsedHeader.setVisibility(View.VISIBLE);
		expandedHeader.setVisibility(View.GONE);
		optionsList.scrollToPosition(0);
		restoreAccessibility();
	}

	/**
	 * Called when the sheet is expanded or settles above halfway. It shows the expanded header
	 * and, on API 19 and up, hides the root view and its children from accessibility services,
	 * passing that flag to listener2.
	 */
	final void collapsePicker() {
		collapsedShadow.setVisibility(View.GONE);
		DimensionUtils.applyGradient(expandedShadow, ContextCompat.getColor(context, R.color.hs__color_40000000), 0, GradientDrawable.Orientation.TOP_BOTTOM);
        expandedHeader.setVisibility(View.VISIBLE);
        collapsedHeader.setVisibility(View.GONE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			if (PickerView.this.rootView != null) {
				PickerView.this.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
				listener2.onValidationError(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			}
		}
	}

	@SuppressWarnings("all")
	private void restoreAccessibility() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			if (PickerView.this.rootView != null) {
				PickerView.this.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
				listener2.onAccessibilityRestored();
			}
		}
	}

	/**
	 * Plain capitalised multi-line text with the default chat hint. showReplyBox, a null item and
	 * an unknown keyboard code all use it.
	 */
	private void applyDefaultInput() {
		messageText.setInputType(InputType.TYPE_CLASS_TEXT |
				InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
				InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		messageText.setHint(R.string.hs__chat_hint);
	}

	/**
	 * Both bind methods set the click handler on the same skipText, so whichever ran last decides
	 * the action. The picker skip uses AttachClickListener and the reply field skip uses
	 * RetryClickListener.
	 */
	private void bindSkipBubbleClick() {
		skipText.setOnClickListener(new AttachClickListener(this));
	}

	private void bindSkipTextClick() {
		skipText.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * Like showOptionsList, it compares with isShown, so a view under a hidden ancestor may be set
	 * again without effect.
	 */
	private void showEmptyView() {
		if (!emptyView.isShown()) {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (optionsList.isShown()) {
			optionsList.setVisibility(View.GONE);
		}
	}

	private void showOptionsList() {
		if (emptyView.isShown()) {
			emptyView.setVisibility(View.GONE);
		}
		if (!optionsList.isShown()) {
			optionsList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens on the date already in the reply box when that text parses with the pattern below in
	 * the platform locale. Empty text or a ParseException leaves today's date.
	 */
	DatePickerDialog createDatePicker() {
		DateSetListener datePicker = new DateSetListener(this);

		Calendar calendar = Calendar.getInstance();
		try {
			String prefilledText = messageText.getText().toString();
			if (!TextUtils2.isEmpty(prefilledText)) {
				Locale locale = SupportCore.getInstance().getPlatform().getLocale();
				Date d = DateFormatBuilder.create("EEEE, MMMM dd, yyyy", locale).parse(prefilledText);
				calendar.setTime(d);
			}
		} catch (ParseException e) {
			// Ignore exception
		}
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
		return new DatePickerDialog(rootView.getContext(), datePicker,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}


	/*
	* Picker related methods
	*/
    void releasePicker() {
		// Setting picker to null lets showPicker build a fresh sheet next time, and turns
		// handleBack and setPickerVisible into no-ops.
		picker.release();
        picker = null;
	}

    /**
     * Leaves search mode. It hides and empties the search field, shows the title, swaps the back
     * icon for the collapse icon and turns dragging back on.
     */
    void showCollapsedView() {
		searchEditText.setVisibility(View.GONE);
		expandedHeaderText.setVisibility(View.VISIBLE);
		// Clearing the text goes through SearchTextWatcher, which reports the new text to
		// listener2.
		searchEditText.setText("");
		backIcon.setVisibility(View.GONE);
		collapseIcon.setVisibility(View.VISIBLE);
		clearIcon.setVisibility(View.GONE);
		searchIcon.setVisibility(View.VISIBLE);
		showKeyboard();
		picker.setDraggable(true);
	}

    public void showSkipBubble() {
        final Context context = rootView.getContext();
        DimensionUtils.tintDrawable(context, skipText.getBackground(), R.attr.hs__selectableOptionColor);
        DimensionUtils.tintDrawable(context, skipBubble.getBackground(), android.R.attr.windowBackground);

        skipBubble.setVisibility(View.VISIBLE);
        // Removing the decoration before adding it keeps it from being added twice when the bubble
        // is shown again.
        recyclerView.removeItemDecoration(scrollListener);
        ensureScrollListener();
        recyclerView.addItemDecoration(scrollListener);
    }

	@Override
	public void showNetworkError(int retryAttemptCount) {
		networkErrorFooter.setVisibility(View.VISIBLE);
		TextView footerText = networkErrorFooter.findViewById(R.id.networkErrorFooterText);
		TextView footerTryAgainText = networkErrorFooter.findViewById(R.id.networkErrorFooterTryAgainText);
		ProgressBar progressBar = networkErrorFooter.findViewById(R.id.networkErrorProgressBar);
		ImageView networkErrorIcon = networkErrorFooter.findViewById(R.id.networkErrorIcon);
		networkErrorIcon.setVisibility(View.VISIBLE);
        DimensionUtils.setIconWithTint(context, networkErrorIcon, R.drawable.hs__network_error, R.attr.hs__errorTextColor);
		progressBar.setVisibility(View.GONE);
		Resources resources = context.getResources();
		switch (retryAttemptCount) {
			case 2:
				footerText.setText(resources.getString(R.string.hs__network_reconnecting_error));
				footerTryAgainText.setVisibility(View.GONE);
				networkErrorIcon.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 1:
				footerTryAgainText.setVisibility(View.GONE);
				footerText.setText(resources.getString(R.string.hs__no_internet_error));
				break;
			case 0:
				footerText.setText(resources.getString(R.string.hs__network_error_pre_issue_creation));
				footerTryAgainText.setVisibility(View.VISIBLE);
				footerTryAgainText.setText(" " + resources.getString(R.string.hs__tap_to_retry));
				footerTryAgainText.setOnClickListener(new ConnectingClickListener(
						this, footerText, resources, footerTryAgainText, networkErrorIcon, progressBar));
				break;
		}
	}

	/**
	 * Applies the reply input matching the given item.
	 *
	 * @param form The item that decides the reply input, or null for the default input
	 */
	@Override
	public void showErrorMessage(ConversationItem form) {
		// A null item resets the input and returns before applyBottomPadding. Item types other
		// than the two checked below get only the padding update.
		if (form == null) {
			applyDefaultInput();
			return;
		} else if (form instanceof ReplyFieldItem) {
			applyReplyFields((ReplyFieldItem) form);
		} else if (form instanceof ClosedItem) {
			// A closed item removes the reply box and, through hideReplyBox, the skip bubble.
			hideReplyBox();
			showKeyboard();
		}
		applyBottomPadding();
	}

	/**
	 * dps is converted to pixels and replaces only the bottom padding. Left, top and right padding
	 * are kept.
	 */
	private void setBottomPadding(View v, int dps) {
		int left = v.getPaddingLeft();
		int right = v.getPaddingRight();
		int top = v.getPaddingTop();
		int padding = (int) DimensionUtils.toPixels(context, dps);
		v.setPadding(left, top, right, padding);
	}

	@Override
	@SuppressWarnings("all")
	public void showValidationError(int errorType) {

		// Landscape uses the landscape strings and shows them in a dialog. Portrait shows them in
		// the inline error text.
		boolean isLandscape =
				rootView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		Resources resources = context.getResources();
		// Error types other than 1 to 4 keep this empty message. This local shadows the field, so
		// the field is reached through this.errorText.
		String errorText = "";

		switch (errorType) {
			case 1:
				errorText = resources.getString(R.string.hs__conversation_detail_error);
				break;
			case 2:
				errorText = isLandscape ?
						resources.getString(R.string.hs__landscape_email_input_validation_error) :
						resources.getString(R.string.hs__email_input_validation_error);
				break;
			case 3:
				errorText = isLandscape ?
						resources.getString(R.string.hs__landscape_number_input_validation_error) :
						resources.getString(R.string.hs__number_input_validation_error);
				break;
			case 4:
				errorText = isLandscape ?
						resources.getString(R.string.hs__landscape_date_input_validation_error) :
						resources.getString(R.string.hs__date_input_validation_error);
				break;
		}
		if (isLandscape) {
			AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
			builder.setTitle(resources.getString(R.string.hs__landscape_input_validation_dialog_title));
			builder.setCancelable(true);
			builder.setMessage(errorText);
			builder.setPositiveButton(android.R.string.ok, new DialogCancelListener(this));
			builder.create().show();
		} else {
			this.errorText.setText(errorText);
			this.errorText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dismisses the picker if one is shown.
	 * @param visible true to hide the sheet through its behavior, false to release the picker right away
	 */
	public void setPickerVisible(boolean visible) {
		if (sheetBehavior != null && picker != null) {
            if (visible) {
                // STATE_HIDDEN only takes effect on a sheet that is hideable.
                sheetBehavior.setHideable(true);
                picker.reset();
                picker.addCallback(new PickerSheetCallback(this));
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                this.releasePicker();
            }
            this.restoreAccessibility();
            this.showKeyboard();
            // Removes the 142 - spacing padding that showPicker added.
            setBottomPadding(rootView, 0);
            this.hideSkipBubble();
        }
	}

	@Override
	public void updateOptions(List<ConversationSession> options) {
        // Does nothing until showPicker has created the adapter.
        if (adapter2 != null) {
            this.showOptionsList();
            this.adapter2.setOptions(options);
        }
    }

	/**
	 * Shows the clear button to clear the search selection input.
	 */
	@Override
	public void showClearIcon() {
		if (!clearIcon.isShown()) {
			clearIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keyboard codes: 1 is text, 2 is email, 3 is a decimal number and 4 is a date chosen in a
	 * dialog. Codes 1 to 3 keep the multi-line flag.
	 */
	private void applyReplyFields(ReplyFieldItem item) {
		messageText.setFocusableInTouchMode(true);
		messageText.setOnClickListener(null);
		// The label row is shown only for a non-empty label. showReplyBox hides it again.
		if (!TextUtils.isEmpty(item.label)) {
			LinearLayout replyFieldLabelLayout = rootView.findViewById(R.id.replyBoxLabelLayout);
			replyFieldLabelLayout.setVisibility(View.VISIBLE);
			TextView replyFieldLabel = replyBoxLayout.findViewById(R.id.replyFieldLabel);
			replyFieldLabel.setText(item.label);
		}
		// A null or empty hint becomes an empty string, so the previous hint does not stay.
		String hint = TextUtils.isEmpty(item.hint) ? "" : item.hint;
		messageText.setHint(hint);
		int inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		switch (item.keyboard) {
			case 1:
				inputType = InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
						InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				break;
			case 2:
				inputType = InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
						InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				break;
			case 3:
				inputType = InputType.TYPE_CLASS_NUMBER |
						InputType.TYPE_NUMBER_FLAG_DECIMAL |
						InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				break;
			case 4:
				// Dates are entered through a picker dialog instead of the keyboard
				showKeyboard();
				// With touch focus off, a tap no longer brings up the keyboard and goes to
				// DialogShowClickListener instead.
				messageText.setFocusableInTouchMode(false);
				messageText.setOnClickListener(new DialogShowClickListener(this));
				inputType = InputType.TYPE_NULL;
				break;
			default:
				applyDefaultInput();
				break;
		}
		messageText.setInputType(inputType);
		// The skip bubble shows only when it is not hidden and a label is given. Its tap then goes
		// to RetryClickListener.
		if (!item.hideSkip && !TextUtils.isEmpty(item.skipLabel)) {
			bindSkipTextClick();
			skipText.setText(item.skipLabel);
			showSkipBubble();
		} else {
			hideSkipBubble();
		}
		replyBoxLayout.setVisibility(View.VISIBLE);
	}
}
