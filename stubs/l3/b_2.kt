// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// The listener told when initialization has completed.
package l3

interface b_2 {
    fun a(initializationStatus: a_2)
}
