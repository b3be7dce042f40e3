/*
 * Realm transaction that sets a cutoff of now minus the given number of days and deletes each
 * search history row whose timestamp is later than that cutoff. With 3 days, rows from the last
 * three days are removed and older rows stay.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem;
import com.crashlytics.android.Crashlytics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

class SearchHistoryPruner implements Realm.Transaction {
    final SearchHistoryCache cache;
    final Integer days;

    SearchHistoryPruner(SearchHistoryCache cache, Integer days) {
        this.cache = cache;
        this.days = days;
    }

    @Override
    public void execute(Realm realm) {
        Date currentDate = new Date();
        GregorianCalendar sinceCal = new GregorianCalendar();
        sinceCal.setTime(currentDate);
        if (this.days == 0)
            sinceCal.add(Calendar.HOUR, -1);  // zero days means the past hour
        else
            sinceCal.add(Calendar.DAY_OF_MONTH, -this.days);
        Long purgeTime = sinceCal.getTimeInMillis();
        RealmResults<TimestampedItem> results = realm.where(TimestampedItem.class).findAll();
        for (TimestampedItem tag : results) {
            long tagTime = -1L;
            SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.getDefault());
            sdf.setLenient(true);
            try {
                // If reading the timestamp throws, it is logged and tagTime stays -1. That is
                // below any cutoff, so the row is kept.
                tagTime = tag.getTimestamp().getTime();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            if (tagTime > purgeTime) {
                tag.deleteFromRealm();
            }
        }
    }
}
