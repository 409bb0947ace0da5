/*
 * Fixed weight and visibility with a mutable selected flag, initially false.
 */
package app.ui.dialog

class ViewState(val weight: Float, val visible: Boolean) {
    var selected = false
}
