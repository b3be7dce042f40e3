/*
 * Date picker callback that writes the chosen date into the picker view's message field as a long,
 * localized string: full weekday, full month name, two-digit day and four-digit year.
 */
package com.helpshift.support.conversation;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import support.core.common.dates.DateFormatBuilder;
import support.core.platform.SupportCore;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final PickerView pickerView;

    DateSetListener(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onDateSet(DatePicker view, int y, int m, int d) {
        Calendar cal = Calendar.getInstance();
        // The month is zero-based, as both DatePicker and Calendar use it. The time-of-day fields
        // keep the current time, which the pattern does not show.
        cal.set(y,m,d);

        String format = "EEEE, MMMM dd, yyyy";
        final String dateText = DateFormatBuilder.create(format, SupportCore.getInstance().getLocaleProvider().getLocale()).format(cal.getTime());
        pickerView.messageText.setText(dateText);
    }
}
