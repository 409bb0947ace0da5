/*
 * Shows an about screen whose four buttons each open an outside intent (a store page by https or
 * market: scheme, an email draft, or a web page) and whose label shows the installed version name.
 * onCreateView inflates the layout, then onViewCreated wires the listeners to their views by id
 * and reads the version from the PackageManager. Each listener calls requireActivity and
 * startActivity inside a try, so a detached fragment or an intent with no handler ends the click
 * with nothing shown.
 */
package com.dalvetix.wifitesting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class AboutFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.activity_home_fragment, container, false)

    /**
     * The store page address is built from the running package name, so it follows whatever
     * package the installed build has.
     */
    private val playStoreLinkListener = View.OnClickListener {
        try {
            val activity = requireActivity()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * The market: scheme needs an installed app that handles it; without one startActivity throws
     * and the catch ends the click.
     */
    private val marketListener = View.OnClickListener {
        try {
            val activity = requireActivity()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("market://details?id=${activity.packageName}")
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private val emailListener = View.OnClickListener {
        try {
            val activity = requireActivity()
            // ACTION_SENDTO with a mailto: URI is handled by email apps; the subject extra is an
            // empty string and, unlike the other listeners, no NEW_TASK flag is added.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.data = Uri.parse("mailto:feedback@mail.example")
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private val websiteListener = View.OnClickListener {
        try {
            val activity = requireActivity()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("https://policy.example/")
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A detached fragment returns here, so no listener or version label is set.
        val activity = activity ?: return

        view.findViewById<View>(R.id.policy_btn).setOnClickListener(playStoreLinkListener)
        view.findViewById<View>(R.id.share_btn).setOnClickListener(marketListener)
        view.findViewById<View>(R.id.contact_btn).setOnClickListener(emailListener)
        view.findViewById<View>(R.id.source_btn).setOnClickListener(websiteListener)

        // getPackageInfo can throw for an unknown package; the catch then gives null, and a null
        // versionName from either source leaves the label with its layout text.
        val versionName = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }

        if (versionName != null) {
            val versionLabel = view.findViewById<TextView>(R.id.preferences_button)
            versionLabel.text = "Version $versionName"
        }
    }
}
