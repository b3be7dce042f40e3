/*
 * Hosts the quick access screen: lists of recent history, popular quick access entries, a
 * four-column category grid, search results and a search bar. onCreate opens a Realm, builds the
 * presenter and caches on it, starts a favicon HandlerThread, binds views through getIDs and
 * attaches an adapter to each list. onDestroy closes the Realm and stops the thread. The search
 * TextWatcher is registered only between onResume and onPause. showQuickAccessAdded and
 * showQuickAccessRemoved show one toast at a time, and notifyItemAddedOrRemoved refreshes the
 * lists whose data can change.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.HandlerThread
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvorio.android.smooz_app.BaseApplication
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.SpacingDecoration
import com.evvorio.android.smooz_app.util.ParsingTool
import com.evvorio.android.smooz_app.view_presenter.adapter.QuickAccessAdapter
import com.evvorio.android.smooz_app.view_presenter.adapter.RecentItemsAdapter
import com.evvorio.android.smooz_app.view_presenter.adapter.QuickAccessAdapter2
import com.crashlytics.android.Crashlytics

import io.realm.Realm
import io.realm.RealmResults

class QuickAccessActivity : AppCompatActivity(), QuickAccessView {
    /**
     * The view fields below are lateinit and are assigned only in getIDs, so reading any of them
     * before onCreate calls getIDs throws.
     */
    private lateinit var addButton: RelativeLayout
    private lateinit var recentRecycler: RecyclerView
    private lateinit var popularRecycler: RecyclerView
    private lateinit var categoryRecycler: RecyclerView
    private lateinit var searchRecycler: RecyclerView
    internal lateinit var searchAdapter: QuickAccessAdapter2

    /**
     * Query results from the presenter, read through the Realm opened in onCreate, so they are
     * usable only until onDestroy closes that Realm.
     */
    private lateinit var recentList: RealmResults<BrowsingHistory>
    private lateinit var popularList: RealmResults<QuickAccess>
    private lateinit var categoryList: Array<String>
    private lateinit var categoryImageList: IntArray
    private lateinit var recentAdapter: RecentItemsAdapter
    private lateinit var popularAdapter: RecentItemsAdapter
    private lateinit var categoryAdapter: QuickAccessAdapter

    /**
     * Holds the last toast shown. showToast cancels it before showing the next one, so quick
     * repeated adds or removes leave only the latest message on screen.
     */
    private var currentToast: Toast? = null


    private lateinit var recentSectionTitle: TextView
    internal lateinit var quickAccessMainSection: LinearLayout

    lateinit var mPresenter: QuickAccessPresenterImpl
    internal lateinit var searchBar: EditText
    internal lateinit var app: BaseApplication
    internal lateinit var realm: Realm

    private lateinit var closeButton: ImageView
    private lateinit var clearSearch: ImageView


    private val faviconThread = HandlerThread("faviconHandler")
    /**
     * Created with this activity when the activity is constructed, but registered on searchBar
     * only while the activity is resumed.
     */
    internal var textWatcher: TextWatcher = SearchTextWatcher(this)


    /**
     * On each finger-down while the search field has focus, a touch outside the field hides the
     * cursor and keyboard, and a touch inside it shows the cursor.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null && (v is EditText || v.findViewById<View>(R.id.searchbar) != null)) {
                try {
                    val editText = v as EditText
                    val outRect = Rect()
                    // Gets the field's visible bounds in screen coordinates, the same space as
                    // rawX and rawY, so scroll position and window offsets don't skew the
                    // containment test.
                    v.getGlobalVisibleRect(outRect)
                    val x = event.rawX.toInt()
                    val y = event.rawY.toInt()

                    // Touching outside the focused search field hides the cursor and the keyboard
                    if (!outRect.contains(x, y)) {
                        editText.isCursorVisible = false
                        v.clearFocus()
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // Hiding the keyboard needs the field's window token, taken from the same
                        // view that just lost focus.
                        imm.hideSoftInputFromWindow((v as EditText).windowToken, 0)
                    } else {
                        // A touch inside the field makes the cursor visible again after an earlier
                        // outside touch hid it.
                        editText.isCursorVisible = true
                    }
                } catch (e: Exception) {
                    // Exceptions are logged to Crashlytics and printed, never rethrown, so touch
                    // dispatch continues below.
                    Crashlytics.log(e.toString())
                    e.printStackTrace()
                }

            }
        }
        // The event is always passed to super, so the tap still reaches the view under it. Hiding
        // the keyboard does not consume the touch.
        return super.dispatchTouchEvent(event)
    }

    override fun showQuickAccessRemoved() {
        showToast(getString(R.string.quick_access_removed))
    }

    override fun showQuickAccessAdded() {
        showToast(getString(R.string.quick_access_added))
    }


    //region LIFECYCLE METHODS

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: the Realm must exist before the caches are built on it, and
        // setContentView must run before getIDs looks views up.
        super.onCreate(savedInstanceState)
        realm = Realm.getDefaultInstance()
        app = application as BaseApplication
        // The thread is started before ParsingTool.loadQuickAccess receives it, because a
        // HandlerThread has no Looper until it is started.
        faviconThread.start()
        setContentView(R.layout.activity_quick_access)

        val bookmarkCache = BookmarkRealmCache(realm)
        val browsingHistoryCache = BrowsingHistoryRepository(realm)

        mPresenter = QuickAccessPresenterImpl(this, bookmarkCache, browsingHistoryCache)
        // Passes a separate QuickAccessPresenter from the panel package, built on the same
        // bookmark cache as mPresenter.
        ParsingTool.loadQuickAccess(this, faviconThread, com.evvorio.android.smooz_app.view_presenter.panel.QuickAccessPresenter(bookmarkCache))

        recentList = mPresenter.getHistory()
        popularList = mPresenter.getPopularQuickAccessList()
        categoryList = resources.getStringArray(R.array.quick_access_category_list)
        // Ten drawable ids, passed to QuickAccessAdapter together with categoryList.
        categoryImageList = intArrayOf(
                R.drawable.ic_portal,
                R.drawable.ic_news,
                R.drawable.ic_entertainment,
                R.drawable.ic_shopping,
                R.drawable.ic_dictionary,
                R.drawable.ic_sns,
                R.drawable.ic_blog,
                R.drawable.ic_technology,
                R.drawable.ic_game,
                R.drawable.ic_gourmet
        )

        // Binds the view fields. Every step below relies on them.
        getIDs()


        // Only the title is hidden. The recent list is still given its adapter, which is empty.
        if (recentList.size == 0) {
            recentSectionTitle.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(this)
        recentRecycler.layoutManager = layoutManager
        val layoutManager2 = LinearLayoutManager(this)
        popularRecycler.layoutManager = layoutManager2
        // Four columns. The spacing decoration below is added only to this grid.
        val layoutManager3 = GridLayoutManager(this, 4)
        categoryRecycler.layoutManager = layoutManager3

        val layoutManager4 = LinearLayoutManager(this)
        searchRecycler.layoutManager = layoutManager4

        recentAdapter = RecentItemsAdapter(this, R.layout.quick_access_adapter_list_item, recentList)
        popularAdapter = RecentItemsAdapter(this, R.layout.quick_access_adapter_list_item, popularList)
        categoryAdapter = QuickAccessAdapter(this, this, R.layout.quick_access_category_list_item, categoryList, categoryImageList)
        // Unlike the other three adapters, searchAdapter receives no data here, only a context and
        // a layout.
        searchAdapter = QuickAccessAdapter2(this, R.layout.quick_access_adapter_search_item)

        val itemDecoration = SpacingDecoration(resources.getDimensionPixelSize(R.dimen.standard_4dp_padding))
        categoryRecycler.addItemDecoration(itemDecoration)

        recentRecycler.adapter = recentAdapter
        popularRecycler.adapter = popularAdapter
        categoryRecycler.adapter = categoryAdapter
        searchRecycler.adapter = searchAdapter

        // All four lists opt out of nested scrolling, so they don't take part in nested scrolling
        // with an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recentRecycler, false)
        ViewCompat.setNestedScrollingEnabled(popularRecycler, false)
        ViewCompat.setNestedScrollingEnabled(categoryRecycler, false)
        ViewCompat.setNestedScrollingEnabled(searchRecycler, false)


        // Each listener keeps a reference to this activity and calls back into it on click.
        closeButton.setOnClickListener(CloseButtonListener(this))
        addButton.setOnClickListener(AddButtonListener(this))

        clearSearch.setOnClickListener(ClearSearchListener(this))

    }

    override fun onDestroy() {
        // Closes the Realm opened in onCreate. recentList, popularList and the caches built on it
        // must not be read after this.
        realm.close()
        // Stops the favicon thread's looper, matching the start in onCreate.
        faviconThread.quit()
        super.onDestroy()
    }

    override fun onPause() {
        // Removing the watcher here and adding it again in onResume keeps exactly one
        // registration, and text changes made while paused never reach it.
        searchBar.removeTextChangedListener(textWatcher)
        super.onPause()
    }

    override fun onResume() {
        // Text restored into the field before onResume therefore does not trigger the watcher.
        searchBar.addTextChangedListener(textWatcher)
        super.onResume()
    }

    //endregion





    //region ACCESSORY METHODS
    fun getIDs() {
        addButton = findViewById(R.id.add_quick_access_button)
        closeButton = findViewById<View>(R.id.close_button) as ImageView
        recentRecycler = findViewById(R.id.recent_recycler)
        popularRecycler = findViewById(R.id.popular_recycler)
        categoryRecycler = findViewById(R.id.categories_recycler)
        searchRecycler = findViewById(R.id.search_recycler)
        searchBar = findViewById(R.id.searchbar)
        clearSearch = findViewById(R.id.clearSearch)
        recentSectionTitle = findViewById(R.id.recent_title)
        quickAccessMainSection = findViewById<View>(R.id.quick_access_main_section) as LinearLayout
    }


    /**
     * Fully refreshes the three lists whose data can change. The category grid is built from fixed
     * arrays and is left as it is.
     */
    fun notifyItemAddedOrRemoved() {
        recentAdapter.notifyDataSetChanged()
        popularAdapter.notifyDataSetChanged()
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * Only finishes the activity. CloseButtonListener calls this.
     */
    fun processIntent() {
        finish()
    }

    private fun showToast(text: String) {
        currentToast?.cancel()
        // Uses the application context stored in onCreate, so calling this before onCreate would
        // throw.
        currentToast = Toast.makeText(app, text, Toast.LENGTH_SHORT)
        currentToast?.show()
    }
    //endregion
}
