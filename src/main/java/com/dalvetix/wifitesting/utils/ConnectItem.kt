/*
 * Pairs a cn string with a host string; equality compares both.
 */
package com.dalvetix.wifitesting.utils

data class ConnectItem(
    val cn: String,
    val host: String
)
