/*
 * Parcelable outcome of a sending, passed to navigateToFilingSuccessFragment. It holds the state
 * paired with an optional string, along with the document requirements, representative hints and
 * names for each person.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

import android.os.Parcelable

import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.DispositionType

import kotlinx.parcelize.Parcelize

@Parcelize
data class SendABAModel(
    val sendABAState: Pair<SendABAState, String?>,
    val isSpecialAssessment: Boolean,
    val supportingDocumentsRequired: Boolean?,
    val supportingDocumentsRequiredForPartner: Boolean?,
    val hintForRepresentative: String?,
    val hintForRepresentativePartner: String?,
    val residentName: String?,
    val partnerName: String?,
    val dispositionType: DispositionType?
) : Parcelable
