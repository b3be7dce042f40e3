package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.FormHistory;
import com.crashlytics.android.Crashlytics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Realm transaction that sets a cutoff of now minus the given number of days and deletes each
 * FormHistory whose creation time is later than that cutoff. With 7 days the cutoff is seven days
 * before now, so entries created within that week are removed and older ones stay.
 */
class HatenaHistoryPruner implements Realm.Transaction {
    final HistoryRealmCache cache;
    final Integer days;

    HatenaHistoryPruner(HistoryRealmCache cache, Integer days) {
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
        RealmResults<FormHistory> results = realm.where(FormHistory.class).findAll();
        for (FormHistory tag : results) {
            long tagTime = -1L;
            SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy");
            sdf.setLenient(true);
            try {
                // If reading the creation time throws, it is logged and tagTime stays -1. That is
                // below any cutoff, so the entry is kept.
                tagTime = tag.getCreatedAt().getTime();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            if (tagTime > purgeTime) {
                tag.deleteFromRealm();
            }
        }
    }
}
