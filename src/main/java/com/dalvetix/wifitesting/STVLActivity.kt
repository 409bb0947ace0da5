/*
 * Lists saved profiles and returns the choice through a result code plus
 * ConnectFragment.currentProfile. Tapping a row stores that profile and finishes with 18. Tapping
 * the container clears the profile and finishes with 17. Tapping the image closes without setting
 * a result.
 */
package com.dalvetix.wifitesting

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import app.binding.ResultListBinding

class STVLActivity : AppCompatActivity() {
    private val binding by lazy { ResultListBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.list.adapter = ProfileAdapter()
        binding.container.setOnClickListener { onConfirmClick(it) }
        binding.image.setOnClickListener { onCloseClick(it) }
    }

    private fun onConfirmClick(view: View) {
        ConnectFragment.currentProfile = null
        setResult(17)
        finish()
    }

    /**
     * Finishes without setResult, so the caller gets the default cancelled result and
     * currentProfile is left as it was.
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    inner class ProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Loaded once, on first use. A null from ProfileManager becomes an empty list, and later
         * changes are not picked up while this adapter lives.
         */
        private val profiles by lazy { ProfileManager.getAllProfiles() ?: ArrayList() }

        override fun getItemCount() = profiles.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val profile = profiles[position]
            val img: ImageView = holder.itemView.findViewById(R.id.img)
            val tvName: TextView = holder.itemView.findViewById(R.id.tv_name)
            holder.itemView.setOnClickListener { onProfileClick(profile, it) }
            tvName.text = profile.name
            // The flag image is set only when applyCountryFlag returns a value whose stImage is
            // non-null.
            STApplication.applyCountryFlag(profile)?.stImage?.let { imgResId ->
                img.setImageResource(imgResId)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ProfileViewHolder(layoutInflater.inflate(R.layout.st_vip_item, parent, false))
        }

        private fun onProfileClick(profile: Profile, view: View) {
            // The result code is set before finish so it is delivered with the stored profile.
            setResult(18)
            ConnectFragment.currentProfile = profile
            finish()
        }
    }



    /**
     * Plain holder; the row views are looked up by id on every bind.
     */
    internal class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
