/*
 * Immutable description of one onboarding page: its title and controls, an optional dialog input
 * model, navigation and button flags, a page type, and two untyped content values.
 */
package de.priraria.steuerphone.feature.onboarding.model

import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel

data class OnBoardingPageItem(
    val title: String,
    val controls: List<ControlModel>,
    val dialogInputModel: DialogInputModel? = null,
    val isUpdate: Boolean = false,
    val isBackAction: Boolean,
    val dialogType: OnboardingDialogType,
    val isNextBtnEnabled: Boolean,
    val content: Any? = null,
    val content2: Any? = null,
)
