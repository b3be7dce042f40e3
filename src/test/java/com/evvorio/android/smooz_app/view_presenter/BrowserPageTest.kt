/*
 * Robolectric tests that start BrowserActivity with a page URL sent by intent and then drive the
 * current WebViewChildFragment. They exercise its address bar, its web view client, its JavaScript
 * bridge, its file chooser and the start-up clipboard check. Every test first calls
 * useOwnBrowserStore, so Realm rows and the first-start flag come from a fresh store. Tests reach
 * the tab through parentOf and webViewOf from the shared setup. Assertions read the shadowed
 * WebView (last loaded URL, last evaluated script, installed clients), because Robolectric does
 * not render pages.
 */
package com.evvorio.android.smooz_app.view_presenter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.webkit.WebChromeClient
import com.evvorio.android.smooz_app.data.source.local.model.FormHistory
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.HostBlocklist
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web page's tab: its address bar, ad blocking, saved logins, file upload; and the clipboard suggestion of the browser. */
@RunWith(RobolectricTestRunner::class)
class BrowserPageTest {

    /**
     * A getter, so each use reads the application of the test that is running rather than one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val pageUrl = "http://localhost:8089/login"

    @Before
    fun notFirstStart() {
        useOwnBrowserStore()
    }

    private fun startWithPage() = startBrowserWithPage(pageUrl)

    /**
     * Only works while a page tab is current; if a search tab is current, the cast throws.
     */
    private fun page(activity: BrowserActivity) = parentOf(activity).currentFragment as WebViewChildFragment

    @Test
    fun tappingTheAddressBarOpensTheSearchViewOverThePageToEditTheAddress() {
        val activity = startWithPage()
        val tab = page(activity)
        activity.findViewById<View>(R.id.addressBar).performClick()
        idle()
        // The search view opens inside the page tab's customViewContainer instead of replacing the
        // tab, so this container turning visible shows that the search view is up.
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.customViewContainer).visibility)
        val search = tab.childFragmentManager.fragments.filterIsInstance<SearchViewChildFragment>().single().requireView()

        search.findViewById<EditText>(R.id.searchbar).setText("http://localhost:8089/second")
        search.findViewById<View>(R.id.gourlbutton).performClick()
        idle()
        // Submitting an address reuses the same tab: the current fragment is still the one from
        // before, and its web view got the new URL.
        assertSame(tab, parentOf(activity).currentFragment)
        assertEquals("http://localhost:8089/second", shadowOf(webViewOf(tab)).lastLoadedUrl)
    }

    @Test
    fun adHostsGetAnEmptyResponse() {
        val webView = webViewOf(page(startWithPage()))
        // The hosts are loaded and blocking is switched on only after the page has started, so
        // neither has to be set before the tab is created.
        HostBlocklist.instance.loadHostsSafely(app)
        AppPreferences.isAdblockEnabled = true
        val client = shadowOf(webView).webViewClient
        // A blocked host gets a non-null response with no MIME type, which is an empty reply.
        val blocked = client.shouldInterceptRequest(webView, "http://ad.doubleclick.net/ad.js")!!
        assertNull(blocked.mimeType)
        // A host not in the list gets null, which lets the WebView load it as usual.
        assertNull(client.shouldInterceptRequest(webView, "https://localhost:8089/app.js"))
    }

    @Test
    fun submittedLoginIsSavedAndFilledIn() {
        val tab = page(startWithPage())
        // JavaScriptMessageHandler is the inner object the page script calls; calling its methods
        // here does what the page script would.
        val bridge = tab.JavaScriptMessageHandler()
        bridge.autoFillForm("http://localhost:8089", "ann", "secret", "http://localhost:8089/session")
        idle()
        // The saved login is looked up by the hostname passed first to autoFillForm.
        val saved = Realm.getDefaultInstance().where(FormHistory::class.java).equalTo("hostname", "http://localhost:8089").findFirst()!!
        assertEquals("ann", saved.username)
        assertEquals("secret", saved.password)

        // A fill request with a request id, an action URL and a hostname is answered by evaluating
        // JavaScript in the web view, and that script carries the saved password as JSON.
        bridge.autoFillFormPost("req-1", "http://localhost:8089/session", "http://localhost:8089")
        idle()
        assertTrue(shadowOf(webViewOf(tab)).lastEvaluatedJavascript.contains("\"password\":\"secret\""))
    }

    @Test
    fun pageFileInputGetsTheChosenFile() {
        val activity = startWithPage()
        val tab = page(activity)
        val webView = webViewOf(tab)
        var chosen: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // The chrome client's onShowFileChooser is called directly, with a callback that records
        // the URIs the tab hands back. The tab then starts a chooser for a result.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, { chosen = it }, params)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivityForResult.intent.action)

        val file = Uri.parse("content://files/photo.jpg")
        // Request code 1 with RESULT_OK and the file as data makes the tab pass exactly that one
        // URI to the callback kept from onShowFileChooser.
        tab.onActivityResult(1, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(file, chosen!!.single())
    }

    @Test
    fun newClipboardTextIsOffered() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is set before the browser starts, so the start-up check finds it, shows the
        // snackbar and stores the text as the previous clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "http://localhost:8089/copied"))
        val activity = startWithPage()
        assertTrue(activity.mSnackbarShown)
        assertEquals("http://localhost:8089/copied", AppPreferences.getPrevClip())
    }
}
