/*
 * Shows the points dashboard web page in a WebView, loading it with a one-time token header and a
 * query string built from preferences, the view model and the launching intent. Navigation is
 * intercepted: certain smoozapp.com paths open native sign-in, settings or shopping-site screens,
 * main-frame navigation within the points host stays in the WebView, and other links open in a
 * Chrome custom tab. A script injected after each page commit forwards exchange events through the
 * messageHandlers bridge to analytics. Sign-in results carrying an invite query reload the page
 * with it, and shopping-site results open in BrowserActivity.
 */
package com.evvorio.android.smooz_app.view_presenter.smooz_point

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.common.data.token.OneTimeTokenService
import com.evvorio.android.smooz_app.data.source.remote.ServerUrls
import com.evvorio.android.smooz_app.migration.IdGenerator
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.account.SignInActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.SettingsActivity
import com.evvorio.android.smooz_app.viewmodel.SmoozPointViewModel

import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

/**
 * スムーズポイント情報のダッシュボードを表示Activity
 */
class SmoozPointDashboardActivity : AppCompatActivity(), CoroutineScope {

    companion object {
        /**
         * The same key names the extra sent to SignInActivity and the extra read back from its
         * result; the value is a ready query fragment such as "isInvitationCode=1" that loadUrl
         * appends verbatim.
         */
        private const val RESULT_ACCOUNT_INVITE_CODE = "account_invite_code"
    }

