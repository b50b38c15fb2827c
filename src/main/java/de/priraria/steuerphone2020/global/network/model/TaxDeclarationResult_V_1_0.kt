/*
 * Holds one tax declaration record with its metadata, nested state enums and derived dates, and
 * implements Serializable. Equality and hashing use only id, so two instances with the same id are
 * interchangeable in sets and maps whatever their other fields. The edit-state enum orders its
 * constants by an integer severity and maps integers back to constants. Fields marked @Transient
 * are left out of Java serialization.
 */
package de.priraria.steuerphone2020.global.network.model

import com.google.gson.annotations.SerializedName

import de.priraria.steuerphone2020.global.model.TaxType

import java.io.Serializable
import java.util.Calendar
import java.util.Date

import timber.log.Timber

data class TaxDeclarationResult_V_1_0(
    var id: String? = "",
    var createDate: Long? = null,
    var modifyDate: Long? = null,
    var displayTitle: String? = null,
    var title: String? = null,
    var year: Int = 0,
    var state: TaxDeclarationState? = null,
    var ownerInstanceName: String? = null,
    var appId: String? = null,
    var password: String? = null,
    val taxType: TaxType? = null,
    var simulationActive: Boolean? = null,
    var interviewActive: Boolean? = null,
    val viewStates: List<TaxDeclarationViewState>? = null,
    @Transient var isFinalAssessmentChecked: Boolean = false,
    private val parsedChangeDate: Date? = null,
    var ehegatteVorname: String? = null,
    var steuerpflichtigerVorname: String? = null,
    @Transient var isSampleTaxDeclaration: Boolean = false,
    var lastFiling: Long? = null,
    var visibleForMigration: Boolean? = null,
    var abaFilingInfos: List<AbaFilingInfo>? = null
) : Serializable {

    // Two declarations are considered equal when their ids match
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        } else if (javaClass != other.javaClass) {
            return false
        }
        // The cast cannot fail, because the class check above has already returned false for any
        // other type.
        val that = other as TaxDeclarationResult_V_1_0
        // Two records whose ids are both null also compare equal here.
        if (this.id == that.id) {
            return true
        }
        return false
    }

    // Lazily converted from modifyDate on first access
    var parsedModifyDate: Date? = null
        /**
         * Declared in the class body, so it is not part of copy() or componentN(), and it is
         * computed again on first access.
         */
        private set
        get() {
            // When modifyDate is null, this returns null without caching, so a later access tries
            // again. Once cached, later changes to modifyDate are not reflected.
            if (field == null && modifyDate != null) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = modifyDate!!
                    field = calendar.time
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            return field
        }

    // Lazily converted from createDate on first access
    var parsedCreateDate: Date? = null
        private set
        get() {
            // Same caching as parsedModifyDate. When createDate is null, null is returned and
            // nothing is stored.
            if (field == null && createDate != null) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = createDate!!
                    field = calendar.time
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            return field
        }

    val isTaxDeclarationReturnGiven: Boolean
        get() {
            // Any non-null lastFiling counts as filed, including 0.
            return lastFiling != null
        }

    override fun hashCode(): Int {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return this.id?.hashCode() ?: 0
    }

    enum class TaxDeclarationState {
        OPENED, CLOSED, LOCKED
    }

    /**
     * Severity gives a strict order from 0 to 4, so edit states can be compared by progress.
     */
    enum class TaxDeclarationEditState(private val severity: Int) {
        NODATAEDITED(0),
        DATAEDITED(1),
        DATACHECKEDANDOPTIMIZED(2),
        ELSTERCHECKED(3),
        ELSTERSENT(4);

        /**
         * The comparison is strict: ELSTERSENT(4) is higher than ELSTERCHECKED(3), but a state is
         * never higher than itself.
         */
        fun isHigherThan(other:TaxDeclarationEditState):Boolean{
            return this.severity>other.severity
        }

        fun intValue(): Int {
            return severity
        }

        /**
         * Nested inside TaxDeclarationEditState, so callers reach it through that enum.
         */
        enum class TaxDeclarationDispatchType(private val type: Int) {
            WITHOUT_SIGNATURE(0),
            WITH_SIGNATURE(1);

            fun intValue(): Int {
                return type
            }

            companion object {
                /**
                 * Inverse of intValue. Any integer other than 0 or 1 gives null.
                 */
                fun fromInteger(x: Int): TaxDeclarationDispatchType? {
                    when (x) {
                        0 -> return WITHOUT_SIGNATURE
                        1 -> return WITH_SIGNATURE
                    }
                    return null
                }
            }
        }

        companion object {
            /**
             * Inverse of intValue for 0 to 4. Negative or larger values give null, so callers must
             * handle a missing state.
             */
            fun fromInteger(x: Int): TaxDeclarationEditState? {
                when (x) {
                    0 -> return NODATAEDITED
                    1 -> return DATAEDITED
                    2 -> return DATACHECKEDANDOPTIMIZED
                    3 -> return ELSTERCHECKED
                    4 -> return ELSTERSENT
                }
                return null
            }
        }
    }

    enum class TaxDeclarationViewStateName {
        /**
         * Each serialized name equals its constant name, so Gson reads and writes these exact
         * strings.
         */
        @SerializedName("EDITING")
        EDITING,
        @SerializedName("SIMULATION")
        SIMULATION,
        @SerializedName("TAXSERVICE")
        TAXSERVICE,
        @SerializedName("FINANCE_ACTIVE")
        FINANCE_ACTIVE,
        @SerializedName("UNKNOWN")
        UNKNOWN
    }

    data class TaxDeclarationViewState(
        val name: TaxDeclarationViewStateName,
        val value: String
    ) {
        override fun toString(): String {
            return "TaxDeclarationViewState(name=$name, value=$value)"
        }
    }

    data class AbaFilingInfo(
        val anlieferungsUuidHash: String,
        val forPartner: Boolean
    )

    /**
     * The codes are the strings "1" to "5" in declaration order, and no lookup from a code back to
     * a constant exists here.
     */
    enum class EditingViewState(val value: String) {
        START("1"), DATA_ENTRY("2"), VALIDATION("3"), FILING("4"), AFTER_FILING("5")
    }

    override fun toString(): String {
        return "TaxDeclarationResult_V_1_0(id=$id, createDate=$createDate, modifyDate=$modifyDate, displayTitle=$displayTitle, title=$title, year=$year, state=$state, ownerInstanceName=$ownerInstanceName, appId=$appId, password=$password, taxType=$taxType, simulationActive=$simulationActive, interviewActive=$interviewActive, viewStates=$viewStates, isFinalAssessmentChecked=$isFinalAssessmentChecked, parsedChangeDate=$parsedChangeDate, ehegatteVorname=$ehegatteVorname, steuerpflichtigerVorname=$steuerpflichtigerVorname, isSampleTaxDeclaration=$isSampleTaxDeclaration, lastFiling=$lastFiling, visibleForMigration=$visibleForMigration, abaFilingInfos=$abaFilingInfos)"
    }
}
