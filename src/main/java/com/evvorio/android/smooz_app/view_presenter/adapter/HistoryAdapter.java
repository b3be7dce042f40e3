/*
 * Displays browsing history grouped by day as expandable sections. Each HistoryDay is one section
 * whose header shows its date, and each of its BrowsingHistory entries is one row. The sectioned
 * base adapter asks for section and row counts, creates holders from the header or the normal
 * layout by view type, and then binds headers and rows separately. Clicking a header expands or
 * collapses its section, and a row's delete button removes that entry through HistoryAndBookmarks
 * and then redraws the whole list.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.bumptech.glide.RequestBuilder;

import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory;
import com.evvorio.android.smooz_app.data.source.local.model.HistoryDay;
import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.migration.FaviconRequester;
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent;
import com.evvorio.android.smooz_app.view_presenter.adapters.HistoryItemHolder;
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.HistoryAndBookmarks;
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.HistoryFragment;
import com.crashlytics.android.Crashlytics;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class HistoryAdapter extends SectionedRecyclerViewAdapter<HistoryItemHolder> {

    /**
     * Holds one entry per section in display order; a section's rows are that day's histories
     * list.
     */
    private RealmList<HistoryDay> items;
    private Integer headerLayoutId;
    private Integer normalLayoutId;
    /**
     * Points at this adapter so that the anonymous listeners can reach its section expand and
     * collapse methods.
     */
    HistoryAdapter self;
    private HistoryAndBookmarks historyAndBookmarks;

    public HistoryAdapter(HistoryFragment fragment, RealmList<HistoryDay> items,
                          RealmResults<BrowsingHistory> finalResponse, HistoryAndBookmarks historyAndBookmarks,
                          Context context, Integer normalLayoutId, Integer headerLayoutId) {
        this.items = items;
        this.normalLayoutId = normalLayoutId;
        this.headerLayoutId = headerLayoutId;
        this.historyAndBookmarks = historyAndBookmarks;
        this.self = this;
    }

    @Override
    public int getSectionCount() {
        return (Integer) items.size();
    }

    /**
     * Looks up the entry id by section and row, asks HistoryAndBookmarks to delete it, and then
     * refreshes every row rather than a single one.
     */
    public void removeChildItem(int parent, int child) {
        String id = items.get(parent).getHistories().get(child).getId();
        this.historyAndBookmarks.deleteHistory(id);
        notifyDataSetChanged();
    }

    @Override
    public void onBindFooterViewHolder(HistoryItemHolder itemHolder, int p2) {
    }

    @Override
    public HistoryItemHolder onCreateViewHolder(ViewGroup p1, int viewType) {
        //create view from xml
        int layoutId = normalLayoutId;
        // -2 is the view type of a section header
        if (viewType == -2) {
            layoutId = headerLayoutId;
        }
        View v = LayoutInflater.from(p1.getContext())
                .inflate(layoutId, p1, false);
        return new HistoryItemHolder(v, historyAndBookmarks);
    }

    @Override
    public int getItemCount(int parent) {
        return items.get(parent).getHistories().size();
    }

    @Override
    public void onBindHeaderViewHolder(HistoryItemHolder holder, int position, boolean isAnimating) {
       try {
           HistoryDay historyDay = items.get(position);
           // The arrow rotation is set on every bind because holders are reused across sections.
           if(self.isSectionExpanded(position)){
               holder.getSectionArrowView().setRotation(180);
           } else  {
               holder.getSectionArrowView().setRotation(0);
           }
           if (historyDay != null) {
               // An empty day gets no date text and no click listener in this bind.
               if (historyDay.getHistories().size() > 0) {
                   DateFormat formatter =
                           DateFormat.getDateInstance();
                   // The header date comes from the first entry of the day, formatted in the
                   // default locale's date style.
                   String dateString = formatter.format(historyDay.getHistories().get(0).getCreatedAt());
                   long time = 0;
                   Date travelDate = historyDay.getHistories().get(0).getCreatedAt();
                   if (travelDate != null) {
                       time = travelDate.getTime();
                   }
                   // Today and yesterday replace the formatted date with words from the app's
                   // string resources.
                   if (DateUtils.isToday(time)) {
                       dateString = historyAndBookmarks.getString(R.string.today);
                   } else if (isYesterday(time)) {
                       dateString = historyAndBookmarks.getString(R.string.yesterday);
                   }
                   holder.getHeaderView().setText(dateString);
                   // The listener keeps the section position from this bind and switches that
                   // section between expanded and collapsed on each click.
                   holder.getView().setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           if(self.isSectionExpanded(position)){
                               self.collapseSection(position);
                               holder.getSectionArrowView().setRotation(180);
                           } else{
                               self.expandSection(position);
                               holder.getSectionArrowView().setRotation(0);
                           }
                       }
                   });
               }
           }
       } catch (Exception e) {
         // Any failure while binding the header is reported to Crashlytics and printed, so one bad
         // day does not stop the list from showing, but its header may be left half bound.
         Crashlytics.logException(e);
         e.printStackTrace();
       }

    }

    /**
     * Compares the calendar day of timeStamp with the day before now, using the default time zone.
     * Calendar.add handles the rollover: on the first day of a month, stepping back one day lands
     * on the previous month's last day, so year, month and day still line up.
     */
    public static boolean isYesterday(long timeStamp) {
        Calendar yesterday = Calendar.getInstance();
        Calendar someOtherDate = Calendar.getInstance();
        someOtherDate.setTimeInMillis(timeStamp);
        yesterday.add(Calendar.DATE, -1);
        return yesterday.get(Calendar.YEAR) == someOtherDate.get(Calendar.YEAR)
                && yesterday.get(Calendar.MONTH) == someOtherDate.get(Calendar.MONTH)
                && yesterday.get(Calendar.DAY_OF_MONTH) == someOtherDate.get(Calendar.DAY_OF_MONTH);
    }


    @Override
    public void onBindViewHolder(HistoryItemHolder holder, final int parent, final int child, int viewType) {
        BrowsingHistory item = items.get(parent).getHistories().get(child);
        // The row index and the section are stored on the holder, the section in its view type
        // field, so a delete click reads the values from the holder's latest bind.
        holder.setIndex(child);
        holder.setViewType(parent);
        holder.getUrlView().setText(item.getUrl());
        holder.getTitleView().setText(item.getTitle());
        // FaviconRequester hands a Glide request for the URL to this callback, which loads it into
        // the favicon view only when the holder has one.
        new FaviconRequester().load(item.getUrl(), new kotlin.jvm.functions.Function1<RequestBuilder<Drawable>, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(RequestBuilder<Drawable> request) {
                CircleImageView faviconView = holder.getFaviconView();
                if (faviconView != null) {
                    request.into(faviconView);
                }
                return null;
            }
        });
        holder.getExtraActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeChildItem(holder.getViewType(), holder.getIndex());
                AnalyticsEvent.DELETE_HISTORY.track(null);
            }
        });

    }
}
