/*
 * Turns URLs met in the browser into outside actions. It launches other apps from intent URIs,
 * falls back to a market search when a named package is missing, offers a choice dialog for mailto
 * links, and queues image saves behind a storage permission request. Each method works through the
 * wrapped activity's package manager or starts activities from it. No state is kept between calls,
 * apart from the download details handed to the browser activity just before the permission
 * prompt. startActivityForUrl relies on isSpecializedHandlerAvailable and the companion pattern,
 * and isMail builds its send intent with newEmailIntent.
 */
package com.evvorio.android.smooz_app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.MailTo
import android.net.Uri
import android.Manifest
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.core.app.ActivityCompat
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import java.io.File
import android.webkit.WebView
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.extensions.intentForUrl
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.free.R
import java.net.URISyntaxException
import java.util.regex.Pattern

/**
 * Wraps one activity, which serves as the context for package queries and dialogs and as the
 * starter of every launched intent.
 */
class IntentUtils(private val mActivity: Activity) {

    /**
     * Returns true only when an activity was started, either the target or a market search. It
     * returns false for unparsable URIs, for unresolved intents without a package, for web-like
     * URLs with no specialized handler, or when startActivityIfNeeded declines or throws.
     */
    fun startActivityForUrl(url: String): Boolean {
        Logger.instance.info("Start startActivityForUrl \$url")

        val intent: Intent
        try {
            // URI_INTENT_SCHEME accepts intent: URIs carrying action, package and extras; other
            // URIs become plain ACTION_VIEW intents with the URI as data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            Logger.instance.error("Bad URI " + url + ": " + e.message)
            return false
        }

        // Limiting the intent to browsable activities and clearing component and selector makes
        // resolution go through ordinary intent filters rather than a target named inside the URI.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        // If nothing resolves but the URI named a package, for example
        // intent:#Intent;package=x.y;end, a market search for x.y is opened instead.
        if (mActivity.packageManager.resolveActivity(intent, 0) == null) {
            val packageName = intent.getPackage()
            if (packageName != null) {
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageName))
                marketIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mActivity.startActivity(marketIntent)
                return true
            }
            return false
        }
        // Web-like URLs are only handed off when an app declares a specific data authority for them
        if (EXTERNAL_URL_PATTERN.matcher(url).matches() && !isSpecializedHandlerAvailable(intent)) {
            return false
        }
        try {
            // A request code of -1 asks for no result. startActivityIfNeeded returns false when
            // this activity is itself the best match, which leaves the URL to the caller.
            if (mActivity.startActivityIfNeeded(intent, -1)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger.instance.info("End startActivityForUrl \$url")
        return false
    }

    /**
     * Saves an image of the page (an http(s) URL or a base64 data URL) once storage permission is
     * granted; the browser activity does the saving in its permission result.
     */
    fun downloadImage(imageString: String) {
        // When the activity is not a BrowserActivity, nothing is saved and no permission is
        // requested.
        val browserActivity = mActivity as? BrowserActivity ?: return
        val picturesDir = StorageUtil.getPublicDirectoryPath(Environment.DIRECTORY_PICTURES)
        if (imageString.startsWith("data:")) {
            // For data:image/jpeg;base64,XYZ the MIME type is image/jpeg, the extension becomes
            // jpg, and only XYZ is passed on as the payload.
            val mimeType = imageString.substringAfter("data:").substringBefore(";")
            // An unknown MIME type falls back to a png extension; the millisecond timestamp keeps
            // file names distinct.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "png"
            val fileName = File(picturesDir, "image_" + System.currentTimeMillis() + "." + extension).path
            browserActivity.setDownload(imageString.substringAfter("base64,"), fileName, mimeType)
        } else {
            // For URLs, the file name is guessed from the URL alone, and the MIME type stays a
            // wildcard.
            val fileName = URLUtil.guessFileName(imageString, null, null)
            browserActivity.setDownload(imageString, fileName, "image/*")
        }
        // The stored download is acted on when the permission result for request code 1 arrives,
        // so setDownload must come first.
        ActivityCompat.requestPermissions(browserActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
    }

    /**
     * Returns true whenever intentForUrl produced an intent, even if starting it then failed and
     * was only logged. False means the URL is left for the caller to handle.
     */
    fun startMailOrIntent(url: String): Boolean {
        val intent = mActivity.intentForUrl(url)
        if (intent != null) {
            try {
                mActivity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.instance.debug(e.message)
            } catch (e: Exception) {
                println("SmoozWebClient: cannot open downloaded file")
            }

            return true
        }

        return false
    }

    /**
     * True if any resolved activity's filter declares at least one data authority, meaning it
     * claims specific hosts rather than only a scheme. GET_RESOLVED_FILTER is what fills in
     * rInfo.filter.
     */
    private fun isSpecializedHandlerAvailable(intent: Intent): Boolean {
        val pm = mActivity.packageManager
        val queryIntentActivities = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
            for (rInfo in queryIntentActivities) {
                val filter = rInfo.filter
                if (filter != null && filter.countDataAuthorities() != 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Handles mailto URLs by showing a dialog that either opens a mail app or copies the address,
     * and returns true so the caller does not treat the URL further.
     */
    fun isMail(url: String, view: WebView): Boolean {
        if (url.startsWith("mailto:")) {
            val builder = MaterialDialog.Builder(mActivity)
            builder.title(R.string.email_address)
            builder.content(R.string.email_address_action)
            builder.positiveText(R.string.open_mail_app)
            builder.negativeText(R.string.copy_to_clipboard)
            builder.onPositive { materialDialog, _ ->
                val mailTo = MailTo.parse(url)
                val intent = newEmailIntent(mailTo)
                mActivity.startActivity(intent)
                materialDialog.dismiss()
            }
            builder.onNegative { materialDialog, _ ->
                val address = url.replace("mailto:", "")
                // Before Honeycomb only the text-based clipboard manager exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    @Suppress("DEPRECATION")
                    val clipboard = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.setText(address)
                } else {
                    val clipboard = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData.newPlainText("email", address)
                    clipboard.primaryClip = clip
                }
                UiUtil.showSnackbar(mActivity, R.string.message_email_copied)
                materialDialog.dismiss()
            }
            builder.build().show()
            return true
        }
        return false
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822 so that mail apps answer it. Each MailTo
     * field is added only when present, and the to and cc values are wrapped as one-element arrays
     * because those extras take address arrays.
     */
    fun newEmailIntent(mailTo: MailTo): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        val to = mailTo.to
        if (to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(to))
        }
        val body = mailTo.body
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body)
        }
        val subject = mailTo.subject
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        val cc = mailTo.cc
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, arrayOf<String>(cc))
        }
        intent.type = "message/rfc822"
        return intent
    }

    /**
     * Returns the text after the last dot, or null when there is no dot or the dot is last:
     * report.pdf gives pdf, while archive. and README give null.
     */
    fun guessFileExtension(filename: String): String? {
        var extension: String? = null
        val exPos = filename.lastIndexOf('.')

        if (exPos + 1 > 0 && filename.length > exPos + 1) {
            extension = filename.substring(exPos + 1, filename.length)
        }
        return extension
    }

    companion object {

        fun isFileUrl(url: String?): Boolean {
            return url != null && url.startsWith("file://")
        }

        /**
         * Case-insensitive; it matches http, https and file URLs, the inline, data, about and
         * javascript schemes, and any text with a colon before an @, such as user:pass@host.
         */
        private val EXTERNAL_URL_PATTERN = Pattern.compile("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)")

    }
}
