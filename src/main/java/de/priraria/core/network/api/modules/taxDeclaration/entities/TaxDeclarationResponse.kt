package de.priraria.core.network.api.modules.taxDeclaration.entities

import com.google.gson.annotations.SerializedName

import de.priraria.core.network.api.modules.shared.entities.TaxType

import java.io.Serializable

import kotlin.jvm.Transient

/**
 * This entity contains the full information about a tax declaration.
 */
data class TaxDeclarationResponse(
    /**
     * The tax declaration's unique ID.
     */
    var id: String? = "",

    /**
     * Creation timestamp.
     */
    var createDate: Long? = null,

    /**
     * The date this tax declaration was modified last.
     */
    var modifyDate: Long? = null,

    /**
     * An optional display title.
     */
    var displayTitle: String? = null,

    /**
     * An optional title.
     */
    var title: String? = null,

    /**
     * The tax declaration year, also read from "year".
     */
    @SerializedName(
        value = "taxYear",
        alternate = ["year"]
    )
    var taxYear: Int = 0,

    var state: TaxDeclarationState? = null,

    /**
     * Identifier for the instance that owns this tax declaration.
     */
    var ownerInstanceName: String? = null,

    /**
     * An ID for the client application.
     */
    var appId: String? = null,

    var password: String? = null,
    val taxType: TaxType? = null,
    var simulationActive: Boolean? = null,
    var interviewActive: Boolean? = null,
    val viewStates: MutableList<TaxDeclarationViewState>? = null,
    /**
     * Client-side flag, not serialized.
     */
    @Transient var isFinalAssessmentChecked: Boolean = false,
    var ehegatteVorname:String? = null,
    var steuerpflichtigerVorname:String? = null,
    /**
     * zum Kennzeichnen der Beispielsteuererklaerungen
     */
    @Transient var isSampleTaxDeclaration: Boolean = false,

    /**
     * last filing timestamp
     */
    var lastFiling:Long? = null,
    // used to determine if the tax declaration is relevant for a migration
    var visibleForMigration:Boolean? = null,
    var abaFilingInfos: List<AbaFilingInfo>? = null,
) : Serializable {

    // Two declarations are equal when they share the same ID
    override fun equals(other: Any?): Boolean {
        // Checked first because other::class below needs a non-null receiver.
        if (other == null) {
            return false
        }

        // The runtime classes must match exactly, so a subclass instance never equals a
        // TaxDeclarationResponse.
        if (this::class.java != other::class.java) {
            return false
        }

        // Only id counts. State, dates and all other fields are ignored, so a refreshed copy
        // equals the old one. Two null ids also compare equal.
        if (id == (other as TaxDeclarationResponse).id) {
            return true
        }

        return false
    }

    /**
     * Hashes id alone, with null giving 0, to stay consistent with equals. Because id is a var,
     * changing it while the object is in a hash set or is a map key breaks lookup.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0

    /**
     * Values: OPENED, CLOSED, LOCKED
     */
    enum class TaxDeclarationState {
        OPENED,

        CLOSED,

        LOCKED
    }

    /**
     * Values: EDITING, SIMULATION, TAXSERVICE, FINANCE_ACTIVE, UNKNOWN
     */
    enum class TaxDeclarationViewStateName {
        /**
         * Specifies that the given tax declaration is in editing mode
         */
        @SerializedName(value = "EDITING")
        EDITING,

        /**
         * Specifies that the given tax declaration is in simulation mode
         */
        @SerializedName(value = "SIMULATION")
        SIMULATION,

        /**
         * Specifies that the given tax declaration is used for a tax service assignment
         */
        @SerializedName(value = "TAXSERVICE")
        TAXSERVICE,

        /**
         * Specifies that finance services are activated for the given tax declaration.
         */
        @SerializedName(value = "FINANCE_ACTIVE")
        FINANCE_ACTIVE,

        /**
         * Gson maps an unrecognized name to null, not to UNKNOWN.
         */
        @SerializedName(value = "UNKNOWN")
        UNKNOWN
    }
    enum class EditingViewState (val value:String) {
        START("1"),
        DATA_ENTRY("2"),
        VALIDATION("3"),
        FILING("4"),
        AFTER_FILING("5")
    }

    /**
     * Gson does not enforce Kotlin nullability, so name and value can still be null at runtime.
     */
    data class TaxDeclarationViewState(
        val name: TaxDeclarationViewStateName,
        val value: String
    ) : Serializable

    data class AbaFilingInfo(
        val anlieferungsUuidHash: String,
        val forPartner: Boolean
    ) : Serializable
}
