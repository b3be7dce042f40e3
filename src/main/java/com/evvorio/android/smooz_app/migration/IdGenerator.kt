/*
 * Produces identifiers by taking a random UUID string and converting it to upper case.
 */
package com.evvorio.android.smooz_app.migration

import java.util.UUID

/**
 * ID Generator
 */
class IdGenerator {
    companion object {
        /**
         * @return 大文字に変換したランダムなUUID文字列
         */
        fun generate(): String {
            val uuid = UUID.randomUUID().toString()
            return uuid.uppercase()
        }
    }
}
