/*
 * A WebViewClient that passes page lifecycle events to replaceable callback properties and asks
 * the user through dialogs on HTTP authentication and SSL errors. It also filters subresource
 * requests. With ad blocking on, a blocked URL gets an empty response. With a data limit on, some
 * plain resources are fetched through a proxy, and their header sizes are summed into dataSize.
 * saveDataSizeIfNeeded later hands that sum to DataUsageTracker and starts a new one. The block
 * cache and the size sum are shared across request calls, so they use a concurrent map and locks
 * on this instance.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.ArrayMap
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evvorio.android.smooz_app.extensions.contentLengthInHeader
import com.evvorio.android.smooz_app.extensions.originalContentLengthInHeader
import com.evvorio.android.smooz_app.extensions.setImportantForAutoFillNoExcludeDescendants
import com.evvorio.android.smooz_app.extensions.setImportantForAutoFillYes
import com.evvorio.android.smooz_app.extensions.toMd5
import com.evvorio.android.smooz_app.common.platform.isWifiConnected
import com.evvorio.android.smooz_app.data.source.remote.ApiClients
import com.evvorio.android.smooz_app.data.source.remote.ErrorKind
import com.evvorio.android.smooz_app.migration.DataSize
import com.evvorio.android.smooz_app.migration.DataUsageTracker
import com.evvorio.android.smooz_app.migration.UrlScheme
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.HostBlocklist
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.customclasses.NestedWebView
import com.evvorio.android.smooz_app.view_presenter.tabparent.updateDataSavingCoroutine
import kotlinx.coroutines.runBlocking
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream

class SmoozWebViewClient constructor(private val context: Context) : WebViewClient() {

    companion object

    /**
     * Each callback starts as a shared default object, so the overrides below can call it without
     * a null check; callers assign their own handlers.
     */
    var shouldOverrideUrlLoadingListener: (WebView, String) -> Boolean = AlwaysTrueUrlFunction
    var onPageFinishedListener: () -> Unit = EmptyPageFinishedAction
    var doUpdateVisitedHistoryListener: () -> Unit = EmptyHistoryUpdateAction
    var onPageCommitVisibleListener: () -> Unit = EmptyCommitVisibleAction
    var onReceivedErrorListener: (String) -> Unit = IgnoreStringAction
    var onPageStartedListener: (String) -> Unit = IgnoreStringFunction
    private var currentUrl: String? = null

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        doUpdateVisitedHistoryListener()
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        onPageCommitVisibleListener()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        currentUrl = url

        onPageFinishedListener()
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        currentUrl = url

        // Autofill is restricted on this host only
        val parsedUrl: Uri = Uri.parse(url)
        // Every page start sets one mode or the other, so the restricted setting from this host
        // does not carry over to the next page loaded in the same view.
        if (parsedUrl.host == "gbf.game.mbga.jp"){
            view.setImportantForAutoFillNoExcludeDescendants()
        } else {
            view.setImportantForAutoFillYes()
        }

        onPageStartedListener(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Failures of images, scripts or frames end here; only a failed main-frame load reaches
        // the listener, with the requested URL.
        if (!request.isForMainFrame) return

        onReceivedErrorListener(request.url.toString())
    }

    /**
     * Builds a sign-in dialog that shows the realm; the auth handler is passed to both button
     * listeners, the only place it is acted on here.
     */
    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
        val layout = View.inflate(context, R.layout.dialog_auth_request, null)

        val realmTextView = layout.findViewById<TextView>(R.id.auth_request_realm_textview)
        realmTextView.text = context.getString(R.string.label_realm, realm)
        val usernameEditText = layout.findViewById<EditText>(R.id.auth_request_username_edittext)
        val passwordEditText = layout.findViewById<EditText>(R.id.auth_request_password_edittext)

        val builder = AlertDialog.Builder(context)
        builder.setView(layout)
        builder.setTitle(R.string.title_sign_in)
        builder.setCancelable(true)
        builder.setPositiveButton(R.string.title_sign_in, HttpAuthProceedListener(usernameEditText, passwordEditText, handler))
        builder.setNegativeButton(R.string.action_cancel, HttpAuthCancelListener(handler))

        val dialog = builder.show()
        UiUtil.setDialogWidth(context, dialog)
    }

    /**
     * Super is not called, so the default handling does not run; the Yes and No listeners holding
     * the handler decide. The dialog uses the WebView's context.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

        val message =  view.context.getString(R.string.message_insecure_connection)
        val builder = AlertDialog.Builder(view.context)
        builder.setTitle(view.context.getString(R.string.title_warning))
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.setPositiveButton(view.context.getString(R.string.action_yes), SslProceedListener(handler))
        builder.setNegativeButton(view.context.getString(R.string.action_no), SslCancelListener(handler))

        val dialog = builder.show()
        UiUtil.setDialogWidth(view.context, dialog)
    }

    /**
     * Caches the block decision per URL, so each distinct URL is checked against HostBlocklist
     * once; concurrent because WebView calls shouldInterceptRequest off the main thread.
     */
    private val loadedUrls = ConcurrentHashMap<String, Boolean>()
    /**
     * Check the url is an URL of ad or not
     *
     * @param url
     * @return an empty response if the url is in blocklist
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        // A WebView that is not a NestedWebView counts as not carousel; carousel views are never
        // proxied.
        val isCarousel = (view as? NestedWebView)?.isCarousel2() ?: false
        // Check the url is in BlockedHostList or not
        val isAdBlocked: Boolean = when(AppPreferences.isAdblockEnabled) {
                true -> loadedUrls.getOrPut(url, { HostBlocklist.instance.isBlocked(url) })
                false -> false
        }

        // response 200 and content type is not specified if URL should be removed
        if (isAdBlocked) return WebResourceResponse(null, null, null)

        // Do not compress html and css resources
        // https resources are not loaded through the proxy
        val urlExtension = MimeTypeMap.getFileExtensionFromUrl(url)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(urlExtension)
        val dataTracker = DataUsageTracker()
        // With the data warning on, a Wi-Fi connection skips every later check and the WebView
        // loads the request normally.
        if (dataTracker.isDataWarningEnabled && isWifiConnected())
            return super.shouldInterceptRequest(view, url)
        // Example: with the data limit on in a non-carousel view, a plain URL ending in .png maps
        // to image/png and goes on to the proxy; one ending in .html, one with no extension (null
        // type) or an https URL returns here.
        if (!dataTracker.isDataLimitEnabled || isCarousel || url.startsWith(UrlScheme.Https.rawValue) || mimeType == null || mimeType == "text/html" || mimeType == "text/css") return super.shouldInterceptRequest(view, url)

        // A proxied load that fails on the network is left to the WebView.
        return try { loadRequestWithHeaders(url) } catch (e: IOException) { null }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoadingListener(view, request.url.toString())
    }

    // Data compression related methods

    private var proxyHeader: String
    private val requestHeaders = ArrayMap<String, String>()
    private var dataSize = DataSize(0f, 0f)

    /**
     * Runs once per instance, so proxyHeader carries the client's creation time: the first ten
     * digits of the millisecond clock, which are the epoch seconds while that clock has thirteen
     * digits. The sid part hashes that time wrapped around a fixed string.
     */
    init {
        // Empty values for these request headers
        requestHeaders.put("X-Requested-With", "")
        requestHeaders.put("X-Wap-Profile", "")

        val timeStamp: String = System.currentTimeMillis().toString().substring(0, 10)
        val key: String = timeStamp.plus("YOUR_PROXY_SECRET").plus(timeStamp)
        proxyHeader = "ps=" + timeStamp + "-0-0-0, sid=" + key.toMd5() + ", b=2214, p=115, c=win"
    }

    /**
     * Does nothing while the data limit is off; runBlocking holds the calling thread until
     * updateDataSavingCoroutine finishes, before the sum is recorded.
     */
    fun saveDataSizeIfNeeded(){
        val dataTracker = DataUsageTracker()
        if (!dataTracker.isDataLimitEnabled) return
        runBlocking { updateDataSavingCoroutine(null) }
        // Read and reset share one lock, so bytes added by a concurrent loadRequestWithHeaders
        // land in this record or in the fresh sum, never both. Example: a sum of 300 and 120 is
        // recorded, and counting restarts at 0 and 0.
        val recorded = synchronized(this) { dataSize.also { dataSize = DataSize(0f, 0f) } } // Reset size
        dataTracker.recordDataSize(recorded)
    }

    /**
     * Fetches the URL through the proxy from ApiClients with data-saving headers; a null return
     * lets the WebView load the resource itself.
     */
    private fun loadRequestWithHeaders(url: String): WebResourceResponse? {
        val connection = URL(url).openConnection(ApiClients.getProxy()) as HttpURLConnection
        connection.defaultUseCaches = true
        connection.useCaches = true
        connection.setRequestProperty("Chrome-Proxy", proxyHeader)
        connection.setRequestProperty("save-data", "on")
        connection.setRequestProperty("accept-encoding", "gzip, deflate, sdch, br")
        connection.setRequestProperty("upgrade-insecure-requests", "1")
        connection.setRequestProperty("cache-control", "max-age=432000")
        connection.setRequestProperty("chrome-proxy-ect", "4G")
        // Reading contentType sends the request, so every header must be set above;
        // HttpURLConnection rejects request properties once connected. A missing content type
        // returns null before any size is counted.
        if (connection.contentType == null) return null
        val contentType = connection.contentType
        val originalDataSize = connection.originalContentLengthInHeader()
        val finalDataSize = connection.contentLengthInHeader()
        // Added under the same lock saveDataSizeIfNeeded uses, and before the status check, so
        // responses rejected below are still counted.
        synchronized(this) {
            dataSize.originalDataSize += originalDataSize
            dataSize.finalDataSize += finalDataSize
        }

        if (connection.responseCode != ErrorKind.ACCEPTED.statusCode) return null
        // The body comes gzip-packed, as accept-encoding allows; the WebView gets it unpacked.
        val body = if (connection.contentEncoding == "gzip") GZIPInputStream(connection.inputStream) else connection.inputStream
        return WebResourceResponse(contentType, "", body);
    }

}
