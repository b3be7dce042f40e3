/*
 * Singleton that starts, pauses, resumes, cancels and restarts PRDownloader file downloads and
 * mirrors their status and progress into a DownloadRepository. initialize must run first, because
 * it sets the lateinit repository that downloadFile, deleteDownload and the download callbacks
 * use. downloadFile gets an extension from the file name or from a HEAD request's Content-Type,
 * maps it to a file category and picks a free file name. It then attaches pause, start/resume,
 * progress and error callbacks that write to the repository, keyed by the download id. Ids are
 * passed around as strings and parsed back to Int for PRDownloader calls.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.media.ThumbnailUtils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.evvorio.android.smooz_app.bookmark.DownloadRepository
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.extensions.showToast
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.free.R
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils

/**
 * Manages the downloading of files.
 *
 * The class also parses the metadata of downloaded files for better displaying.
 */
object DownloaderWrapper {

    /**
     * Set only by initialize; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadRepository: DownloadRepository

    /**
     * The extension lists hold upper-case names because downloadFile upper-cases the extension
     * before getFileCategory looks it up.
     */
    private val pageExtensions = listOf("ASP", "ASP", "ASPX", "CER", "CFM", "CSR", "CSS", "DCR", "HTM", "HTML", "JS", "JSP", "PHP", "RSS", "XHTML")
    private val videoExtensions =
        listOf("3G2", "3GP", "ASF", "AVI", "FLV", "M4V", "MOV", "MP4", "MPG", "RM", "SRT", "SWF", "VOB", "WMV", "MPEG4", "MPEG")
    private val audioExtensions = listOf("AIF", "IFF", "M3U", "M4A", "MID", "MP3", "MPA", "WAV", "WMA", "MPEG3")
    private val imageExtensions = listOf("BMP", "DDS", "GIF", "JPG", "PNG", "PSD", "PSPIMAGE", "TGA", "THM", "TIF", "TIFF", "YUV", "JPEG")
    private val documentExtensions = listOf(
        "DOC",
        "DOCX",
        "LOG",
        "MSG",
        "ODT",
        "PAGES",
        "RTF",
        "TEX",
        "TXT",
        "WPD",
        "WPS",
        "INDD",
        "PCT",
        "PDF",
        "XLR",
        "XLS",
        "XLSX"
    )

    /**
     * A SupervisorJob keeps one failed progress coroutine from cancelling the scope and the other
     * coroutines launched on it.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Initializes PRDownloader with the application context, stores the repository, and asks it to
     * cancel the downloads it still records as active.
     */
    fun initialize(downloadHistoryRepository: DownloadRepository) {
        PRDownloader.initialize(AppContextHolder.context)
        downloadRepository = downloadHistoryRepository
        downloadRepository.cancelActiveDownloads()
    }

    /**
     * The id is parsed to Int, so a non-numeric id throws NumberFormatException; the same holds
     * for pause and resume.
     */
    fun removeDownload(downloadId: String) {
        PRDownloader.cancel(downloadId.toInt())
    }

    fun downloadFile(url: String, path: String, fileName: String) {

        // Empty when the name has no dot suffix, for example "file" but not "file.pdf".
        var fileExtension = File(fileName).extension

        // If no extension on filename try to get if through header
        if (fileExtension.isEmpty()) {
            // Blocks the calling thread until the HEAD request finishes or throws, so the
            // extension is known before the file is named.
            runBlocking(Dispatchers.IO) {
                try {
                    val downloadUrl = URL(url)
                    val con: HttpURLConnection = downloadUrl.openConnection() as HttpURLConnection
                    // HEAD asks only for the headers, so the response body is not transferred.
                    con.requestMethod = "HEAD"
                    con.connect()
                    // A Content-Type of image/jpeg yields jpeg; parameters after ';' are dropped.
                    fileExtension = getLastPathSegment(con.contentType?.substringBefore(';')?.trim() ?: "")
                } catch (e: IOException) {
                    // The extension stays empty when the header cannot be read.
                }
            }
        }

        // For example "jpg" becomes "JPG", which getFileCategory finds in the image list; an empty
        // extension falls through to Other.
        val upperCaseExtension = fileExtension.uppercase()
        val fileCategory = getFileCategory(upperCaseExtension)
        // This call gets the extension in its original case, so the saved name keeps the caller's
        // or server's casing.
        val uniqueFilename = resolveUniqueFileName(fileName, fileExtension, path)

        // The listeners are attached after build and before start, so they are in place when the
        // download begins.
        val request = PRDownloader.download(url, path, uniqueFilename)
            .build()

        request.setOnPauseListener(object : OnPauseListener {
            override fun onPause() {
                downloadRepository.updateStatus(
                    request.downloadId.toString(),
                    DownloadHistory.Companion.DownloadState.Paused.value
                )
            }
        })

        request.setOnStartOrResumeListener(object : OnStartOrResumeListener {
            override fun onStartOrResume() {
                // Every start and every resume shows the downloading toast before the row is
                // marked as in progress.
                AppContextHolder.context.showToast(AppContextHolder.context.getString(R.string.downloading_toast))
                downloadRepository.updateStatus(
                    request.downloadId.toString(),
                    DownloadHistory.Companion.DownloadState.InProgress.value
                )
            }
        })

        request.setOnProgressListener(object : OnProgressListener {
            override fun onProgress(progress: Progress?) {
                // One coroutine is launched per progress event, and each one switches to the main
                // dispatcher for the repository update.
                scope.launch {
                    withContext(Dispatchers.Main) {
                        downloadRepository.updateProgress(request.downloadId.toString(), progress!!.currentBytes, progress.totalBytes)
                    }
                }
            }
        })

        // The value returned here is stored as the download id; the callbacks above key their
        // updates by request.downloadId.toString().
        val downloadId = request.start(object : OnDownloadListener {
            // Any download error marks the row as Cancelled; completion writes nothing in this
            // object.
            override fun onError(error: Error?) {
                downloadRepository.updateStatus(
                    request.downloadId.toString(),
                    DownloadHistory.Companion.DownloadState.Cancelled.value
                )
            }

            override fun onDownloadComplete() { }
        })

        // The row is added after start returns, with the unique name actually used on disk and the
        // category string.
        downloadRepository.addDownload(downloadId.toString(), uniqueFilename, path, url, fileCategory)
    }

