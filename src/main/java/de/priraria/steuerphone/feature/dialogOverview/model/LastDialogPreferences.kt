/*
 * Persists the last opened dialog in the private shared-preferences file "lastDialog". Each
 * declaration's DialogPathModel is stored as Gson JSON under its tax declaration id. Anonymous
 * mode keeps a plain path string, and the tax declaration state is kept as JSON. saveLastDialog
 * also records the id under KEY_TAX_ID, and the no-argument getLastDialog follows that id back to
 * the entry. All writes except saveLastDialog use commit, which blocks until written;
 * saveLastDialog uses apply, which writes asynchronously.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.annotation.SuppressLint
import android.content.Context

import com.google.gson.Gson

import taxstate.TaxDeclarationState

import json.GsonProvider

class LastDialogPreferences(context: Context) {

    private val sharedPref = context.getSharedPreferences("lastDialog", Context.MODE_PRIVATE)
    private val gson: Gson = GsonProvider.gson

    companion object {
        private const val KEY_TAX_ID = "TAX_DECLARATION_ID"
        private const val KEY_TAX_DECLARATION_STATE = "TAX_DECLARATION_STATE"
        private const val ANONYMOUS_SHARED_PREF_KEY = "anonymous"
    }

    @SuppressLint("ApplySharedPref")
    fun clearLastDialog(taxDeclarationId: String) {
        sharedPref.edit().remove(taxDeclarationId).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun clearLastDialogPathForAnonymousMode() {
        sharedPref.edit().remove(ANONYMOUS_SHARED_PREF_KEY).commit()
    }

    /**
     * An unsaved id gives a null string, and Gson's fromJson returns null for null input, so the
     * result is null.
     */
    fun getLastDialog(taxDeclarationId: String): DialogPathModel? {
        return gson.fromJson(
            sharedPref.getString(taxDeclarationId, null),
            DialogPathModel::class.java
        )
    }

    fun getLastDialogPathForAnonymousMode() : String? {
        return sharedPref.getString(ANONYMOUS_SHARED_PREF_KEY, null)
    }

    fun getTaxDeclarationState(): TaxDeclarationState? {
        return gson.fromJson(
            sharedPref.getString(KEY_TAX_DECLARATION_STATE, null) ?: return null,
            TaxDeclarationState::class.java
        )
    }

    fun saveLastDialog(taxDeclarationId: String, dialog: DialogPathModel) {
        sharedPref
            .edit()
            .putString(KEY_TAX_ID, taxDeclarationId)
            .putString(taxDeclarationId, gson.toJson(dialog))
            .apply()
    }

    @SuppressLint("ApplySharedPref")
    fun saveLastDialogPathForAnonymousMode(dialogPath: String) {
        sharedPref.edit().putString(ANONYMOUS_SHARED_PREF_KEY, dialogPath).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveTaxDeclarationState(taxDeclarationState: TaxDeclarationState) {
        sharedPref
            .edit()
            .putString(KEY_TAX_DECLARATION_STATE, gson.toJson(taxDeclarationState))
            .commit()
    }

    fun getLastDialog(): DialogPathModel? {
        // clearLastDialog leaves KEY_TAX_ID in place, so this can find an id whose entry was
        // removed and then return null.
        return sharedPref.getString(KEY_TAX_ID, null)?.let { getLastDialog(it) }
    }
}
