/*
 * Stores the last visited dialog for each tax declaration, the overall tax declaration state and a
 * separate raw path for anonymous mode, all in one private SharedPreferences file named
 * "lastDialog". Models are turned into JSON strings with the shared Gson instance and parsed back
 * the same way on read. Saving a dialog also records its declaration id under a fixed key, which
 * lets the no-argument getLastDialog find the most recently saved one.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogPathModel
import de.priraria.steuerphone2020.global.model.TaxDeclarationStateModel
import de.priraria.steuerphone2020.global.util.GsonSingleton

class LastDialogPreferences(context: Context) {

    private val sharedPref: SharedPreferences = context.getSharedPreferences("lastDialog", Context.MODE_PRIVATE)
    private val gson: Gson = GsonSingleton.gson

    fun saveLastDialog(taxDeclarationId: String, dialog: DialogPathModel) {
        // The declaration id itself is the key for the dialog JSON, so ids share one key space
        // with the three fixed keys. apply writes in the background.
        sharedPref.edit().putString(KEY_TAX_ID, taxDeclarationId).putString(taxDeclarationId, gson.toJson(dialog)).apply()
    }

    fun saveTaxDeclarationState(taxDeclarationState: TaxDeclarationStateModel) {
        sharedPref.edit().putString(KEY_TAX_DECLARATION_STATE, gson.toJson(taxDeclarationState)).apply()
    }

    fun getTaxDeclarationState(): TaxDeclarationStateModel? {
        val json = sharedPref.getString(KEY_TAX_DECLARATION_STATE, null)
        json?.let {
            return gson.fromJson(it, TaxDeclarationStateModel::class.java)
        }
        return null
    }

    fun getLastDialog(taxDeclarationId: String): DialogPathModel? {
        // An id with no entry gives a null string, and Gson returns null for null input.
        return gson.fromJson(sharedPref.getString(taxDeclarationId, null), DialogPathModel::class.java)
    }

    /**
     * Two steps: read the id that was saved last, then look up its dialog. This yields null if
     * nothing was ever saved.
     */
    fun getLastDialog(): DialogPathModel? = sharedPref.getString(KEY_TAX_ID, null)?.let { getLastDialog(it) }

    fun saveLastDialogPathForAnonymousMode(dialogPath: String) {
        // commit writes synchronously, unlike the apply calls used for the dialog and the state.
        sharedPref.edit().putString(ANONYMOUS_SHARED_PREF_KEY, dialogPath).commit()
    }

    fun getLastDialogPathForAnonymousMode(): String? {
        return sharedPref.getString(ANONYMOUS_SHARED_PREF_KEY, null)
    }

    fun clearLastDialog(taxDeclarationId: String) {
        // Only the dialog entry is removed. KEY_TAX_ID still holds the id, so getLastDialog() then
        // returns null.
        sharedPref.edit().remove(taxDeclarationId).commit()
    }

    fun clearLastDialogPathForAnonymousMode() {
        sharedPref.edit().remove(ANONYMOUS_SHARED_PREF_KEY).commit()
    }

    companion object {
        private const val KEY_TAX_ID = "TAX_DECLARATION_ID"
        private const val KEY_TAX_DECLARATION_STATE = "TAX_DECLARATION_STATE"
        private const val ANONYMOUS_SHARED_PREF_KEY = "anonymous"
    }
}
