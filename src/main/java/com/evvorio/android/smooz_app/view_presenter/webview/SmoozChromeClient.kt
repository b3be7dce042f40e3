/*
 * Receives WebView chrome events for one tab and forwards each to a lambda the tab registers
 * through the setters. Until a setter is called, its lambda is a no-op and the event is dropped.
 * Full-screen views are tracked in customView and customViewCallback, which onShowCustomView fills
 * and onHideCustomView clears, so at most one is shown at a time. A file request stores its
 * callback in uploadMessage and a camera target path in mCameraPhotoPath, for the code that
 * receives the chooser result to read.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.PermissionUtil
import java.io.File
import java.io.IOException

/**
 * Chrome client of a tab's WebView: page progress, title and icon, full-screen custom views,
 * new windows (target=_blank), file upload (files or a camera photo) and geolocation prompts.
 * Each event goes to the action its tab set.
 */
class SmoozChromeClient(private val activity: Activity?) : WebChromeClient() {

    // Pending file upload of the page, answered in the tab's onActivityResult
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Path of the temporary photo file with a "file:" prefix. It is set only when a camera intent
     * with a created file is offered; otherwise it keeps its earlier value.
     */
    var mCameraPhotoPath: String? = null

    private var newWindowHandler: (Message) -> Unit = {}
    private var progressChangedAction: (Int) -> Unit = {}
    private var showCustomViewAction: () -> Unit = {}
    private var hideCustomViewAction: () -> Unit = {}
    private var startActivityAction: (Intent) -> Unit = {}
    private var updatePageInfoAction: (String, String, Bitmap?) -> Unit = { _, _, _ -> }

    /**
     * Non-null exactly while a full-screen view is attached to the video container.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    fun setNewWindowHandler(handler: (Message) -> Unit) {
        newWindowHandler = handler
    }

    fun setProgressChangedAction(action: (Int) -> Unit) {
        progressChangedAction = action
    }

    fun setShowCustomViewAction(action: () -> Unit) {
        showCustomViewAction = action
    }

    fun setHideCustomViewAction(action: () -> Unit) {
        hideCustomViewAction = action
    }

    fun setStartActivityAction(action: (Intent) -> Unit) {
        startActivityAction = action
    }

    fun setUpdatePageInfoAction(action: (String, String, Bitmap?) -> Unit) {
        updatePageInfoAction = action
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressChangedAction(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        // The URL comes from the view, and no icon is passed with a title.
        updatePageInfoAction(view.url ?: "", title ?: "", null)
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
        // The title is read back from the view rather than taken from an event.
        updatePageInfoAction(view.url ?: "", view.title ?: "", icon)
    }

    /**
     * The page's full-screen view (a video) covers the activity's video container until the page
     * or the user leaves full screen.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // A second full-screen request while one is shown is refused by telling its callback that
        // the view is already hidden.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        // Without an activity or container nothing is stored, so the later hide call does nothing.
        val container = activity?.findViewById<FrameLayout>(R.id.videoViewContainer) ?: return
        customView = view
        customViewCallback = callback
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        container.visibility = View.VISIBLE
        showCustomViewAction()
    }

    override fun onHideCustomView() {
        // When no full-screen view is shown there is nothing to undo, so a repeated hide returns
        // here.
        val view = customView ?: return
        val container = activity?.findViewById<FrameLayout>(R.id.videoViewContainer)
        container?.removeView(view)
        container?.visibility = View.GONE
        customView = null
        customViewCallback?.onCustomViewHidden()
        // Cleared after use so the WebView is told at most once that the view was hidden.
        customViewCallback = null
        hideCustomViewAction()
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        newWindowHandler(resultMsg)
        // Returning true claims the new window; the handler must complete resultMsg with the new
        // WebView and send it.
        return true
    }

    /**
     * Offers the page's file input a picker for files and, when a camera app is there, a photo
     * taken for it. A previous unanswered request is cancelled first.
     */
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        // Answering null cancels the earlier request so the WebView can start a new one.
        uploadMessage?.onReceiveValue(null)
        uploadMessage = filePathCallback

        var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val packageManager = activity?.packageManager
        // A camera choice is offered only when some app resolves the capture intent and a temp
        // file can be created.
        if (packageManager != null && takePictureIntent?.resolveActivity(packageManager) != null) {
            val photoFile = try {
                val dir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                File.createTempFile("upload_", ".jpg", dir)
            } catch (e: IOException) {
                null
            }
            if (photoFile != null) {
                mCameraPhotoPath = "file:" + photoFile.absolutePath
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            } else {
                takePictureIntent = null
            }
        } else {
            takePictureIntent = null
        }

        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "*/*"

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        // The camera intent appears as an extra choice beside the content picker; when there is
        // none, an empty array is passed.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, takePictureIntent?.let { arrayOf(it) } ?: arrayOf<Intent>())
        startActivityAction(chooserIntent)
        // Returning true means this client owns filePathCallback, which must later receive a value
        // or null.
        return true
    }

    /**
     * Asks the user whether the page may know the location; the answer is not remembered.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        // With no activity to show a prompt, the origin is denied at once and the answer is not
        // retained.
        val currentActivity = activity ?: return callback.invoke(origin, false, false)
        AlertDialog.Builder(currentActivity)
            .setTitle(R.string.permissionTitle)
            .setMessage(currentActivity.getString(R.string.geoLocationPermissionMessage) + "\n" + origin)
            .setPositiveButton(R.string.action_yes) { _, _ ->
                val granted = PermissionUtil.checkFineLocationPermission(currentActivity)
                // Yes grants access only if the app itself holds the fine-location permission.
                callback.invoke(origin, granted, false)
            }
            .setNegativeButton(R.string.action_no) { _, _ -> callback.invoke(origin, false, false) }
            .show()
    }
}
