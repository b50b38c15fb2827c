/*
 * Describes one onboarding page and holds no logic of its own. It carries the title, the control
 * models, the dialog input view model that drives them, a DialogType tag and navigation flags.
 * content and content2 are untyped nullable slots that readers must cast themselves.
 */
package de.priraria.steuerphone2020.feature.onboarding.model

import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel

data class OnBoardingPageItem(
    val title: String,
    val controls: List<BaseControlModel>,
    val dialogInputModel: DialogInputModel? = null,
    val dialogInputViewModel: IDialogInputViewModel,
    val isUpdate: Boolean = false,
    val isBackAction: Boolean,
    val dialogType: DialogType,
    val isNextBtnEnabled: Boolean,
    val content: Any? = null,
    val content2: Any? = null
)
