/*
 * Enumerates the kinds of dialog controls and decides whether a control of a given kind may show a
 * label. That decision is made by checking the kind against a fixed set of five kinds held in the
 * companion.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class ControlTypeResult {
    DUMMY,
    StringEdit,
    DoubleEdit,
    IntegerEdit,
    EuroEdit,
    DateEdit,
    TimeEdit,
    PeriodEdit,
    MapsEdit,
    DaysEdit,
    EditBox,
    CheckManualButton,
    ComboBox,
    CheckBox,
    CheckLabel,
    Toggle,
    OnOffToggle,
    ComboBoxMonate,
    ComboBoxQuartale,
    DirSelector,
    RadioButton,
    StaticText,
    InfoBox,
    SubWinButton,
    IconButton,
    LinkButton,
    DlgSubButton,
    ActionButton,
    EuroTableEdit,
    EuroTableEditFK,
    PeriodGroup,
    RadioGroup,
    TableView,
    ListBox,
    AutoCompleteStringEdit,
    AutoCompleteIntegerEdit,
    AutoCompleteDoubleEdit,
    VaStAssistent1TableView,
    VaStAssistent2TableView,
    Image,
    TristateToggle,
    DropZone
    ;

    companion object {
        /**
         * These kinds never get a label, so adding a kind here makes controlTypeCanHaveLabel
         * return false for it.
         */
        private val typesWithoutLabel =
            arrayOf(
                CheckBox,
                RadioButton,
                ActionButton,
                IconButton,
                StaticText
            )

        /**
         * A linear scan over the set: for example, CheckBox returns false and ComboBox returns
         * true.
         */
        fun controlTypeCanHaveLabel(fieldType: ControlTypeResult): Boolean {
            for (result in typesWithoutLabel) {
                if (result == fieldType) {
                    return false
                }
            }
            return true
        }
    }
}
