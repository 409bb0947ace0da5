package app.mark

import galletra.GalleTra
import placement.CheckRequest

/**
 * Looks a placement up through the SourceFactory set on GalleTra; null without a factory or config.
 */
class FinderConfig {
    fun find(name: String): CheckRequest? = GalleTra.getSourceFactory()?.createSource(name)
}
