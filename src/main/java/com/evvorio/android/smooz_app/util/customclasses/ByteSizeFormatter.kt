/*
 * Turns a byte count into a readable size by dividing by 1024 while the value is above 1024,
 * counting steps to pick the unit label.
 */
package com.evvorio.android.smooz_app.util.customclasses

import java.math.RoundingMode
import java.text.DecimalFormat

fun format(bytes: Long): String {
    val formatter: DecimalFormat
    var sizeToNormalize = bytes.toDouble()
    var unit = 1.0
    while (sizeToNormalize > 1024) {
        sizeToNormalize /= 1024
        unit++
    }
    // KB shows whole numbers; with ceiling rounding, 1536 bytes (1.5) reads "2 KB".
    if (unit == 2.0) {
        formatter = DecimalFormat("#")
    } else {
        formatter = DecimalFormat("#.#")
    }
    formatter.roundingMode = RoundingMode.CEILING
    return formatter.format(sizeToNormalize) + " " + UNIT_LABELS[unit]
}

private val UNIT_LABELS: HashMap<Double, String> = hashMapOf(1.0 to "Bytes", 2.0 to "KB", 3.0 to "MB", 4.0 to "GB")
