/*
 * Starts a one-time parse of the bundled quick-access list. When the preference says it has not
 * been parsed yet, a QuickAccessLoader is posted to the given HandlerThread, and the loader later
 * sends its result back through the main-looper handler built here. The loader gets shared holders
 * for the current row's fields plus a cell counter, which it fills and resets while scanning.
 */
package com.evvorio.android.smooz_app.util

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.panel.QuickAccessPresenter
import java.io.InputStream
import kotlin.jvm.internal.Ref

class ParsingTool {
    companion object {
        fun loadQuickAccess(
                activity: Activity,
                handlerThread: HandlerThread,
                quickAccess: QuickAccessPresenter) {
            val items = ArrayList<ParsedItem>()
            val streamRef = Ref.ObjectRef<InputStream?>()
            streamRef.element = null
            val idRef = Ref.ObjectRef<String>()
            // Fields start as a single space, so if the first data row has no id cell, " ".toInt()
            // fails and that row is dropped.
            idRef.element = " "
            val titleRef = Ref.ObjectRef<String>()
            titleRef.element = " "
            val textRef = Ref.ObjectRef<String>()
            textRef.element = " "
            val linkRef = Ref.ObjectRef<String>()
            linkRef.element = " "
            val imageRef = Ref.ObjectRef<String>()
            imageRef.element = " "
            val countRef = Ref.IntRef()
            countRef.element = 0
            val handler = Handler(activity.mainLooper)

            // handlerThread must already be started; otherwise its looper is null and constructing
            // the handler fails.
            val mHandler = WorkerHandler(handlerThread, handlerThread.looper)
            if(!AppPreferences.isQuickAccessListParsed) {
                mHandler.post(QuickAccessLoader(
                        streamRef,
                        activity,
                        idRef,
                        titleRef,
                        textRef,
                        linkRef,
                        imageRef,
                        countRef,
                        items,
                        handler,
                        quickAccess))
            }
        }
    }
}
