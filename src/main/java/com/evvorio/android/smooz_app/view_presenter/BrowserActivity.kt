/*
 * Hosts the browser screen and routes outside requests into it. On a first start, onCreate only
 * opens the walkthrough and finishes. Otherwise it styles the window, purges stored comments,
 * attaches the ParentFragment and watches downloads. An intent, whether from launch or from
 * onNewIntent, goes through activateIntent. That method either saves a URL to AppPreferences or
 * records a pending navigator, which handleOpenFromOutSide carries out at the end of onResume and
 * then clears. One Realm instance, opened when the object is built and closed in onDestroy, backs
 * the comment purge and every presenter made by createPresenter.
 */
package com.evvorio.android.smooz_app.view_presenter

import android.app.SearchManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog

import com.evvorio.android.smooz_app.bookmark.DownloadRepository
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.CommentRepository
import com.evvorio.android.smooz_app.cache.dao.realm.SearchHistoryCache
import com.evvorio.android.smooz_app.navigation.LaunchSurface
import com.evvorio.android.smooz_app.navigation.Navigator
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.data.source.remote.suggest.SuggestionLoader
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.ActivityUiHelper
import com.evvorio.android.smooz_app.migration.AppVersionManager
import com.evvorio.android.smooz_app.migration.DeepLinkResolver
import com.evvorio.android.smooz_app.migration.MetaDataGenerator
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.util.StorageUtil
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.dialog.FinishAppDialogFragment
import com.evvorio.android.smooz_app.view.CoachMarkView
import com.evvorio.android.smooz_app.dialog.CoachMarkable
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.DownloaderWrapper
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.SettingsActivity
import com.evvorio.android.smooz_app.view_presenter.search.SearchPresenter
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.tabchildren.searchview.SearchViewPresenter
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.walkthrough.OpeningWalkThroughActivity
import com.crashlytics.android.Crashlytics
import com.google.android.material.snackbar.Snackbar
import com.helpshift.support.ApiConfig
import com.helpshift.support.Metadata
import com.helpshift.support.Support

import io.realm.Realm
import com.evvorio.android.smooz_app.view_presenter.RealmChangeListener
import io.realm.RealmResults

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// REVIEW(Migration):こっちも、できればFragmentとかにコードを移動する、めんどかったら動くから手つけなくてもOK
class BrowserActivity : AppCompatActivity(), SearchViewChildFragment.PresenterProvider, CoachMarkable, CoroutineScope {

    /**
     * Pending navigation set only by activateIntent, for the app's own URL scheme or the widget
     * action. handleOpenFromOutSide consumes it on the next onResume and resets it to null, so
     * each request runs once.
     */
    private var navigator: Navigator? = null
    /**
     * Created fresh when there is no saved state, otherwise looked up in contentFrame after
     * recreation. It can be null, so every use goes through a null check.
     */
    private var parentFragment: ParentFragment? = null
    /**
     * Assigned only in onCreate after the first-start early return. Reading it before that
     * assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var downloadWatcher: RealmResults<DownloadHistory>
    /**
     * Read by dispatchTouchEvent: while true, an ACTION_DOWN outside the snackbar's hit rect
     * dismisses mSnackbar.
     */
    var mSnackbarShown = false
    var mSnackbar: Snackbar? = null

    fun setSnackbar(snackbar: Snackbar) {
        mSnackbar = snackbar
    }

    fun setSnackbarShown(shown: Boolean) {
        mSnackbarShown = shown
    }

    override val coachMarkView = CoachMarkView(this)

    /**
     * Pending download details stored by setDownload and read in onRequestPermissionsResult. An
     * empty dlUrl means there is nothing to download.
     */
    private var dlUrl: String = ""
    private var dlFileName: String = ""
    private var dlMimeType: String = ""

    private val handlerThread = HandlerThread("MyHandlerThread")

    /**
     * Opened when the activity object is constructed, before onCreate, so it exists even on the
     * first-start path. It is shared by initializeRealm and every presenter and is closed in
     * onDestroy.
     */
    var realm: Realm = Realm.getDefaultInstance()

    /**
     * Prefix for the web-search and process-text intents, which append the raw query as is. The
     * initial value is replaced from settings in onCreate and again in every onResume.
     */
    var defaultSearch: String = SearchEngine.GoogleSearch.rawValue

