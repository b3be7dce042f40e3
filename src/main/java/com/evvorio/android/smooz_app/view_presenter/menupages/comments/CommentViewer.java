/*
 * Lists stored comments for the page whose URL arrives in the launching intent. onCreate inflates
 * the layout, opens the default Realm, builds the presenter on it and loads the comments once. It
 * then hands them to a RecyclerView adapter and passes their count to the empty-state helper. The
 * Realm stays open until onDestroy closes it, and leaving by either back route returns RESULT_OK
 * with an intent carrying no extras.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.comments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.util.PageInfo;
import com.evvorio.android.smooz_app.util.UiUtil;
import com.evvorio.android.smooz_app.view_presenter.adapter.CommentAdapter;

import io.realm.Realm;

import java.util.ArrayList;

public class CommentViewer extends AppCompatActivity implements CommentView{
    private RecyclerView recyclerView;
    Realm realm;
    /**
     * The empty default stays when the intent lacks the extra, so loadComments never receives
     * null.
     */
    private String currentPageUrl = "";
    private RelativeLayout backButton;

    CommentPresenterImpl presenter;

    /**
     * Sets RESULT_OK before finishing, so the caller sees the same result however the page is
     * left.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_page);
        // Views are looked up after setContentView and before the recycler and back button are
        // used below.
        initViews();
        realm = Realm.getDefaultInstance();
        presenter = new CommentPresenterImpl(realm);
        Intent intent = getIntent();
        if(intent.getStringExtra("Current Page Url") != null){
            currentPageUrl = intent.getStringExtra("Current Page Url");
        }
        ArrayList<PageInfo> pageInfos = presenter.loadComments(currentPageUrl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        CommentAdapter adapter = new CommentAdapter(this, R.layout.comments_list_item, pageInfos);
        recyclerView.setAdapter(adapter);
        // The count is pageInfos.size(); the icon and header resources are what the helper can
        // show for an empty list.
        UiUtil.showEmptyState(findViewById(android.R.id.content), getResources(), pageInfos.size(), R.drawable.ic_img_preset_comment, R.string.empty_comment_list_header, -1);

        backButton.setOnClickListener(new BackClickListener(this));
    }
    @Override
    protected void onDestroy() {
        // Pairs with getDefaultInstance in onCreate and runs before super.onDestroy.
        realm.close();
        super.onDestroy();
    }
    public void initViews() {
        recyclerView = findViewById(R.id.listView);
        backButton = findViewById(R.id.back_button);
    }
}
