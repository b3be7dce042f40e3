/*
 * Robolectric tests of the download flow. DownloaderWrapper fetches files from a LocalServer into
 * the public Downloads folder and records each download in Realm through DownloadRepository, and
 * SmoozDownloadActivity lists active and finished downloads from those records. Downloads run on
 * other threads, so tests poll the repository or the file system with waitUntil, which pumps the
 * main looper between checks. Each test gets a free port, a fresh Realm file and a newly
 * initialised DownloaderWrapper. States are read from downloadStatus strings such as Paused and
 * Cancelled.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.DownloadRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.ImageDownloader
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.StorageUtil
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.idle
import io.realm.Realm
import io.realm.RealmConfiguration
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.ServerSocket
import java.util.UUID

/** Downloads from the local server through DownloaderWrapper, shown on SmoozDownloadActivity. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val server = LocalServer()
    /**
     * Set in setUp: the server's base URL including its port, and the Downloads path.
     */
    private lateinit var base: String
    private lateinit var dir: String
    /**
     * Lazy, so it is first built inside a test, after setUp has set the default Realm
     * configuration.
     */
    private val repository by lazy { DownloadRepository() }

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port. The socket is closed at once so the server can
        // bind that port, which keeps the tests off a fixed port.
        val port = ServerSocket(0).use { it.localPort }
        server.start(port)
        base = "http://localhost:$port"
        // BaseApplication opened the app's Realm; each test starts on an empty one.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("downloads-${UUID.randomUUID()}.realm").build())
        // As BaseApplication starts it.
        DownloaderWrapper.initialize(DownloadRepository())
        // Each download is written here under its file name, and the tests check files in this
        // folder.
        dir = StorageUtil.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // On a device the public Downloads folder lies in external storage, which the FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(File(dir).parentFile!!.toPath())
    }

    @After
    fun tearDown() = server.stop()

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Unlike waitFor, this loop throws "timed out" after ten seconds, so a stuck download
        // fails right here.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Opens the menu of [row] and taps its only entry, delete. */
    private fun deleteFromMenu(row: View) {
        row.findViewById<View>(R.id.extraAction).performClick()
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, 0, 0)
    }

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text }

    @Test
    fun fileDownloadsIsListedCompletedOpensAndIsDeleted() {
        // 300,000 bytes that repeat 0 through 250, so byte 251 is 0 again. A non-uniform pattern
        // lets assertArrayEquals catch bytes written at the wrong offset.
        val bytes = ByteArray(300_000) { (it % 251).toByte() }
        server.addFile("report.pdf", bytes, "application/pdf")
        DownloaderWrapper.downloadFile("$base/files/report.pdf", dir, "report.pdf")
        waitUntil { repository.getCompletedDownloads().size == 1 }
        // A completed download's progressInBytes equals the full size, here 300000.
        assertEquals(bytes.size.toLong(), repository.getCompletedDownloads().first()!!.progressInBytes)
        assertArrayEquals(bytes, File(dir, "report.pdf").readBytes())
        // A later download, listed above it.
        server.addFile("later.pdf", bytes, "application/pdf")
        DownloaderWrapper.downloadFile("$base/files/later.pdf", dir, "later.pdf")
        waitUntil { repository.getCompletedDownloads().size == 2 }

        val activity = Robolectric.buildActivity(SmoozDownloadActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.historicalDownloadList)
        // Completed downloads are listed newest first, so later.pdf is row 0 and report.pdf is row
        // 1.
        assertEquals(listOf("later.pdf", "report.pdf"), titles(list))
        val row = list.getChildAt(1)
        row.performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // Tapping a finished row starts ACTION_VIEW on a content URI from the app's FileProvider
        // authority; setUp pointed external storage at the parent of Downloads so the provider can
        // share the file.
        assertEquals("com.evvorio.android.smooz_app.free.provider", open.data!!.authority)

        deleteFromMenu(row)
        // Deleting removes both the file and its record; the list on screen only changes after
        // idle.
        waitUntil { !File(dir, "report.pdf").exists() }
        assertEquals(listOf("later.pdf"), repository.getDownloads().map { it.fileName })
        idle()
        assertEquals(listOf("later.pdf"), titles(list))
    }

    @Test
    fun finishedDownloadIsAnnouncedInTheBrowser() {
        AppPreferences.isFirstStart = false
        // The browser is started past its first start, so the snackbar for the finished download
        // has an activity to appear in.
        val browser = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
        server.addFile("notes.txt", "hello".toByteArray(), "text/plain")
        DownloaderWrapper.downloadFile("$base/files/notes.txt", dir, "notes.txt")
        waitUntil { browser.mSnackbarShown }
        // The message ends with a line break followed by the file name.
        assertTrue(browser.mSnackbar!!.view.findViewById<TextView>(R.id.snackbar_text).text.endsWith("\nnotes.txt"))
    }

    @Test
    fun failedDownloadIsShownAsFailed() {
        // No file was added for this /fail path, so the download ends as Cancelled in the
        // repository, and the screen labels it with status_failure.
        DownloaderWrapper.downloadFile("$base/fail/archive.zip", dir, "archive.zip")
        waitUntil { repository.getActiveDownloads().firstOrNull()?.downloadStatus == "Cancelled" }

        val activity = Robolectric.buildActivity(SmoozDownloadActivity::class.java).setup().get()
        val row = activity.findViewById<RecyclerView>(R.id.activeDownloadList).getChildAt(0)
        assertEquals(activity.getString(R.string.status_failure), row.findViewById<TextView>(R.id.status).text)
        // A failed download leaves no file behind.
        assertFalse(File(dir, "archive.zip").exists())
    }

    @Test
    fun pausedDownloadResumesFromItsRow() {
        // 5,000,000 bytes, with values wrapping every 256, so the download is still running when
        // the pause request arrives.
        val bytes = ByteArray(5_000_000) { it.toByte() }
        server.addFile("video.mp4", bytes, "video/mp4")
        DownloaderWrapper.downloadFile("$base/files/video.mp4", dir, "video.mp4")
        // The record already exists when downloadFile returns, so its id can be read at once.
        DownloaderWrapper.pauseDownloadById(repository.getDownloads().first()!!.id)
        waitUntil { repository.getActiveDownloads().firstOrNull()?.downloadStatus == "Paused" }

        val activity = Robolectric.buildActivity(SmoozDownloadActivity::class.java).setup().get()
        val row = activity.findViewById<RecyclerView>(R.id.activeDownloadList).getChildAt(0)
        // A paused row's button reads download_resume, and tapping it takes the same download on
        // to completion with all of its bytes.
        assertEquals(activity.getString(R.string.download_resume), row.findViewById<TextView>(R.id.pauseButtonText).text)
        row.findViewById<View>(R.id.pauseButton).performClick()
        waitUntil { repository.getCompletedDownloads().size == 1 }
        assertArrayEquals(bytes, File(dir, "video.mp4").readBytes())
    }

    @Test
    fun pausedDownloadIsDeletedFromItsRow() {
        server.addFile("movie.mp4", ByteArray(5_000_000) { it.toByte() }, "video/mp4")
        DownloaderWrapper.downloadFile("$base/files/movie.mp4", dir, "movie.mp4")
        DownloaderWrapper.pauseDownloadById(repository.getDownloads().first()!!.id)
        waitUntil { repository.getActiveDownloads().firstOrNull()?.downloadStatus == "Paused" }
        // Counts every file whose name starts with movie.mp4, so a partial file with an added
        // suffix is counted as well.
        val partial = { File(dir).list()!!.filter { it.startsWith("movie.mp4") } }
        assertEquals(1, partial().size)

        val activity = Robolectric.buildActivity(SmoozDownloadActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.activeDownloadList)
        deleteFromMenu(list.getChildAt(0))
        waitUntil { partial().isEmpty() }
        assertEquals(0, repository.getDownloads().size)
        // The emptied section hides the list.
        idle()
        // Once no active downloads are left, the active list is hidden.
        assertFalse(list.isShown)
    }

    @Test
    fun fileCategoryFollowsTheExtensionInAnyCase() {
        // The category follows the extension regardless of case, so MP4 and Jpg are treated like
        // mp4 and jpg. Every entry uses /fail, because only the record's fileType is read, right
        // after downloadFile returns.
        mapOf("clip.MP4" to "Videos", "song.mp3" to "Audio", "photo.Jpg" to "Image", "page.html" to "Pages",
            "notes.txt" to "Document", "data.bin" to "Other").forEach { (name, category) ->
            DownloaderWrapper.downloadFile("$base/fail/$name", dir, name)
            assertEquals(category, repository.getDownloads().first { it.fileName == name }.fileType)
        }
    }

    @Test
    fun nameWithoutExtensionTakesItFromTheContentType() {
        server.addFile("notes", "hello".toByteArray(), "text/plain; charset=utf-8")
        DownloaderWrapper.downloadFile("$base/files/notes", dir, "notes")
        // With no extension in the name, the Content-Type subtype is appended: plain, from
        // text/plain; charset=utf-8, which gives notes.plain.
        assertEquals("notes.plain", repository.getDownloads().single().fileName)
    }

    @Test
    fun base64ImageIsSavedAsAnImageFile() {
        val app = RuntimeEnvironment.getApplication()
        // Write permission is granted before the image is saved into the public Downloads folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10)
        val activity = Robolectric.buildActivity(SmoozDownloadActivity::class.java).setup().get()
        // The image is passed as a data URL with the image/png type, and the page URL is given as
        // the second argument. The saved file must end in .png and hold exactly these bytes.
        val file = ImageDownloader().downloadImage(activity, "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), "$base/page")!!
        assertEquals(File(dir), file.parentFile)
        assertTrue(file.name.endsWith(".png"))
        assertArrayEquals(png, file.readBytes())
    }
}
