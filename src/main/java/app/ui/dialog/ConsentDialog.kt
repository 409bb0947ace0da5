/*
 * A dialog whose view binding is inflated lazily on first create; the icon only dismisses, while
 * the action button dismisses first and then runs onConnect.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.ActionCardBinding

class ConsentDialog(
    context: Context, private val onConnect: () -> Unit
) : Dialog(context) {

    private val binding by lazy { ActionCardBinding.inflate(LayoutInflater.from(context)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.iconImage.setOnClickListener { dismiss() }

        binding.actionButton.setOnClickListener {
            dismiss();
            onConnect()
        }
    }
}
