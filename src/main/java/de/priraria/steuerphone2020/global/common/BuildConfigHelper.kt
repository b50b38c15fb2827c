/*
 * Exposes the generated BuildConfig.DEBUG flag through an instance method.
 */
package de.priraria.steuerphone2020.global.common

import de.priraria.steuerphone2020.BuildConfig

class BuildConfigHelper {

    fun isDebug(): Boolean {
        return BuildConfig.DEBUG
    }
}
