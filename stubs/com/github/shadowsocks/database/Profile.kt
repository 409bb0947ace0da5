// Plain stand-in for the VPN core library's profile (the library, a device-level VPN service, is not served or
// rebuilt here).
package com.github.shadowsocks.database

class Profile(var id: Long = 0, var name: String? = null, var host: String = "", var stImage: Int? = null)
