/*
 * Turns a control from a dialog's table cell into a control model by looking up a parser for the
 * control's type in a table built once per mapper. Parsers that need texts get the string
 * resource, and the date and period parsers get the tax-year supplier. mapControl has two paths:
 * it uses the matching parser, or it falls back to a DummyModel. The fallback is used when the
 * type is null, when the type has no entry in the table, or when the parser returns null. Either
 * path yields a model.
 */
package ap

import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DummyModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.global.parser.impl.AutoCompleteDoubleEditControlParser
import de.priraria.steuerphone.global.parser.impl.AutoCompleteIntegerEditControlParser
import de.priraria.steuerphone.global.parser.impl.AutoCompleteStringEditControlParser
import de.priraria.steuerphone.global.parser.impl.BaseControlParser
import de.priraria.steuerphone.global.parser.impl.CheckBoxControlParser
import de.priraria.steuerphone.global.parser.impl.ComboBoxControlParser
import de.priraria.steuerphone.global.parser.impl.ComboBoxMonthsControlParser
import de.priraria.steuerphone.global.parser.impl.ComboBoxQuartersControlParser
import de.priraria.steuerphone.global.parser.impl.DateEditControlParser
import de.priraria.steuerphone.global.parser.impl.DoubleEditControlParser
import de.priraria.steuerphone.global.parser.impl.EuroEditControlParser
import de.priraria.steuerphone.global.parser.impl.OnOfToggleControlParser
import de.priraria.steuerphone.global.parser.impl.PeriodEditControlParser
import de.priraria.steuerphone.global.parser.impl.StaticTextControlParser
import de.priraria.steuerphone.global.parser.impl.StringEditControlParser
import de.priraria.steuerphone.global.parser.impl.ToggleControlParser
import resources.StringResource

/**
 * Maps the controls that may stand in a table cell to their models, each by the parser of its
 * type. Other types become a placeholder (DummyModel) named after the type.
 */
class ControlModelMapper(stringResource: StringResource, taxYearSupplier: () -> Int) {

    /**
     * One parser instance per type, reused for every control this mapper maps. ComboBoxMonate and
     * ComboBoxQuartale have their own parsers rather than sharing the plain ComboBox one. The
     * tax-year supplier is only passed on here, never called, so building the table reads no year.
     * A type added to ControlTypeResult but not to this table silently becomes a DummyModel.
     */
    private val parsers: Map<ControlTypeResult, BaseControlParser<out ControlModel>> = mapOf(
        ControlTypeResult.ComboBox to ComboBoxControlParser(),
        ControlTypeResult.ComboBoxMonate to ComboBoxMonthsControlParser(),
        ControlTypeResult.ComboBoxQuartale to ComboBoxQuartersControlParser(),
        ControlTypeResult.StringEdit to StringEditControlParser(stringResource),
        ControlTypeResult.DateEdit to DateEditControlParser(taxYearSupplier),
        ControlTypeResult.StaticText to StaticTextControlParser(),
        ControlTypeResult.Toggle to ToggleControlParser(),
        ControlTypeResult.OnOffToggle to OnOfToggleControlParser(),
        ControlTypeResult.AutoCompleteStringEdit to AutoCompleteStringEditControlParser(stringResource),
        ControlTypeResult.AutoCompleteIntegerEdit to AutoCompleteIntegerEditControlParser(stringResource),
        ControlTypeResult.AutoCompleteDoubleEdit to AutoCompleteDoubleEditControlParser(stringResource),
        ControlTypeResult.CheckBox to CheckBoxControlParser(),
        ControlTypeResult.EuroEdit to EuroEditControlParser(),
        ControlTypeResult.DoubleEdit to DoubleEditControlParser(),
        ControlTypeResult.PeriodEdit to PeriodEditControlParser(taxYearSupplier),
    )

    /**
     * The parser's map takes its arguments in a different order from this method's parameters
     * (control, context, label, path, index), so check the order when changing either signature.
     * The DummyModel is named after the type's enum name. When the type is null it uses the
     * control's name instead, and an empty string when that is null as well.
     */
    fun mapControl(
        control: ControlResult,
        dialogPath: String,
        indexModel: IndexModel,
        controlContext: ControlContext,
        label: LabelFieldModel?,
    ): ControlModel? = parsers[control.type]?.map(control, controlContext, label, dialogPath, indexModel)
        ?: DummyModel(control.type?.name ?: control.name.orEmpty(), label, indexModel)
}
