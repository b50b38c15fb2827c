/*
 * Status response that holds a list of ABAStatus entries and an error code, with extensions that
 * read the list. isCancelable and isPending look only at the first entry. The per-person checks
 * instead pick the first entry whose owner matches and then test its type. A null or empty list
 * makes every check return false or null.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

data class ABAStatusResult_V_1_0(
    val abaStatusList: List<ABAStatus>?,
    val abaError: ABAError?
)

// Extension functions für ABAStatusResult_V_1_0

val ABAStatusResult_V_1_0.isCancelable: Boolean
    get() {
        // Cancelable means the first entry has any abbrechbarBis value at all; that value is not
        // parsed or compared with the current time.
        return abaStatusList?.firstOrNull()?.abbrechbarBis != null
    }

val ABAStatusResult_V_1_0.isPending: Boolean
    get() = abaStatusList?.let { list ->
        if (list.isNotEmpty()) {
            list.first().type == ABAStatusEnum.PENDING
        } else {
            false
        }
    } ?: false

/**
 * When forPartner is true the EHEPARTNER entry is checked, otherwise the STEUERPFLICHTIGER entry;
 * if no entry has that owner, the result is false.
 */
fun ABAStatusResult_V_1_0.isCanceled(forPartner: Boolean): Boolean =
    if (forPartner) getLastResultForPartner()?.isCanceled() == true else getLastResultForOwner()?.isCanceled() == true

fun ABAStatusResult_V_1_0.isDelivered(forPartner: Boolean): Boolean =
    if (forPartner) getLastResultForPartner()?.isDelivered() == true else getLastResultForOwner()?.isDelivered() == true

/** Das letzte ABA für den Steuerpflichtige **/
fun ABAStatusResult_V_1_0.getLastResultForOwner(): ABAStatus? =
    abaStatusList?.let { list ->
        if(list.isNotEmpty()) {
            // Per the doc comment, the first matching entry counts as the latest, so list order
            // decides the result; for the list [partner, owner A, owner B] this returns owner A.
            list.firstNotNullOfOrNull { if(it.owner == Owner.STEUERPFLICHTIGER) it else null }
        } else null
    }

/** Das letzte ABA für den Ehepartner **/
fun ABAStatusResult_V_1_0.getLastResultForPartner(): ABAStatus? =
    abaStatusList?.let { list ->
        if(list.isNotEmpty()) {
            list.firstNotNullOfOrNull { if(it.owner == Owner.EHEPARTNER) it else null }
        } else null
    }
