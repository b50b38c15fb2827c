/*
 * Remembers one plausibility TYPE, or none, across app restarts in a private SharedPreferences
 * file named after this class. saveState and loadState translate between the enum and fixed
 * lowercase strings under a single key, so the two when-blocks must stay in step.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import android.content.Context
import de.priraria.steuerphone2020.global.BaseApplication

class FilingPlausiStateRepository(
    private val application: BaseApplication
) : IFilingPlausiStateRepository {

    private val sharedPref = application.getSharedPreferences(this::class.java.name, Context.MODE_PRIVATE)

    private val key = "type"
    private val keyValueError = "error"
    private val keyValueWarning = "warning"
    private val keyValueIgnored = "ignored"
    private val keyValueGenerated = "generated"
    private val keyValueHint = "hint"

    /**
     * Passing null stores a null value, which SharedPreferences treats as removing the key, and
     * loadState then returns null.
     */
    override fun saveState(type: FilingPlausiModel.TYPE?) {
        val value = when (type) {
            null -> null
            FilingPlausiModel.TYPE.ERROR -> keyValueError
            FilingPlausiModel.TYPE.WARNING -> keyValueWarning
            FilingPlausiModel.TYPE.IGNORED -> keyValueIgnored
            FilingPlausiModel.TYPE.GENERATED -> keyValueGenerated
            FilingPlausiModel.TYPE.HINT -> keyValueHint
        }
        with(sharedPref.edit()) {
            putString(key, value)
            // apply writes to disk asynchronously, but a loadState right after still sees the new
            // value from the in-memory copy.
            apply()
        }
    }

    override fun loadState(): FilingPlausiModel.TYPE? {
        val value = sharedPref.getString(key, null)
        return when (value) {
            keyValueError -> FilingPlausiModel.TYPE.ERROR
            keyValueWarning -> FilingPlausiModel.TYPE.WARNING
            keyValueIgnored -> FilingPlausiModel.TYPE.IGNORED
            keyValueGenerated -> FilingPlausiModel.TYPE.GENERATED
            keyValueHint -> FilingPlausiModel.TYPE.HINT
            else -> null
        }
    }
}
