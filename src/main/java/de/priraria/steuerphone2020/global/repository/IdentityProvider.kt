/*
 * Identity providers, with a parser that turns text into one of these constants.
 */
package de.priraria.steuerphone2020.global.repository

import com.google.gson.reflect.TypeToken
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser

enum class IdentityProvider {
    POSTIDENT, VERIMI, YES, UNKNOWN;
    companion object {
        /**
         * Parsing is delegated to DynamicGsonParser; the cast throws if its result is null or not
         * an IdentityProvider.
         */
        fun createFromString(input: String): IdentityProvider {
            return DynamicGsonParser(TypeToken.get(IdentityProvider::class.java)).fromString(input) as IdentityProvider
        }
    }
}
