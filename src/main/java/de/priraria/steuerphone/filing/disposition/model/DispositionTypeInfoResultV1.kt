/*
 * Carries the server's disposition answer for one tax year; all fields are nullable, and a null
 * type makes each type check false.
 */
package de.priraria.steuerphone.filing.disposition.model

data class DispositionTypeInfoResultV1(
  val taxDeclarationFilingCount: Int?,
  val dispositionType: DispositionType?,
  val dispositionTypeAssessmentErrorMessage: String?,
  val dispositionTypeDirtyChangedToZV: Boolean?
) {

  val isJointAssessment
    get() = dispositionType == DispositionType.ZUSAMMENVERANLAGUNG

  val isSpecialAssessment
    get() = dispositionType == DispositionType.BESONDEREVERANLAGUNG

  val isSpecialAssessmentAndHasTwoFilings
    get() = isSpecialAssessment && taxDeclarationFilingCount == 2

  /**
   * A null dirty flag counts as unchanged, so only an explicit true removes the partner.
   */
  fun hasPartner() =  isSpecialAssessmentAndHasTwoFilings && dispositionTypeDirtyChangedToZV != true

  val isSinglePerson
    get() = dispositionType == DispositionType.GRUNDVERANLAGUNG
}