    /**
     * Parent of every coroutine launched here; it is cancelled in onDestroy so a pending loadUrl
     * stops with the activity.
     */
    private val coroutineJob = Job()
    /**
     * The Main dispatcher keeps loadUrl's WebView calls on the UI thread after the token request
     * suspends.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineJob

    private val viewModel: SmoozPointViewModel by viewModels()
    /**
     * Both getters call findViewById on each access, so they work only after setContentView has
     * run.
     */
    private val webView: WebView get() = findViewById(R.id.webView)
    private val toolbar: Toolbar get() = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupToolbar calls setContentView, so it must run before setupBindings touches webView.
        setupToolbar()
        setupBindings()

    }

    // WebView関連のセットアップ
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupBindings() {
        webView.webViewClient = object : WebViewClient() {
            /** WebViewのタイトルとメニューのタイトルも同時に変更させる */
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // The title is read from the activity's WebView rather than the view parameter.
                toolbar.title = webView.title
            }

            // Listeners do not survive a new document, so the listener is added again on each
            // committed page; event.detail.points and exchanged_to become the Int and String
            // arguments of smoozPointExchanged.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                toolbar.title = webView.title

                // Javascriptからの通知を検出
                webView.evaluateJavascript("""
            window.addEventListener('analytics_exchange', function(event) {
                window.messageHandlers.smoozPointExchanged(event.detail.points, event.detail.exchanged_to);
            });
            """, null)
            }

            // Checks are substring matches on the whole URL and their order matters: "new-account"
            // is contained in both invite paths, so the invite checks must come first or those
            // pages would open a plain sign-in without the invite extra.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // 招待コード連携ページが開かれようとした場合アカウント認証画面を表示する
                if (request?.url?.toString()?.contains("smoozapp.com/smooz/new-account-invite-code") == true) {
                    val intent = Intent(
                        this@SmoozPointDashboardActivity,
                        SignInActivity::class.java
                    ).apply {
                        // SignInActivityに招待コード関連であることを通知
                        putExtra(RESULT_ACCOUNT_INVITE_CODE, "isInvitationCode=1")
                    }
                    // Request code 1 routes the sign-in result to the branch in onActivityResult
                    // that reloads the page with the returned invite query.
                    startActivityForResult(intent, 1)
                    return true
                }

                // 招待コード入力ページが開かれようとした場合アカウント認証画面を表示する
                if (request?.url?.toString()?.contains("smoozapp.com/smooz/new-account-invite-input") == true) {
                    val intent = Intent(
                        this@SmoozPointDashboardActivity,
                        SignInActivity::class.java
                    ).apply {
                        // SignInActivityに招待コード入力であることを通知
                        putExtra(RESULT_ACCOUNT_INVITE_CODE, "isInvitationInput=1")
                    }
                    startActivityForResult(intent, 1)
                    return true
                }

                // アカウント作成ページが開かれようとした場合アカウント認証画面を表示する
                if (request?.url?.toString()?.contains("smoozapp.com/smooz/new-account") == true) {
                    val intent = Intent(
                        this@SmoozPointDashboardActivity,
                        SignInActivity::class.java
                    )
                    // Started without a result, so the page is not reloaded after this sign-in.
                    startActivity(intent)
                    return true
                }

                // スムーズアプリ上の設定が開かれようとした場合設定画面を表示する
                if (request?.url?.toString()?.contains("smoozapp.com/smooz/settings") == true) {
                    val intent = Intent(
                        this@SmoozPointDashboardActivity,
                        SettingsActivity::class.java
                    )
                    startActivity(intent)
                    return true
                }

                // ショッピングサイトのページが開かれようとした場合一覧表示画面を表示する
                if(request?.url?.toString()?.contains("smoozapp.com/smooz/shopping-sites") == true) {
                    val intent = Intent(
                        this@SmoozPointDashboardActivity,
                        ShoppingSiteListActivity::class.java
                    )
                    // The tapped site comes back in onActivityResult under request code 2.
                    startActivityForResult(intent, 2)
                    return true
                }

                // スムーズポイントサイト上での画面遷移は通常にそのまま表示させる
                if (isSmoozHost(request?.url)) {
                    // Returning super's result lets the WebView load the page itself; a sub-frame
                    // navigation to the host falls through to the custom tab below.
                    if (request?.isForMainFrame == true) {
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }

                // アプリ内部の設定変更や画面の操作以外の場合は外部サイトとして
                // Chromeカスタムタブを起動でウェブサイトを表示させる
                request?.let {
                    val customTabsIntent = CustomTabsIntent.Builder().build()
                    // Pinning the package makes the custom tab open in Chrome rather than in a
                    // browser the user picks.
                    customTabsIntent.intent.setPackage("com.android.chrome")
                    customTabsIntent.launchUrl(
                        this@SmoozPointDashboardActivity,
                        request.url
                    )
                }
                // True is returned for every path that reaches here, so the WebView itself loads
                // only the main-frame host navigations above.
                return true
            }
        }

        // Needed for both the injected listener script and the bridge calls.
        webView.settings.javaScriptEnabled = true
        // The name matches window.messageHandlers in the injected script.
        webView.addJavascriptInterface(JavascriptBridge(), "messageHandlers")
        // loadUrl suspends on the token request, so it runs in the activity's coroutine scope.
        launch {
            loadUrl()
        }
    }

    /**
     *  スムーポWebへURL表示ロジック
     *  招待コードで連携の場合は招待コードのクエリを付けてスムーポWebを表示する
     */
    private suspend fun loadUrl(inviteTypeStr: String? = null) {
        // ワンタイムトークンを取得
        // 取得できない時はWebView表示させない
        val account = AccountCacheRepository.getAccount() ?: return
        // If the account or the one-time token is missing, the method returns and nothing is loaded.
        // No error is shown.
        val oneTimeTokenService = OneTimeTokenService()
        // The token's string is used as the Authorization header as is, with no scheme prefix.
        val token = oneTimeTokenService.createToken(account.token) ?: return

        // WebViewへのヘッダ用にHashMapへ変換
        val headers: Map<String, String> = HashMap<String, String>().also { map ->
            map["Authorization"] = token.token
        }

        val baseUrl = ServerUrls.SmoozPointWeb.url
        // Example: an eligible user with data collection and ad blocking on, private mode off and
        // no invite extras gets "disableCustomSearch=1&adBlock=1&deviceId=<id>".
        val queryList = ArrayList<String>().apply {
            // ポイント対象外
            if (!viewModel.isEligible()) {
                add("notEligible=1")
            }
            // データ収集OFF
            if (!AppPreferences.isCollectingData) {
                add("disableCollectingData=1")
            }
            // 検索エンジンGoogleCustomモード以外 (this version has no Google custom search engine)
            add("disableCustomSearch=1")
            // アドブロック
            if (AppPreferences.isAdBlockEnabled) {
                add("adBlock=1")
            }
            // プライベートモード
            if (AppPreferences.isPrivateMode) {
                add("isPrivateMode=1")
            }
            // 招待コード
            if (intent.getBooleanExtra("is_invitation_code", false)) {
                // Read from the launching intent, so it is added again on every reload from
                // onActivityResult.
                add("isInvitationCode=1")
            }
            // 招待種別のクエリを追加
            if(inviteTypeStr != null) {
                // Appended as returned by sign-in, e.g. "isInvitationInput=1" after the
                // invite-input page.
                add(inviteTypeStr)
            }
            // 端末ID
            val deviceId = AppPreferences.deviceId ?: run {
                // Generated only when none is stored, then saved, so later loads send the same ID.
                IdGenerator.generate().also { AppPreferences.deviceId = it }
            }
            // Values are joined as they are; the ID is not URL-encoded.
            add("deviceId=$deviceId")
        }

        // クエリの追加
        val query = queryList.joinToString("&")
        val url =
            if (query.isNotEmpty()) {
                "$baseUrl?$query"
            } else {
                baseUrl
            }

        webView.apply {
            loadUrl(
                url,
                headers
            )
            // After loading, timers and the view are resumed and focus is requested so the page
            // can take touch and key input.
            resumeTimers()
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            onResume()
        }
    }

    /** スムーズポイントサイトのホストかどうか */
    private fun isSmoozHost(uri: Uri?): Boolean {
        val host = uri?.host ?: return false
        // The points web page's own host (a setting) counts too.
        return host.equals(Uri.parse(ServerUrls.SmoozPointWeb.url).host, ignoreCase = true) ||
            host.equals("smoozapp.com", ignoreCase = true) ||
            host.endsWith(".smoozapp.com", ignoreCase = true)
    }

    /** メニューバーの設定 */
    private fun setupToolbar() {
        // Sets the layout the webView and toolbar getters look up.
        setContentView(R.layout.activity_smooz_point_dashboard)
        toolbar.setNavigationOnClickListener {
            // ヘッダ部分の戻るボタン
            onBackPressed()
        }
    }

    /**
     * スムーポサイトからのイベント通知受け取りクラス
     **/
    inner class JavascriptBridge {

        /** スムーくじ交換完了時の分析用データに交換ポイントを送信 */
        @Suppress("unused")
        @JavascriptInterface
        fun smoozPointExchanged(
            exchangePoint: Int,
            exchangePartner: String
        ) {
            // Keys match the event.detail field names used in the injected script.
            AnalyticsEvent.SMOOZ_POINT_EXCHANGED.track(mapOf(
                "exchanged_to" to exchangePartner,
                "points" to exchangePoint
            ))
        }
    }

    /**
     * アカウント認証後に招待コードのクエリが返された場合、そのクエリ付きでスムーポWebを再表示する
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Codes 1 and 2 are the ones passed to startActivityForResult in shouldOverrideUrlLoading.
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    // Other result codes, or a result without the invite extra, leave the page as
                    // it is.
                    RESULT_OK -> {
                        // 招待コードのクエリ付きでページを読み込み直す
                        data?.let { intent ->
                            intent.extras?.apply {
                                getString(RESULT_ACCOUNT_INVITE_CODE)?.let {
                                    launch {
                                        // The whole loadUrl path runs again, requesting a new
                                        // one-time token.
                                        loadUrl(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A site tapped in the shopping-site list opens in the browser.
            2 -> data?.getStringExtra("shopping_site_url")?.let {
                // Opens the URL in BrowserActivity explicitly, with ACTION_VIEW and the parsed URI
                // as data.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it), this, BrowserActivity::class.java))
            }
        }
    }

    /**
     * WebView利用中の戻るでWebViewクラスの戻る操作を終えるまで、アプリを停止させない
     */
    override fun onBackPressed() {
        // Back walks the WebView's history first and closes the screen only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * 画面の破棄
     */
    override fun onDestroy() {
        super.onDestroy()
        // The dashboard-shown event is tracked when the screen is destroyed.
        AnalyticsEvent.SMOOZ_POINT_DASHBOARD_SHOWN.track()
        // Cancels any loadUrl still waiting on its token request.
        coroutineJob.cancel()
    }
}
