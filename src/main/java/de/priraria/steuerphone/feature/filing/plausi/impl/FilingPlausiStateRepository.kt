/*
 * Persists one FilingPlausiType in a private SharedPreferences file named after this class. The
 * type is written as its stateName under the key "type" and read back through FilingPlausiType.of.
 */
package de.priraria.steuerphone.feature.filing.plausi.impl

import android.content.Context
import android.content.SharedPreferences
import de.priraria.steuerphone.feature.filing.plausi.IFilingPlausiStateRepository
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType

class FilingPlausiStateRepository(context: Context) : IFilingPlausiStateRepository {
    private val sharedPref: SharedPreferences = context.getSharedPreferences(
        FilingPlausiStateRepository::class.java.name,
        Context.MODE_PRIVATE)
    private val key = "type"

    override fun loadState(): FilingPlausiType? {
        val stateName = sharedPref.getString(key, null)
        // When nothing is stored, of receives null, and of alone decides which type or null
        // results.
        return FilingPlausiType.of(stateName)
    }

    override fun saveState(type: FilingPlausiType?) {
        val stateName = type?.stateName
        // Under Android's Editor contract, putString with null removes the key. apply updates
        // memory at once and writes to disk in the background, so the next loadState already sees
        // the change.
        sharedPref.edit().putString(key, stateName).apply()
    }
}
