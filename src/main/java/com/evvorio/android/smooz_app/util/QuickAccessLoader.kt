/*
 * Parses the bundled QuickAccessFullList.html asset on a worker thread into ParsedItem records,
 * one per table row with a numeric id. It then posts a QuickAccessUpdater to the main-thread
 * handler, which reads items and quickAccess from this loader. Cell values build up in Ref holders
 * created by ParsingTool.
 */
package com.evvorio.android.smooz_app.util

import android.app.Activity
import android.os.Handler
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.view_presenter.panel.QuickAccessPresenter
import org.jsoup.Jsoup
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.internal.Ref

internal class QuickAccessLoader constructor(
        private val streamRef: Ref.ObjectRef<InputStream?>,
        internal val activity: Activity,
        private val idRef: Ref.ObjectRef<String>,
        private val titleRef: Ref.ObjectRef<String>,
        private val textRef: Ref.ObjectRef<String>,
        private val linkRef: Ref.ObjectRef<String>,
        private val imageRef: Ref.ObjectRef<String>,
        private val countRef: Ref.IntRef,
        internal val items: ArrayList<ParsedItem>,
        private val handler: Handler,
        internal val quickAccess: QuickAccessPresenter) : Runnable {
    override fun run() {
        try {
            streamRef.element = activity.assets.open("QuickAccessFullList.html")
            val elements1 = Jsoup.parse(streamRef.element, "UTF-8", "")
            elements1.getElementsByClass("s1")
            elements1.getElementsByClass("s2")
            elements1.getElementsByClass("s3")
            elements1.getElementsByClass("s4")
            elements1.getElementsByClass("s5")
            val elements = elements1.getElementsByTag("tr").iterator()
            // Skips the first two tr elements before the data rows; at least two must exist, since
            // next() throws otherwise.
            elements.next()
            elements.next()
            while (elements.hasNext()) {
                val element = elements.next()
                val elements2 = element.children()
                for (element2 in elements2) {
                    // siblingIndex counts every child node, including whitespace text, so odd
                    // indices select columns: 3 id, 5 title, 7 link, 9 image, 11 text. Each value
                    // comes from the cell's first child element.
                    if (element2.siblingIndex() == 3 && element2.children().size > 0) {
                        idRef.element = element2.children()[0].text()
                    } else if (element2.siblingIndex() == 5 && element2.children().size > 0) {
                        titleRef.element = element2.children()[0].text()
                    } else if (element2.siblingIndex() == 11 && element2.children().size > 0) {
                        textRef.element = element2.children()[0].text()
                    } else if (element2.siblingIndex() == 7 && element2.children().size > 0) {
                        // One or two children take the first child's href; exactly three take the
                        // href of the middle child's first child; more than three keep the
                        // previous link.
                        if(element2.children().size < 3) {
                            linkRef.element = element2.children()[0].attr("href")
                        } else if(element2.children().size == 3){
                            linkRef.element = element2.children()[1].children()[0].attr("href")
                        }
                    } else if (element2.siblingIndex() == 9 && element2.children().size > 0) {
                        if(element2.children().size < 3) {
                            imageRef.element = element2.children()[0].attr("href")
                        } else if(element2.children().size == 3){
                            imageRef.element = element2.children()[1].children()[0].attr("href")
                        }
                    }
                    countRef.element ++
                }
                var id: Int
                // A missing or non-numeric id becomes -1 and the row is dropped; an id cell
                // reading "12" gives 12 and is kept.
                try {
                    id = idRef.element.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    id = -1
                }
                if(id != -1){
                    items.add(ParsedItem(idRef.element.toInt(), titleRef.element,
                                    textRef.element, linkRef.element, imageRef.element))
                    // Fields are cleared only after a kept row, so a dropped row's values carry
                    // into the next row wherever its cells are absent.
                    idRef.element = ""
                    titleRef.element = ""
                    textRef.element = ""
                    linkRef.element = ""
                    imageRef.element = ""
                }
            }
            Logger.instance.info("Ran quick access just now")
            // The updater is posted only after a full parse. On IOException nothing is delivered
            // and the parsed flag stays false, so a later loadQuickAccess call tries again.
            handler.post(QuickAccessUpdater(this))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally{
            // The stream is closed whether or not parsing succeeded; the holder stays null if
            // opening failed.
            streamRef.element?.close()
        }
    }
}
