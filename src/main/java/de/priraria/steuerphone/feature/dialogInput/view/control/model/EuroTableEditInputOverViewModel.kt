package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.shared.entities.EditingState

/**
 * The two direct-input models are optional and default to null, so callers may omit them.
 */
data class EuroTableEditInputOverViewModel(
    val name: String,
    val paragraphs: List<ParagraphModel>,
    val indexModel: IndexModel,
    val isStaticTable: Boolean,
    val dialogPath: String,
    val restoreScrollState: Boolean,
    val removableFromNavigation: Boolean,
    val editingState: EditingState?,
    val allControls: List<ControlModel>,
    val scrollPosition: Int,
    val directInputLabelModel: StaticTextModel? = null,
    val directInputEuroEditModel: EuroEditModel? = null
)

/** The control of the euro table the overview shows (its help text is the table's): the first of its controls. */
val EuroTableEditInputOverViewModel.euroTableControl: ControlModel
    get() = allControls.first()
