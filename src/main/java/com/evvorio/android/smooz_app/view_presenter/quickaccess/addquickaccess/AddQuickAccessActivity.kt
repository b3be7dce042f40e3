/*
 * Lets the user add a quick-access entry, or edit one looked up by the title passed in the intent,
 * and stores it through an AddQuickAccessPresenter backed by a Realm data source. onCreate fills
 * the form for an existing entry. It hides the URL section when the entry's URL matches a shopping
 * site from ShoppingSiteViewModel, and loads a favicon with Glide. The add button either validates
 * and adds, or updates the loaded entry, then finishes. A title watcher is attached only between
 * onResume and onPause and refreshes the favicon. The Realm opened in onCreate is closed in
 * onDestroy.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.evvorio.android.smooz_app.BaseApplication
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.repository.local.realm.RealmQuickAccessDataSource
import com.evvorio.android.smooz_app.extension.glide.ImageLoader
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.viewmodel.ShoppingSiteViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.hdodenhof.circleimageview.CircleImageView
import io.realm.Realm
import java.net.MalformedURLException
import java.net.URL

class AddQuickAccessActivity : AppCompatActivity() {

    lateinit var realm: Realm
    lateinit var app: BaseApplication
    lateinit var mPresenter: AddQuickAccessPresenter

    private var toast: Toast? = null
    /**
     * Null means add mode. It is set in onCreate only when the title extra names a stored entry,
     * and then the add button's handler takes the update branch.
     */
    private var currentItem: QuickAccess? = null

    private val viewModel: ShoppingSiteViewModel by viewModels()

    /**
     * On each touch-down while an edit text has focus, a tap outside that field clears focus,
     * hides the cursor and closes the keyboard, while a tap inside shows the cursor. The event is
     * then always passed to the superclass, so the tapped view still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null &&
                (v is EditText || null != v.findViewById<View>(R.id.searchEditText)))
            {
                try {
                    val editText: EditText = v as EditText
                    val outRect = Rect()
                    v.getGlobalVisibleRect(outRect)
                    // Raw coordinates are screen-based like the global rect. For example, a tap at
                    // (500, 1200) against bounds (0,300)-(1080,420) counts as outside.
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        editText.isCursorVisible = false
                        v.clearFocus()
                        val imm =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow((v as EditText).windowToken, 0)
                    } else {
                        editText.isCursorVisible = true
                    }
                } catch (ex : Exception) {
                    // Any exception in this block, including from the cast, is reported to
                    // Crashlytics and printed, and the touch is still dispatched below.
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    ex.printStackTrace()
                }

            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter's data source uses this same instance, so it is opened before the
        // presenter is built and closed in onDestroy.
        realm = Realm.getDefaultInstance()
        app = this.application as BaseApplication

        setContentView(R.layout.activity_add_quick_access)
        mPresenter = AddQuickAccessPresenter(RealmQuickAccessDataSource(realm))

        val titleInput = ViewIds.editTextTitle
        val urlInput = ViewIds.editTextUrl

        val currentItemTitle = intent.getStringExtra("current_item_title")

        // A missing or empty title extra, or a title with no stored entry, leaves currentItem
        // null, so the screen opens in add mode with an empty form.
        if (currentItemTitle != null && currentItemTitle.isNotEmpty()) {
            currentItem = mPresenter.findItem(currentItemTitle)
            if (currentItem != null) {
                findViewById<EditText>(titleInput).setText(currentItem!!.title)
                findViewById<EditText>(urlInput).setText(currentItem!!.displayUrl)
                findViewById<Button>(ViewIds.buttonAdd).text = getString(R.string.update_quick_access_button)
                findViewById<TextView>(ViewIds.textPage).text = getString(R.string.update_quick_access_button)

                // A null URL is looked up as an empty string.
                val shoppingSite = viewModel.findShoppingSite(currentItem!!.url ?: "")
                // Hiding the URL field keeps its text, so an update still sends the display URL
                // set above.
                if (shoppingSite != null) {
                    findViewById<TextView>(ViewIds.urlSectionTextView).visibility = View.GONE
                    findViewById<EditText>(urlInput).visibility = View.GONE

                    // A favicon URL containing "jpg" or "png" anywhere, such as ".../icon.png", is
                    // loaded by Glide directly. Any other URL goes through ImageLoader.loadUrl.
                    val shoppingSiteFavicon = if (shoppingSite.faviconUrl.contains(Regex("jpg|png"))) {
                        Glide.with(this).load(shoppingSite.faviconUrl)
                    } else {
                        ImageLoader.loadUrl(Glide.with(this),shoppingSite.faviconUrl)
                    }

                    // The spinner is the placeholder shown in the favicon view until the image
                    // arrives.
                    val circularProgressDrawable = CircularProgressDrawable(this).apply {
                        strokeWidth = 5f
                        centerRadius = 30f
                        start()
                    }

                    shoppingSiteFavicon.apply(
                        RequestOptions.placeholderOf(circularProgressDrawable)
                    ).into(findViewById<CircleImageView>(ViewIds.faviconImageView))
                } else {
                    findViewById<TextView>(ViewIds.urlSectionTextView).visibility = View.VISIBLE
                    findViewById<EditText>(urlInput).visibility = View.VISIBLE

                    // Entries that are not shopping sites take their favicon from the entry's own
                    // URL.
                    val currentItemFavicon = ImageLoader.loadUrl(Glide.with(this), currentItem!!.url)

                    val circularProgressDrawable = CircularProgressDrawable(this).apply {
                        strokeWidth = 5f
                        centerRadius = 30f
                        start()
                    }

                    currentItemFavicon.apply(
                        RequestOptions.placeholderOf(circularProgressDrawable)
                    ).into(findViewById<CircleImageView>(ViewIds.faviconImageView))
                }
            }
        }

        findViewById<ImageView>(ViewIds.closeButton)
            .setOnClickListener { finish() }

        findViewById<Button>(ViewIds.buttonAdd).setOnClickListener{
            if (currentItem == null){
                // In add mode, an empty title shows a toast and keeps the screen open.
                if (findViewById<EditText>(titleInput).text.isNullOrEmpty()) {
                    showToast(resources.getString(R.string.quick_access_enter_title))
                    return@setOnClickListener
                }
                try {
                    URL(findViewById<EditText>(urlInput).text.toString())
                } catch (e: MalformedURLException) {
                    showToast(resources.getString(R.string.quick_access_enter_url))
                    return@setOnClickListener
                }

                // The URL field's text is passed for both of the last two arguments.
                mPresenter.addItem(
                        findViewById<EditText>(titleInput).text.toString(),
                        findViewById<EditText>(urlInput).text.toString(),
                        findViewById<EditText>(urlInput).text.toString()
                    )
                showToast( getString(R.string.quick_access_added))
            } else {
                // Update mode identifies the entry by the loaded item's id and sends the fields
                // without the title and URL checks.
                mPresenter.updateItem(
                    currentItem?.id,
                    findViewById<EditText>(titleInput).text.toString(),
                    findViewById<EditText>(urlInput).text.toString(),
                    findViewById<EditText>(urlInput).text.toString()
                )
            }
            // This is reached only after an add or update. The validation branches return early
            // and keep the screen open.
            finish()
        }

        // When the URL field gains focus while empty, it is prefilled with URLUtil.guessUrl of the
        // title and fully selected, so typing replaces the guess.
        findViewById<EditText>(urlInput)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    val title = findViewById<EditText>(titleInput).text.toString()
                    val inputUrl = URLUtil.guessUrl(title)
                    if (findViewById<EditText>(urlInput).text.toString().isEmpty()){
                        findViewById<EditText>(urlInput).setText(inputUrl)
                        findViewById<EditText>(urlInput).selectAll()
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    override fun onPause() {
        super.onPause()
        // The watcher is removed here and added again in onResume, so it is attached once and only
        // while the activity is in the foreground.
        findViewById<EditText>(ViewIds.editTextTitle).removeTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()
        findViewById<EditText>(ViewIds.editTextTitle).addTextChangedListener(textWatcher)
    }

    /**
     * Loads the favicon when the typed text is a valid URL.
     */
    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) = Unit

        override fun beforeTextChanged(
            s: CharSequence, start: Int, count: Int,
            after: Int
        ) {  }

        override fun onTextChanged(
            s: CharSequence, start: Int, before: Int,
            count: Int
        ) {
            // Every edit re-checks the whole title text. Text that is not yet a valid URL leaves
            // the last loaded favicon in place.
            if (URLUtil.isValidUrl(s.toString())) {
                ImageLoader.loadUrl(Glide.with(this@AddQuickAccessActivity),s.toString()).into(findViewById<CircleImageView>(ViewIds.faviconImageView))
            }
        }
    }

    /**
     * Any toast still showing is cancelled so that rapid messages replace each other rather than
     * queue. The application context is used to build it.
     */
    private fun showToast(text: String) {
        toast?.cancel()
        toast = Toast.makeText(app, text, Toast.LENGTH_SHORT)
        toast!!.show()
    }
}