    // Runs the navigation that a deep link or the widget requested, then clears it
    private fun handleOpenFromOutSide() {
        val navigator = this.navigator ?: return
        when (navigator) {
            is Navigator.Web -> {
                // Same handling as a plain ACTION_VIEW URL in activateIntent. The open_from extra
                // falls back to OpenFrom.App.rawValue when the intent lacks it.
                AppPreferences.setIntentUrl(navigator.url)
                val openFrom = intent.getIntExtra("open_from", OpenFrom.App.rawValue)
                AppPreferences.openFrom = openFrom
            }
            is Navigator.Settings2 -> {
                val section = navigator.section
                when (section) {
                    // Posts to a Handler on the current thread's looper, which is the main thread
                    // in onResume, after 200 ms. Settings sections other than Top and Gesture do
                    // nothing.
                    Navigator.SettingSection.Top -> Handler().postDelayed({
                        startActivity(Intent(this, SettingsActivity::class.java))
                    }, 200)
                    Navigator.SettingSection.Gesture -> Handler().postDelayed(BrowserRefreshTask(this), 200)
                    else -> {}
                }
            }
            is Navigator.Search -> {
                val op = navigator
                // Waits 1000 ms. parentFragment is read when the task runs, so a null fragment at
                // that moment skips the search view.
                Handler().postDelayed({ parentFragment?.showSearchView(op) }, 1000)
            }
            is Navigator.Faq -> {
                val op = navigator
                Handler().postDelayed(BrowserCloseTask(this, op.questionPublishId), 200)
            }
            is Navigator.Inquiry -> {
                Handler().postDelayed({ showConversation() }, 200)
            }
            else -> {}
        }
        // Cleared whatever branch ran, so a later resume does not replay the request. Tasks
        // already posted still run.
        this.navigator = null
    }

    /**
     * Shown from onCreate after an upgrade. Because it cannot be cancelled, the user must either
     * dismiss it or open the support conversation.
     */
    private fun showChangeDialog() {
        val dialog = MaterialDialog.Builder(this).apply {
            title(R.string.changelog_whats_new)
            content(R.string.changelog_content)
            positiveText(R.string.changelog_confirm)
            negativeText(R.string.change_log_root_for_us)
            onPositive { dialog, _ -> dialog.dismiss() }
            onNegative { _, _ -> showConversation() }
            cancelable(false)
        }
        dialog.show()
    }

    /**
     * Opens SettingsActivity with the extra deep_link=gestures_deep_link under request code 2.
     */
    internal fun showGestureSetting() {
        val settingsIntent = Intent(this, SettingsActivity::class.java)
        settingsIntent.putExtra("deep_link", "gestures_deep_link")
        startActivityForResult(settingsIntent, 2)
    }

    /**
     * Attaches the user data from MetaDataGenerator as custom metadata before opening the support
     * conversation.
     */
    private fun showConversation() {
        val config = ApiConfig.Builder().apply {
            setCustomMetadata(Metadata(MetaDataGenerator.getUserData()))
        }
        Support.showConversation(this, config.build())
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is inspected; every other action passes straight through.
        if (event.action != MotionEvent.ACTION_DOWN) {
            return super.dispatchTouchEvent(event)
        }
        var v = currentFocus
        // When the focused view is not an EditText, the searchbar is looked up within it.
        // findViewById checks the view and its descendants, and the cast yields null if nothing
        // matches.
        if (v != null && v !is EditText) v = v.findViewById<View?>(R.id.searchbar) as? EditText
        if (v != null) {
            val outRect = Rect()
            // The global visible rect is in screen coordinates, so it is compared with rawX and
            // rawY, not x and y.
            v.getGlobalVisibleRect(outRect)
            // A tap outside hides the cursor, clears focus and closes the keyboard. A tap inside
            // shows the cursor again.
            if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                (v as EditText).isCursorVisible = false
                v.clearFocus()
                val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            } else {
                (v as EditText).isCursorVisible = true
            }
        }

