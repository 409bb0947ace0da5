// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// The initialization status: adapter name to its state.
package l3

class a_2 {
    fun a(): Map<String, Any> = mapOf("stand-in" to "READY")
}
