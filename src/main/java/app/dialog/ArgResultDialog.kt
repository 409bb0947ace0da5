/*
 * Base dialog fragment that carries one Parcelable argument and reports button clicks as fragment
 * results. The argument and the result key are stored in the arguments bundle, so they survive
 * recreation. Subclasses add buttons in configureBuilder with this fragment as the listener. Each
 * click and each dismissal is passed to setFragmentResult under the stored key.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class ArgResultDialog<Arg : Parcelable, Ret : Parcelable> : AppCompatDialogFragment(), DialogInterface.OnClickListener {

	private fun ensureArguments(): Bundle =
		arguments ?: Bundle().also(::setArguments)

	/**
	 * The JVM setter is renamed because its default name would clash with the public setResultKey
	 * function below.
	 */
	@set:JvmName("putResultKey")
	private var resultKey: String?
		get() = requireArguments().getString(KEY_RESULT)
		set(value) = ensureArguments().putString(KEY_RESULT, value)

	fun setArg(arg: Arg) = ensureArguments().putParcelable("arg", arg)

	/**
	 * Reads the value that setArg stored under the same key and caches it. setArg must run before
	 * first access, or the non-null assertion throws.
	 */
	@Suppress("UNCHECKED_CAST")
	protected val arg by lazy { requireArguments().getParcelable<Arg>("arg")!! }

	fun setResultKey(resultKey: String = javaClass.name) {
		this.resultKey = resultKey
	}

	protected abstract fun configureBuilder(
		builder: AlertDialog.Builder, listener: DialogInterface.OnClickListener
	)

	override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog =
		MaterialAlertDialogBuilder(requireContext()).also { configureBuilder(it, this) }.create()

	override fun onClick(dialog: DialogInterface?, which: Int) {
		// Without a result key nobody listens for the result
		val key = resultKey ?: return
		val bundle = Bundle().apply {
			putInt("which", which)
			// "ret" is added only when resultForButton returns a value; otherwise the bundle
			// carries just the button index.
			resultForButton(which)?.let { putParcelable("ret", it) }
		}
		setFragmentResult(key, bundle)
	}

	protected open fun resultForButton(which: Int): Ret? = null

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// Dismissal is reported as a result with button 0
		onClick(null, 0)
	}

	companion object {
		private const val KEY_RESULT = "result"
	}
}
