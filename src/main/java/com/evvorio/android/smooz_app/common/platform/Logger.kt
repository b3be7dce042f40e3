/*
 * Wraps the orhanobut Logger in one object that registers a pretty-printing adapter, then forwards
 * each level with a leading newline.
 */
package com.evvorio.android.smooz_app.common.platform

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.PrettyFormatStrategy

object Logger {
  private val formatter = PrettyFormatStrategy.newBuilder()
    .showThreadInfo(false)
    .methodCount(1)
    .methodOffset(7)
    .tag("Smooz Log")
    .build()
  private val logAdapter = AndroidLogAdapter(formatter)

  /**
   * Runs on first access to this object, so the adapter is added once before any log call.
   */
  init {
    com.orhanobut.logger.Logger.addLogAdapter(logAdapter)
  }

  @JvmField val instance: Logger = this

  fun log(message: String?) = debug(message)

  fun warn(message: String?) {
    // A null message is logged as the text null.
    com.orhanobut.logger.Logger.w("\n${message ?: "null"}")
  }

  fun debug(message: String?) {
    com.orhanobut.logger.Logger.d("\n${message ?: "null"}")
  }

  fun info(message: String?) {
    com.orhanobut.logger.Logger.i("\n${message ?: "null"}")
  }

  fun error(message: String?) {
    com.orhanobut.logger.Logger.e("\n${message ?: "null"}")
  }

  // Intentionally does nothing.
  fun ignore(message: String?) {}
}
