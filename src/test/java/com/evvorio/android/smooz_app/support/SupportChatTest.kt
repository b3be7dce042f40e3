/*
 * Runs the support conversation screen under Robolectric and checks it only through what it shows
 * or starts: the message list's adapter and rows, the text field, and the next started activity.
 * The message test lays the list out before and after idling the main looper, because the new row
 * shows its sending text first and its later status only after the queued work has run. The
 * screenshot test registers an image viewer with the package manager so the view intent has an
 * activity to resolve to, and the FileProvider cache is cleared around each test.
 */
package com.evvorio.android.smooz_app.support

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.free.R
import com.helpshift.support.ConversationActivity
import com.helpshift.support.conversation.ConversationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File
import support.core.conversation.model.messages.MessageStatus
import support.core.conversation.model.messages.UserAttachmentMessage

/** The support chat: a typed message shows in the conversation, first as sending, then as sent; a tapped screenshot opens in a viewer. */
@RunWith(RobolectricTestRunner::class)
class SupportChatTest {

    /** FileProvider keeps an authority's folders for the whole process, but each test has its own data folder. */
    @Before @After
    fun forgetFileProviderFolders() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun typedMessageAppearsInTheConversationWithItsStatus() {
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.hs__messagesList)
        // Rows already in the list, so the new message is looked for at this position whatever the
        // conversation held before.
        val before = list.adapter!!.itemCount

        activity.findViewById<EditText>(R.id.hs__messageText).setText("The page does not load")
        activity.findViewById<android.view.View>(R.id.hs__sendMessageBtn).performClick()
        // Layout creates the row views that findViewHolderForAdapterPosition returns.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        assertEquals(before + 1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(before)!!.itemView
        assertEquals("The page does not load", row.findViewById<TextView>(R.id.user_message_text).text.toString())
        assertEquals(activity.getString(R.string.hs__sending_msg), row.findViewById<TextView>(R.id.user_date_text).text.toString())
        // Sending clears the text field.
        assertEquals("", activity.findViewById<EditText>(R.id.hs__messageText).text.toString())

        // Running the queued main-looper work moves the message past its sending state; the list
        // is laid out again to rebind the row.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val sent = list.findViewHolderForAdapterPosition(before)!!.itemView.findViewById<TextView>(R.id.user_date_text).text.toString()
        println("support chat row: 'The page does not load' / $sent")
        assertNotEquals(activity.getString(R.string.hs__sending_msg), sent)
    }

    @Test
    fun tappedScreenshotOpensInAViewerThroughTheAppsFileProvider() {
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        // The content does not matter; only the URI scheme of the started intent is checked.
        val screenshot = File(activity.filesDir, "screenshot.png").apply { writeBytes(byteArrayOf(1)) }
        val viewer = ComponentName("com.example.viewer", "com.example.viewer.ImageViewer")
        // An activity with an ACTION_VIEW filter for images, in the default category, so the view
        // intent has somewhere to go.
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })

        val chat = activity.supportFragmentManager.findFragmentById(R.id.hs__conversationDetailWrapper) as ConversationFragment
        // Calls the click handler directly with a sent attachment message that points at the file.
        chat.onScreenshotClick(UserAttachmentMessage(screenshot.path, MessageStatus.SENT, 0))

        val opened = shadowOf(activity).nextStartedActivity
        // A content URI, not a file URI, shows the file was handed over through a FileProvider.
        assertEquals("content", opened.data!!.scheme)
    }
}
