// Plain stand-in for the VPN core library's profile store (the library, a device-level VPN service, is not served
// or rebuilt here). Profiles are kept in memory for the life of the process.
package com.github.shadowsocks.database

object ProfileManager {
    private val profiles = ArrayList<Profile>()
    private var nextId = 1L

    // All stored profiles (the stored instances, in a new list).
    fun getAllProfiles(): List<Profile>? = synchronized(profiles) { profiles.toList() }

    // The profile with this id, or null.
    fun getProfile(id: Long): Profile? = synchronized(profiles) { profiles.find { it.id == id } }

    // Stores the profile under a new id.
    fun createProfile(p: Profile): Profile {
        synchronized(profiles) {
            p.id = nextId++
            profiles.add(p)
        }
        return p
    }

    // Deletes the profile with this id.
    fun delProfile(id: Long) {
        synchronized(profiles) { profiles.removeAll { it.id == id } }
    }
}
