/*
 * Chooses an Intent by URL prefix. Mailto links become email intents through IntentUtils. Intent
 * URIs are parsed and then restricted. Existing local files are offered through a FileProvider
 * content URI, with a MIME type guessed from the file extension. Parse failures and missing files
 * also return null.
 */
package com.evvorio.android.smooz_app.extensions

import android.app.Activity
import android.content.Intent
import android.net.MailTo
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.core.content.FileProvider
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.migration.UrlScheme
import com.evvorio.android.smooz_app.util.IntentUtils
import java.io.File
import java.net.URISyntaxException

// Builds an Intent for mailto:, intent: and file: URLs; other URLs yield null.
fun Activity.intentForUrl(url: String): Intent? {
    if (url.startsWith(UrlScheme.MailTo.rawValue)) {
        val mailTo = MailTo.parse(url)
        val intentUtils = IntentUtils(this)
        return intentUtils.newEmailIntent(mailTo)
    } else if (url.startsWith(UrlScheme.Intent.rawValue)) {
        val intent: Intent? = try {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            Logger.debug(e.message)
            // This return leaves the whole function, not just the try expression.
            return null
        }

        if (intent == null) {
            return null
        } else {
            // Drop explicit targets so only browsable activities can receive it
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null

            return intent
        }
    } else if (URLUtil.isFileUrl(url)) {
        val file = File(url.replace("file://", ""))

        if (file.exists()) {
            val map = MimeTypeMap.getSingleton()
            val intentUtils = IntentUtils(this)
            // getMimeTypeFromExtension returns null for an unknown extension, so the intent can
            // carry data with a null type.
            val mime = map.getMimeTypeFromExtension(
                intentUtils.guessFileExtension(
                    file.toString()
                )
            )

            val intent = Intent(Intent.ACTION_VIEW)
            // The read grant lets whichever app handles the intent open the content URI built
            // below.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uri = FileProvider.getUriForFile(
                this,
                "com.example.android.smooz_app.free.fileprovider",
                file
            )
            intent.setDataAndType(uri, mime)

            return intent
        } else {
            return null
        }
    } else {
        return null
    }
}