    /**
     * Does nothing if the file is missing. Image-type rows get a 100x100 centred thumbnail of the
     * decoded file; every other type is treated as video and gets a mini-kind frame.
     */
    fun loadThumbnail(downloadItem: DownloadHistory, view: ImageView?) {
        val file = File(downloadItem.filePath, downloadItem.fileName)
        if (file.exists()) {
            val type = downloadItem.fileType
            val bitmap: Bitmap? = when (type == DownloadHistory.Companion.FileType.Image.value) {
                true -> ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.absolutePath), 100, 100)
                else -> ThumbnailUtils.createVideoThumbnail(file.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
            }

            val roundedDrawable = RoundedBitmapDrawableFactory.create(AppContextHolder.context.resources, bitmap)
            // The radius is in pixels, not density-independent units.
            roundedDrawable.cornerRadius = 10.0f
            view?.setImageDrawable(roundedDrawable)
        }
    }

    fun pauseDownloadById(downloadId: String) {
        PRDownloader.pause(downloadId.toInt())
    }

    fun resumeDownload(downloadId: String) {
        PRDownloader.resume(downloadId.toInt())
    }

    /**
     * Restarts a download from scratch: it removes the file, drops its repository row, then calls
     * downloadFile with the same url, folder and name. Because the file was just deleted, the new
     * download keeps the old name unless its .temp companion still exists.
     */
    fun deleteDownload(downloadItem: DownloadHistory) {
        val url = downloadItem.url
        val path = downloadItem.filePath
        val fileName = downloadItem.fileName
        val file = File(path, fileName)

        // First delete the file if it exists
        if (file.exists()) {
            file.delete()
        }

        // Secondly remove from database
        downloadRepository.removeDownload(downloadItem.id)

        // Finally restart the download
        downloadFile(url, path, fileName)
    }

    /**
     * Returns the part of the string after its last '/', or an empty string if no '/' follows the first character.
     * For example for image/jpeg this method will return jpeg.
     */
    private fun getLastPathSegment(inputString: String): String {
        val pos = inputString.lastIndexOf('/')
        return if (pos > 0) inputString.substring(pos + 1) else ""
    }

    /**
     * Builds the name that is checked alongside the target: "report.pdf" with extension "pdf"
     * gives "report.pdf.temp" in the same folder.
     */
    private fun getTempFile(fileName: String, mimeType: String, fileDirectory: String): File {
        val tmpfn = "${FilenameUtils.removeExtension(fileName)}.$mimeType.temp"
        return File(fileDirectory, tmpfn)
    }

    /**
     * Returns the first name for which neither the file nor its .temp companion exists in path.
     * Example with ext "pdf": "report" becomes "report.pdf"; if report.pdf or report.pdf.temp
     * exists, "report(1).pdf" is tried, then "report(2).pdf", and so on.
     */
    private fun resolveUniqueFileName(name: String, ext: String, path: String): String {
        var new = if (File(name).extension.isEmpty()) "${name}.$ext" else name
        var tmp = getTempFile(new, ext, path)
        var file = File(path, new)
        var index = 0
        while (file.exists() || tmp.exists()) {
            index++
            new = "${FilenameUtils.removeExtension(name)}($index).${ext}"
            tmp = getTempFile(new, ext, path)
            file = File(path, new)
        }

        return new
    }

    /**
     * Checks the lists in the order pages, video, audio, image, document and returns the matching
     * FileType's toString; unmatched or empty extensions give Other.
     */
    private fun getFileCategory(fileExtension: String): String {
        return when {
            pageExtensions.contains(fileExtension) -> DownloadHistory.Companion.FileType.Pages
            videoExtensions.contains(fileExtension) -> DownloadHistory.Companion.FileType.Videos
            audioExtensions.contains(fileExtension) -> DownloadHistory.Companion.FileType.Audio
            imageExtensions.contains(fileExtension) -> DownloadHistory.Companion.FileType.Image
            documentExtensions.contains(fileExtension) -> DownloadHistory.Companion.FileType.Document
            else -> DownloadHistory.Companion.FileType.Other
        }.toString()
    }
}