        if (mSnackbarShown) {
            val outRect = Rect()
            // If mSnackbar is null the rect stays empty, contains returns false, and the
            // null-aware dismiss does nothing.
            mSnackbar?.view?.getHitRect(outRect)
            if (!outRect.contains(event.x.toInt(), event.y.toInt())) {
                mSnackbar?.dismiss()
            }
        }
        // Each ACTION_DOWN resets the carousel flag before the event reaches any view.
        parentFragment?.setIsCarousel(false)
        return super.dispatchTouchEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request code 3 with a non-null result intent refreshes the adapter.
            3 -> if (data != null) {
                parentFragment?.updateAdapter()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // When the fragment reports back as disabled, the press is swallowed entirely. Otherwise
        // the exit dialog or the default behaviour follows AppPreferences.isAppCloseDialog.
        val isBackDisabled = if (this.parentFragment != null) this.parentFragment!!.isBackDisabled else false

        if (!isBackDisabled) {
            if (AppPreferences.isAppCloseDialog) {
                val ft = FinishAppDialogFragment.newInstance()
                val manager = this.supportFragmentManager!!
                ft.show(manager, "finish_app")
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_OverlapSystemBar)
        super.onCreate(savedInstanceState)

        // On a first start the method returns before setContentView, so no fragment, Realm purge
        // or download watcher is set up.
        if (AppPreferences.isFirstStart) {
            AnalyticsEvent.FIRST_LAUNCH.track()
            AppVersionManager.saveAppVersion()
            startActivity(Intent(this, OpeningWalkThroughActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.browser_activity)

        val locale = Locale.getDefault()
        Crashlytics.setString("Locale", locale.language)

        initializeRealm()

        // The changelog appears only when isUpgraded is true. The stored version is then updated
        // whatever the result.
        if (AppVersionManager.isUpgraded()) {
            showChangeDialog()
        }

        AppVersionManager.updateStoredVersion()

        ActivityUiHelper.styleWindow(this)

        // REVIEW(Refactor): これも分けれる
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The translucent flag is cleared and system-bar drawing enabled so that the
        // statusBarColor set next takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = this.resources.getColor(R.color.status_bar_grey, null)

        // Read before activateIntent so that a search or process-text intent on a cold start uses
        // the configured engine.
        defaultSearch = SearchEngine.fromSettings().rawValue
        activateIntent(this.intent)

        // After recreation the FragmentManager restores the fragment itself, so replacing it again
        // would add a second instance.
        if (savedInstanceState == null) {
            parentFragment = ParentFragment.newInstance()
            UiUtil.replaceFragment(supportFragmentManager, parentFragment!!, R.id.contentFrame)
        } else {
            parentFragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as? ParentFragment
        }

        downloadWatcher = DownloadRepository().getDownloads()

        // The listener is only added while the results' Realm is still open.
        if (!downloadWatcher.realm.isClosed) {
            this.downloadWatcher.addChangeListener(RealmChangeListener(this))
        }

        // Runs on Dispatchers.Main under job, as given by coroutineContext.
        launch {
            OnCreateCoroutine().run()
        }
    }

    override fun onDestroy() {
        handlerThread.quit()
        realm.close()
        super.onDestroy()
    }

    /**
     * Parent of every coroutine this activity launches. coroutineContext pairs it with the main
     * dispatcher.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, which handleOpenFromOutSide reads for
        // open_from during the onResume that follows.
        setIntent(intent)
        activateIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only on request code 1, and only when the first result is granted (0 is
        // PERMISSION_GRANTED). Empty results do nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == 0) when (requestCode) {
            1 -> {
                if (dlUrl.isEmpty()) return
                // Any URL starting with http, including https, is downloaded into the public
                // Downloads directory. Any other value is decoded as Base64 and written to
                // dlFileName used as a file path.
                if (dlUrl.startsWith("http")) {
                    val dest = StorageUtil.getPublicDirectoryPath(Environment.DIRECTORY_DOWNLOADS)
                    DownloaderWrapper.downloadFile(dlUrl, dest, dlFileName)
                } else {
                    try {
                        val fos = FileOutputStream(dlFileName)
                        fos.write(Base64.decode(dlUrl, Base64.NO_WRAP))
                        fos.close()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // Runs after both branches, even when writing threw. dlFileName is handed to the
                // scanner with JPEG and PNG types, and the callback is ignored.
                MediaScannerConnection.scanFile(this@BrowserActivity, arrayOf(dlFileName), arrayOf("image/jpeg", "image/png"), { _, _ -> })
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshed on every resume. On a cold start, onCreate also reads it before activateIntent
        // runs.
        defaultSearch = SearchEngine.fromSettings().rawValue

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboard.primaryClip
        // Takes the text of the first clip item, or an empty string when there is no clip.
        val clipUrl = clipData?.getItemAt(0)?.text?.toString() ?: ""
        // Only new, non-empty text is reported, and it is stored first. Example: copy "a", resume,
        // and the fragment is notified; resume again with "a" still copied and nothing happens.
        if (clipUrl != AppPreferences.getPrevClip() && clipUrl.isNotEmpty()) {
            AppPreferences.setPrevClip(clipUrl)
            parentFragment?.notifyClip(clipUrl)
        }
        // Runs last, after defaultSearch and the clipboard check.
        handleOpenFromOutSide()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    fun initializeRealm() {
        // Uses the shared realm, so it must run before onDestroy closes it.
        CommentRepository(realm).purgeComments()
    }

    private fun activateIntent(intent: Intent) {
        var url: String? = null
        val e = "com.evvorio.android.smooz_app.common.constant.action.WIDGET_SEARCH"

        when (intent.action) {
            Intent.ACTION_VIEW -> {
                // A null dataString skips the branch. An empty one falls back to the
                // history_or_bookmark_url extra.
                url = intent.dataString
                if (url != null) {
                    if (url.isEmpty()) {
                        url = intent.getStringExtra("history_or_bookmark_url")
                    }
                    // REVIEW(Refactor): Clean
                    if (url != null) {
                        val parsedUrl = Uri.parse(url)
                        // URLs in the app's own scheme, compared in lower case, go to
                        // DeepLinkResolver. If it throws, the exception is logged and navigator is
                        // left unchanged.
                        if (parsedUrl.scheme?.toLowerCase() == getString(R.string.smooz_url_scheme)) {
                            try {
                                navigator = DeepLinkResolver.resolve(parsedUrl)
                            } catch (ex: Exception) {
                                Crashlytics.logException(ex)
                            }
                        } else {
                            AppPreferences.setIntentUrl(url)
                            val openFrom = intent.getIntExtra("open_from", OpenFrom.App.rawValue)
                            AppPreferences.openFrom = openFrom
                        }
                    }
                }
            }
            Intent.ACTION_WEB_SEARCH -> {
                val query = intent.getStringExtra(SearchManager.QUERY)
                if (query != null) {
                    AppPreferences.setIntentUrl(defaultSearch + query)
                }
            }
            Intent.ACTION_PROCESS_TEXT -> {
                val selectedText = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT)
                if (selectedText != null) {
                    AppPreferences.setIntentUrl(defaultSearch + selectedText)
                }
            }
            e -> {
                // No URL is stored for the widget search. The Search navigator is carried out at
                // the next onResume.
                navigator = Navigator.Search(null, LaunchSurface.Widget)
            }
        }
    }

    override fun createPresenter(fragment: SearchViewChildFragment, tabId: String): SearchPresenter {
        // Each call builds new caches and repositories over the shared realm. The fragment fills
        // both the first and the last parameter.
        return SearchViewPresenter(
            fragment,
            SearchHistoryCache(realm),
            BrowsingHistoryRepository(realm),
            SuggestionLoader(this),
            BookmarkRealmCache(realm),
            LoaderManager.getInstance(this),
            fragment
        )
    }

    /**
     * Only stores the values; onRequestPermissionsResult performs the download once request code 1
     * is granted. The values stay set after use.
     */
    fun setDownload(url: String, fileName: String, mimeType: String) {
        dlUrl = url
        dlFileName = fileName
        dlMimeType = mimeType
    }


    // Helpshift
    internal fun showFAQ(questionPublishId: String?) {
        val config = ApiConfig.Builder().apply {
            setCustomMetadata(Metadata(MetaDataGenerator.getUserData()))
        }.build()

        // A null id takes the showFAQs branch. Otherwise showSingleFAQ receives the id.
        if (questionPublishId != null)
            // A non-null id opens that single FAQ; null opens the full FAQ list.
            Support.showSingleFAQ(this, questionPublishId, config)
        else
            Support.showFAQs(this, config)
    }


}
