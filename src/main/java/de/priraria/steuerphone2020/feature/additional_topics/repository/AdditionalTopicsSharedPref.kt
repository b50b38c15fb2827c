/*
 * Persists the chosen service dialog group as JSON and a navigation-by-path hash as a plain
 * string, each in its own private preference file. With a null Context both files are null, so
 * stores do nothing and reads return defaults.
 */
package de.priraria.steuerphone2020.feature.additional_topics.repository

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.global.util.GsonSingleton

class AdditionalTopicsSharedPref(context: Context?) {

    private val sharedPreferencesServiceDialog: SharedPreferences? =
        context?.getSharedPreferences(
            "service_dialog_group",
            Context.MODE_PRIVATE
        )

    private val sharedPreferencesNavigationByPath: SharedPreferences? =
        context?.getSharedPreferences(
            "additional_topic_state",
            Context.MODE_PRIVATE
        )

    private val navigationByPathKey: String = "navigation"

    private val gson: Gson = GsonSingleton.gson

    fun storeServiceDialogGroup(key: String, value: ServiceDialogGroup) {
        val stringifiedValue = gson.toJson(value)
        sharedPreferencesServiceDialog?.edit()?.putString(key, stringifiedValue)?.apply()
    }

    /**
     * With a stored entry, Gson parses the JSON written by storeServiceDialogGroup; with
     * preferences but no entry, it parses the EINNAHME name instead; with no preferences, Gson
     * receives null, returns null, and the elvis yields EINNAHME.
     */
    fun retrieveServiceDialogGroup(key: String): ServiceDialogGroup {
        return gson.fromJson(
            sharedPreferencesServiceDialog?.getString(
                key,
                ServiceDialogGroup.EINNAHME.toString()
            ),
            ServiceDialogGroup::class.java
        ) ?: ServiceDialogGroup.EINNAHME
    }

    fun storeNavigationByPathHash(hash: String) {
        sharedPreferencesNavigationByPath?.edit()?.putString(navigationByPathKey, hash)?.apply()
    }

    fun retrieveNavigationByPathHash(): String? {
        return sharedPreferencesNavigationByPath?.getString(navigationByPathKey, null)
    }

}
