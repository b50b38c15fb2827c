package de.priraria.steuerphone.feature.home.viewModel

import `is`.DialogState
import `is`.OverviewCase
import qf.TaxYearPolicy

class CheckAndShowAction(
    private val case: OverviewCase,
    private val model: TaxDeclarationViewModel
) : () -> Unit {
    override fun invoke() {
        // Pending cases are checked against the next year, e.g. 2022 gives 2023.
        val year = if (case is OverviewCase.Pending) {
            case.taxYear() + 1
        } else {
            case.taxYear()
        }
        // A supported year asks for confirmation first. Otherwise editing opens directly.
        if (TaxYearPolicy.isSupported(year)) {
            model.dialogStateChannel.value = DialogState.Question(
                year = year,
                confirm = { model.callShowEditCase(case) },
                cancel = { model.dialogStateChannel.value = DialogState.Hidden }
            )
        } else {
            model.callShowEditCase(case)
        }
    }
}
