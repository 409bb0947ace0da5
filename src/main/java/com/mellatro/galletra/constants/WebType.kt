/*
 * Enum with two constants, PLAQUE and NATIVE, in that declaration order.
 */
package com.mellatro.galletra.constants

enum class WebType {
    PLAQUE,NATIVE
}
