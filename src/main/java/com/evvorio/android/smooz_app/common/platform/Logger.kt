package com.evvorio.android.smooz_app.common.platform

import c.i.a.a_2
import c.i.a.f_2
import c.i.a.i_2

object Logger {
  private val formatter = i_2.a()
    .a(false)
    .a(1)
    .b(7)
    .a("Smooz Log")
    .a()
  private val logAdapter = a_2(formatter)

  init {
    f_2.a(logAdapter)
  }

  fun debug(message: String?) {
    f_2.a("\n${message ?: "null"}")
  }

  fun info(message: String?) {
    f_2.b("\n${message ?: "null"}")
  }

  fun error(message: String?) {
    f_2.c("\n${message ?: "null"}")
  }

  // Intentionally does nothing.
  fun ignore(message: String?) {}
}
