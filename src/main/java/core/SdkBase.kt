package core

import app.listener.SourceFactory

/**
 * Holds the factory that turns a placement name into its ad request.
 */
open class SdkBase {

    private var factory: SourceFactory? = null

    fun setSourceFactory(factory: SourceFactory) {
        this.factory = factory
    }

    fun getSourceFactory(): SourceFactory? = factory
}
