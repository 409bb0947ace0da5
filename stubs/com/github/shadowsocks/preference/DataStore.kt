// Plain stand-in for the VPN core library's selected-profile setting (the library, a device-level VPN service, is
// not served or rebuilt here).
package com.github.shadowsocks.preference

object DataStore {
    // The selected profile id.
    @Volatile
    var profileId: Long = 0L
}
