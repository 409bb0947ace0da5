package placement

import com.mellatro.galletra.constants.WebType

/**
 * One placement: its name, ad type and the ad unit ids, tried in order.
 */
class CheckRequest(val name: String, val type: WebType, val count: Int, val location: Int, val ids: Array<String>)
