/*
 * Speeds below 100 get one decimal, others round: 42.37→"42.4", 123.6→"124".
 */
package com.dalvetix.wifitesting

import kotlin.math.roundToInt

fun formatSpeed(value: Double): String {
    return if (value < 100) {
        String.format("%.1f", value)
    } else {
        value.roundToInt().toString()
    }
}
