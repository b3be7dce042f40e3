/*
 * Decides what happens when the WebView starts a download. PDFs reopen in an online viewer inside
 * the same WebView, and URLs containing "base64" go to the image downloader. Anything else is
 * recorded on the browser activity and, when the storage permission check passes, offered in a
 * dialog where the user confirms or edits the file name.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.webkit.DownloadListener
import android.webkit.URLUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.ImageDownloader
import com.evvorio.android.smooz_app.util.PermissionUtil
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity

class DownloadStartListener(private val browserView: WebViewChildFragment) : DownloadListener {

    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        // The guessed name fills both the hint and the prefilled text of the dialog's input.
        val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)
        if(mimetype == "application/pdf"){
            browserView.webView.loadUrl("https://docs.google.com/viewer?url=$url",browserView.requestHeaders)
            return
        }
        if(url.contains("base64"))
        {
            ImageDownloader().downloadImage(browserView.activity!!,url,browserView.webView.url)
            return
        }
        (browserView.activity as? BrowserActivity)?.setDownload(url,filename,mimetype ?: "")
        if(PermissionUtil.checkStoragePermission(browserView.activity))
        {

            MaterialDialog.Builder(browserView.context!!).apply {
                title(R.string.download_file_name)
                content(R.string.please_specify_download)
                inputType(1)
                input(filename, filename, DownloadFileNameListener(url))
                show()
            }

        }
    }
}
