package app.dispatch

import androidx.camera.core.impl.MutableOptionsBundle

/**
 * Holds the config being assembled.
 */
class ConfigHolder(val config: MutableOptionsBundle = MutableOptionsBundle())
