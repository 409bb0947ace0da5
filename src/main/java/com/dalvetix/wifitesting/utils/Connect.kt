/*
 * A mutable list of ConnectItem entries; its overrides only forward to ArrayList, so lookup and
 * removal use ConnectItem's data-class equality.
 */
package com.dalvetix.wifitesting.utils

class Connect : ArrayList<ConnectItem>() {
    override fun contains(element: ConnectItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ConnectItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ConnectItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ConnectItem): Boolean {
        return super.remove(element)
    }
}
