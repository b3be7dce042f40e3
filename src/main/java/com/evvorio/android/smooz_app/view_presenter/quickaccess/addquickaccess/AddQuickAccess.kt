/*
 * Activity screen for adding or editing a quick-access entry. It opens the default Realm, builds
 * the bookmark and history caches on it, and hands them to AddQuickAccessPresenterImpl. If it is
 * launched with a non-empty "current_item_title" extra, it loads that entry through the presenter,
 * prefills the fields, switches the button and header to update wording, and requests the favicon.
 * Close, save, URL-focus and URL-text handling are delegated to listener classes that receive this
 * activity. The presenter and caches share the one Realm, which is closed in onDestroy.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evvorio.android.smooz_app.BaseApplication
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.crashlytics.android.Crashlytics
import io.realm.Realm

class AddQuickAccess : AppCompatActivity(), AddQuickAccessView {

    internal lateinit var realm: Realm
    internal lateinit var app: BaseApplication
    lateinit var mPresenter: AddQuickAccessPresenterImpl
    private lateinit var activity: Activity
    /**
     * Stays null in add mode; it is set only when the intent extra resolves to an entry through
     * the presenter.
     */
    internal var currentItem: CurrentlySetQuickAccess? = null

    private lateinit var closeButton: ImageView
    internal lateinit var favicon: ImageView
    internal lateinit var titleField: EditText
    internal lateinit var urlField: EditText
    private lateinit var addButton: Button
    private lateinit var pageHeader: TextView
    /**
     * Remembers the last toast so showToast can cancel it first, keeping at most one on screen.
     */
    private var mCurrentToast: Toast? = null
    /**
     * The same instance is attached in onResume and removed in onPause; removal only works with
     * the instance that was added, so this field must not be replaced while attached.
     */
    internal var textWatcher: TextWatcher = UrlTextWatcher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realm = Realm.getDefaultInstance()
        app = application as BaseApplication
        activity = this
        setContentView(R.layout.activity_add_quick_access)

        val bookmarkRealmCache = BookmarkRealmCache(realm)
        val browsingHistoryRepository = BrowsingHistoryRepository(realm)

        mPresenter = AddQuickAccessPresenterImpl(this, bookmarkRealmCache, browsingHistoryRepository)

        // Must run before the prefill and listener setup below, since both read lateinit view
        // fields that would otherwise throw UninitializedPropertyAccessException.
        getIDs()

        // A missing or empty extra leaves the screen in add mode with default texts.
        intent.getStringExtra("current_item_title")?.let {
            if (!it.isEmpty()) {
                currentItem = mPresenter.getQuickAccessByID(it)
                currentItem?.let { currentItem ->
                    titleField.setText(currentItem.title)
                    urlField.setText(currentItem.url)
                    addButton.text = getString(R.string.update_quick_access_button)
                    pageHeader.text = getString(R.string.update_quick_access_button)
                    // The favicon is requested only when the stored entry has a URL;
                    // FaviconLoadCallback receives the result.
                    currentItem.url?.let {
                        FaviconRequester().load(it, FaviconLoadCallback(this))
                    }
                }
            }
        }

        closeButton.setOnClickListener(CloseClickListener(this))
        addButton.setOnClickListener(SaveClickListener(this))
        urlField.onFocusChangeListener = UrlFocusListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The caches and presenter created in onCreate all use this instance.
        realm.close()
    }


    override fun onPause() {
        // Because the watcher is first attached in onResume, after onCreate's setText calls, the
        // prefilled URL does not trigger it.
        urlField.removeTextChangedListener(textWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        urlField.addTextChangedListener(textWatcher)

    }


    fun getIDs() {
        closeButton = findViewById(R.id.close_button)
        favicon = findViewById(R.id.add_favicon)
        titleField = findViewById(R.id.add_title)
        urlField = findViewById(R.id.add_url)
        addButton = findViewById(R.id.add_button)
        pageHeader = findViewById(R.id.page_name)
    }

    override fun showQuickAccessAdded() {
        val text = getString(R.string.quick_access_added)
        showToast(text)
    }

    fun removedQuickAccess() {
        finish()
    }

    fun processIntent() {
        finish()
    }

    /**
     * On each touch-down outside a focused EditText, the field loses focus and cursor and the
     * keyboard is hidden. A touch inside shows the cursor. The event is always passed on to super.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentFocusView: View? = currentFocus

            if (currentFocusView != null
                    && (currentFocusView is EditText || currentFocusView.findViewById<View>(R.id.searchbar) != null)) {

                try {
                    val editText = currentFocusView as EditText

                    val r = Rect()
                    // Global visible rect and rawX/rawY are both screen coordinates, so they
                    // compare directly. Example: a field drawn at top 200 and bottom 340 and a
                    // touch at rawY 500 gives contains false, so the keyboard hides.
                    currentFocusView.getGlobalVisibleRect(r)
                    val rawX = event.rawX.toInt()
                    val rawY = event.rawY.toInt()

                    if (!r.contains(rawX, rawY)) {
                        editText.isCursorVisible = false
                        currentFocusView.clearFocus()
                        val inputMethodManager = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow((currentFocusView as EditText).windowToken, 0)
                    } else {
                        editText.isCursorVisible = true
                    }

                } catch (e: Exception) {
                    // Any failure here is logged and swallowed so touch dispatch still reaches
                    // super.
                    Crashlytics.log(e.toString())
                    e.printStackTrace()
                }

            }
        }
        return super.dispatchTouchEvent(event)
    }

    internal fun showToast(text: String) {
        if (mCurrentToast != null) {
            mCurrentToast!!.cancel()
        }
        // Built with the application context rather than the activity.
        mCurrentToast = Toast.makeText(app, text, Toast.LENGTH_SHORT)
        mCurrentToast?.show()
    }
}
