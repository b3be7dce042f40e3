/*
 * Date helpers for formatting and calendar-day checks. The ISO string is built in UTC to minute
 * precision. The other helpers use the default time zone and locale. isToday and isYesterday
 * compare only the year, month and day fields. startOfDay rebuilds a cleared Calendar from those
 * fields, so hours through milliseconds become zero.
 */
package com.evvorio.android.smooz_app.extensions

import android.text.format.Time
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Date.toIso8601String(): String {
    val timeZone = TimeZone.getTimeZone("UTC")
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US)
    format.timeZone = timeZone

    return format.format(this)
}

fun Date.toDateString(): String {
    val formatter = DateFormat.getDateInstance()
    return formatter.format(this)
}

fun Date.isToday(): Boolean {
    val time = Time()

    time.set(getTime())
    val year = time.year
    val month = time.month
    val day = time.monthDay

    time.set(System.currentTimeMillis())
    return year == time.year && month == time.month && day == time.monthDay
}


fun Date.isYesterday(): Boolean {
    val now = Calendar.getInstance()
    val target = Calendar.getInstance().apply { timeInMillis = this@isYesterday.time }

    // Stepping back one calendar day handles month and year rollovers, so 1 March compares against
    // the last day of February.
    now.add(Calendar.DATE, -1)
    return now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
            && now.get(Calendar.MONTH) == target.get(Calendar.MONTH)
            && now.get(Calendar.DATE) == target.get(Calendar.DATE)
}

fun Date.startOfDay(): Date {
    val dateFrom = Calendar.getInstance().apply { time = this@startOfDay }
    val dateTo = Calendar.getInstance().apply {
        clear()
        set(dateFrom.get(Calendar.YEAR), dateFrom.get(Calendar.MONTH), dateFrom.get(Calendar.DATE))
    }
    return dateTo.time
}
