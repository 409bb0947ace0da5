package app.source

import placement.CheckRequest

/**
 * What a SourceFactory makes for a placement name: its request, or null when it has none.
 */
typealias Source = CheckRequest?
