/*
 * Shows the dialog only before the manager saves its state; after that, the call is silently
 * skipped.
 */
package app.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun DialogFragment.showIfNotStateSaved(fragmentManager: FragmentManager, tag: String? = null) {
	if (!fragmentManager.isStateSaved) show(fragmentManager, tag)
}
