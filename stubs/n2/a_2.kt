// Plain stand-in for the VPN core library's selected-profile setting (the library, a device-level VPN service, is
// not served or rebuilt here).
package n2

object a_2 {
    @Volatile
    var id: Long = 0L

    // The selected profile id.
    fun o(): Long = id
}
