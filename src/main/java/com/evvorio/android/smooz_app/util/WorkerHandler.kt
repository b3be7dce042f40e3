package com.evvorio.android.smooz_app.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

internal class WorkerHandler(private val thread: HandlerThread, looper: Looper) : Handler(looper) {
    /**
     * Posted runnables run on the looper thread; other messages are ignored.
     */
    override fun handleMessage(msg: Message) {
        // Only used to run posted tasks on the worker thread
    }
}
