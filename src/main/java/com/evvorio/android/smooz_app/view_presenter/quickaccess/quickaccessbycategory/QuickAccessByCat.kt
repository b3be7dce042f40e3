/*
 * Activity listing the quick access sites of one category that the caller names in the intent.
 * onCreate wires it in order: it inflates the layout, starts the favicon thread, opens a Realm,
 * binds the views, then builds the presenter and caches on that Realm. After that it reads the
 * category, queries the list with the SIM's country code and attaches it to the RecyclerView. The
 * Realm and the thread live as long as the activity and are released in onDestroy, and onResume
 * rebinds the list.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory

import android.content.Context
import android.os.Bundle
import android.os.HandlerThread
import android.telephony.TelephonyManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.ParsingTool
import com.evvorio.android.smooz_app.view_presenter.adapter.RecentItemsAdapter
import com.evvorio.android.smooz_app.view_presenter.panel.QuickAccessPresenter
import io.realm.Realm
import io.realm.RealmResults

class QuickAccessByCat : AppCompatActivity(), QuickAccessByCatContract.View {

    /**
     * If the intent lacks the extras, these defaults stay: an empty title and category number -1,
     * which is passed to the query unchanged.
     */
    internal var category = ""
    private var categoryNum = -1

    internal lateinit var realm: Realm
    private lateinit var listByCat: RealmResults<QuickAccess>
    private lateinit var recyclerView: RecyclerView
    private lateinit var quickAccessByCatAdapter: RecentItemsAdapter
    private lateinit var categoryName: TextView
    private lateinit var backButton: RelativeLayout
    /**
     * Started in onCreate and quit in onDestroy; a thread can run only once, so each activity
     * instance needs its own.
     */
    private var faviconThread = HandlerThread("faviconHandler")

    lateinit var mQuickAccessByCatPresenter: QuickAccessByCatPresenter

    private var mCurrentToast: Toast? = null

    /**
     * Cancels the toast still showing, so quick successive messages replace each other instead of
     * queuing.
     */
    private fun showToast(text: String) {
        if (mCurrentToast != null) {
            mCurrentToast?.cancel()
        }
        mCurrentToast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
        mCurrentToast?.show()
    }

    override fun removedQuickAccess() {
        val text = getString(R.string.quick_access_removed)
        showToast(text)
    }

    override fun addedQuickAccess() {
        val text = getString(R.string.quick_access_added)
        showToast(text)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before getIDs, or its findViewById calls return null and the
        // casts throw.
        setContentView(R.layout.quick_access_by_cat_page)
        faviconThread.start()
        realm = Realm.getDefaultInstance()
        getIDs()
        val bookmarkCache = BookmarkRealmCache(realm)
        val browsingHistoryManager = BrowsingHistoryRepository(realm)

        mQuickAccessByCatPresenter =
            QuickAccessByCatPresenter(this, bookmarkCache, browsingHistoryManager)
        // Receives the favicon thread, which is why that thread is started first.
        ParsingTool.loadQuickAccess(this, faviconThread, QuickAccessPresenter(bookmarkCache))

        if (intent.getStringExtra("selected_quick_text") != null) {
            category = intent.getStringExtra("selected_quick_text")!!
        }
        // getIntExtra returns -1 when the extra is absent, so the field changes only when a number
        // was actually sent.
        if (intent.getIntExtra("selected_quick_num", -1) != -1) {
            categoryNum = intent.getIntExtra("selected_quick_num", -1)
        }
        categoryName.text = category
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Two-letter ISO country code of the SIM provider, handed to the category query.
        val specifiedCountry = telephonyManager.simCountryIso
        listByCat = mQuickAccessByCatPresenter.getQuickAccessByCategory(categoryNum, specifiedCountry)
        recyclerView.layoutManager = LinearLayoutManager(this)
        quickAccessByCatAdapter =
            RecentItemsAdapter(this, R.layout.quick_access_adapter_list_item, listByCat)
        recyclerView.adapter = quickAccessByCatAdapter
        backButton.setOnClickListener(BackClickListener(this))
    }

    override fun onDestroy() {
        faviconThread.quit()
        // Closes the Realm opened in onCreate; listByCat and both caches depend on it and cannot
        // be used afterwards.
        realm.close()
        super.onDestroy()
    }

    override fun onResume() {
        // Rebinds every row when the screen returns, so the adapter shows the current contents of
        // listByCat.
        quickAccessByCatAdapter.notifyDataSetChanged()
        recyclerView.invalidate()
        super.onResume()
    }


    fun getIDs() {
        recyclerView = findViewById<android.view.View>(R.id.listView) as RecyclerView
        categoryName = findViewById<android.view.View>(R.id.tagTextView) as TextView
        backButton = findViewById<android.view.View>(R.id.back_button) as RelativeLayout
    }

}
