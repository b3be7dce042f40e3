/*
 * Fills one list row from a PageInfo: the host goes in the comment text, the title in the user
 * name, the date in a relative-time view, plus a source badge and a favicon loaded asynchronously.
 * The constructor resolves the child views once and registers the holder as the row's click
 * listener. bind is then called for each item shown, and FaviconLoadCallback writes the loaded
 * favicon back into faviconImage.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.migration.FaviconRequester;
import com.evvorio.android.smooz_app.util.PageInfo;
import com.github.curioustechizen.ago.RelativeTimeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.Objects;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView commentText;
    private RelativeTimeTextView timeText;
    private TextView userNameText;
    private CircleImageView commentTypeImage;
    /**
     * Used in bind only to reach Resources for the badge background drawable.
     */
    private Activity activity;
    /**
     * Package-private so FaviconLoadCallback can put the loaded image into it.
     */
    CircleImageView faviconImage;

    public CommentViewHolder(View itemView, Activity activity) {
        super(itemView);
        commentText = itemView.findViewById(R.id.comment);
        timeText = itemView.findViewById(R.id.time);
        userNameText = itemView.findViewById(R.id.user_name);
        itemView.setOnClickListener(this);
        this.activity = activity;
        faviconImage = itemView.findViewById(R.id.faviconImageView);
        commentTypeImage = itemView.findViewById(R.id.comment_type);
    }

    /**
     * A null date leaves timeText untouched, and a faviconUrl matching neither marker leaves the
     * badge image as it was; every other view is set from the given PageInfo.
     */
    public void bind(PageInfo pageInfo) {
        commentText.setText(pageInfo.getHost());
        userNameText.setText(pageInfo.getTitle());
        Date pageDate = pageInfo.getDate();
        if (pageDate != null){
            timeText.setReferenceTime(pageDate.getTime());
        }
        // The round background is applied on every bind, before the badge image is chosen.
        commentTypeImage.setBackground(activity.getResources().getDrawable(R.drawable.favicon_background,null));
        // getFaviconUrl carries a source marker here, not a URL; Objects.equals makes a null value
        // match neither branch instead of throwing.
        if(Objects.equals(pageInfo.getFaviconUrl(),"twitter Tweet")){
            commentTypeImage.setImageResource(R.drawable.ic_img_roundcolor_twitter);
        }else if(Objects.equals(pageInfo.getFaviconUrl(),"Hatena Tweet")){
            commentTypeImage.setImageResource(R.drawable.ic_img_roundcolor_hatena);
        }
        // A new request starts on every bind with an image URL, and the callback writes into this
        // holder's faviconImage; a comment without one shows none, not the image a recycled row had.
        if (pageInfo.getUrl() != null) new FaviconRequester().load(pageInfo.getUrl(), new FaviconLoadCallback(this));
        else faviconImage.setImageDrawable(null);
    }

    /**
     * Registered as the row's listener in the constructor; a tap runs this empty body.
     */
    @Override
    public void onClick(View view) {    }
}
