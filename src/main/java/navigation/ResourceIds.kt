package navigation

import de.priraria.steuerphone.R

/** The action ids of the main navigation graph. */
object ResourceIds {
    val actionToDialogOverviewFragment: Int = R.id.actionToDialogOverviewFragment
    val actionFilingPlausiFragmentToDialogOverviewFragment: Int = R.id.actionFilingPlausiFragmentToDialogOverviewFragment
    val actionFilingPlausiFragmentToDialogInputFragment: Int = R.id.actionFilingPlausiFragmentToDialogInputFragment
    val actionFilingPlausiFragmentToFilingPlausiSubFragment: Int = R.id.actionFilingPlausiFragmentToFilingPlausiSubFragment
    val actionFilingPlausiFragmentToFilingPreviewFragment: Int = R.id.actionFilingPlausiFragmentToFilingPreviewFragment
    val actionFilingPlausiFragmentToIdentificationOptionsFragment: Int = R.id.actionFilingPlausiFragmentToIdentificationOptionsFragment
    val actionToFilingPreviewFragment: Int = R.id.actionToFilingPreviewFragment
    val actionToDialogInputFragment: Int = R.id.actionToDialogInputFragment
    val actionToFilingPlausiFragment: Int = R.id.actionToFilingPlausiFragment
    val actionFilingPreviewFragmentSelf: Int = R.id.actionFilingPreviewFragmentSelf
    val actionFilingPreviewFragmentToDialogOverviewFragment: Int = R.id.actionFilingPreviewFragmentToDialogOverviewFragment
    val actionFilingPreviewFragmentToFilingPlausiFragment: Int = R.id.actionFilingPreviewFragmentToFilingPlausiFragment
    val actionFilingPreviewFragmentToFilingSuccessFragment: Int = R.id.actionFilingPreviewFragmentToFilingSuccessFragment
    val actionSupportingDocumentsFragment: Int = R.id.actionSupportingDocumentsFragment
}
