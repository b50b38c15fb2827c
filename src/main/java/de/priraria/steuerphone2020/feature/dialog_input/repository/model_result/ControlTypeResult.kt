package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Hier stehen alle ControlType aus dem enumerate contolTypes
 * der Application,
 * diese werden beim Unmarshall des RestData auf den JSON-String
 * verwendet
 */

enum class ControlTypeResult {
    /**
     * Constant names are matched against the JSON strings when the rest data is unmarshalled, so
     * renaming a constant breaks parsing of that type.
     */
    DUMMY,

    /** Voreingestellter Text  */
    StringEdit,

    /** EditField für Kommafloatzahlen  */
    DoubleEdit,

    /** reines Integerfeld  */
    IntegerEdit,

    /**
     * Wie DoubleEdit, die Ausgabe wird allerdings mit , strings versehen alle 3 stellenbreich.
     * Also 1.456.345.456
     */
    EuroEdit,

    /**
     * Spezial DateEdit
     */
    DateEdit,

    /**
     * Spezial Timeedit fuer VAST
     */
    TimeEdit,

    /**
     * Spezial Datumseingabe in UVST
     * Eingabe ohne Slash oder Punkte
     * Octopus LK Liste Flatrate,Grundwehrdienst/Bundesfreiwillig/Pauschalisiert
     */
    PeriodEdit,

    /**
     * Google Maps fuer Anlageus KSt Liegenschaftadresse
     */
    MapsEdit,

    /**
     * stundenedit fuer VASt
     */
    DaysEdit,

    /**
     * Text Eingabe Box
     */
    EditBox,

    /**
     * Manual Checkbox mit Button
     */
    CheckManualButton,

    /**
     * ComboBox (Dropdown) Standard Aussehen
     */
    ComboBox,

    /**
     * Das gute alte Android DefaultCheckBox Control
     */
    CheckBox,

    /**
     * Checkbox, kleiner Text wird ganzklickbar
     */
    CheckLabel,

    /**
     * Ersatz für CheckBox
     */
    Toggle,

    OnOffToggle,

    /**
     * Monats ComboBox
     * Beinhaltet:
     * Kalendar Monate 1-12
     * Quartale Q1-Q4
     * Streuperiode File Monate
     * AZDATA 4 Monate im Jahr
     * VASt Perioden V1-V3
     */
    ComboBoxMonate,

    /**
     * Nur fuer Quartale Q1-Q4
     */
    ComboBoxQuartale,

    /**
     * Directory seelctor Baustein
     * Button,Auswahlbaum
     */
    DirSelector,

    /**
     * Radiobutton Controls im Dialog
     */
    RadioButton,

    /** Statischer Info Text  */
    StaticText,

    /**
     * InfoBox in der rechten Spalte, Elster mappt auf Box 2 Controls name start fuer Box2
     */
    InfoBox,

    /**
     * Ok Cancel Button, Spinner im InfoViewer, DatenuBernahme vom Checker,
     * alles was ein Dialogkontext oder Subwindow gefeuert wird
     */
    SubWinButton,

    /**
     * ein Button mit Icon
     */
    IconButton,

    /**
     * ein Buttonlink => roter Text
     */
    LinkButton,

    /**
     * Der neue Generische Button auf den nachgeladenen Dialog mit sofortigem Eintrag in die Maske
     */
    DlgSubButton,

    /**
     * Auf Knopfdruck
     * Auch auf der Qualifikationbox bekannt
     * z.B, auf UVST STearkontoAlsZVE, MaxVerlusteTilgen
     * KESt deleteVI
     */
    ActionButton,

    /**
     * Buttton um die HR/GPR/GPRC Fensterchen zu oeffnen (Euro Tabellenfelder  editieren)
     *
     *
     * Euro Tabellenfelder sind statische Tabellen mit rechtsbuendigen 15 stelliger Eingabe.
     * Sie werden mit der gleichen ControlHolderClass dargestellt wie ein IconButton,
     * steuern allerdings einen spezeilele HR GPR oder GPRC Dialog.
     *
     */
    EuroTableEdit,

    /**
     * Dropdown Controll mit Auswahl ueber GPR GPRC, wie normale Controls, allerdings vorgestzt einen
     * ExpandableWidget
     */
    EuroTableEditFK,

    PeriodGroup,

    /**
     * HeaderLayout,Containderlayout mit Subcontrols RadioButton
     */
    RadioGroup,

    /**
     * interaktive Tabelle pro Zelle wird ein generisches Control gemapped.
     *
     *
     * TableView Controlls sind ueberall eine dynamisch erzeugte Tabelle, die sich im ExpandedState anbietet und im CollapseState nur
     * Knoepfe und Text anzeigt.
     *
     *
     * das Layout und die Darstellung ist wohl nicht generisch fuer die Gesamttabelle wohl eher fuer jede Zelle
     * einzelne. wir gehen davon aus das dies ein Mapping auf normale Controls ist die
     * besonderen Parameter wir ListBoxTitel,Style,FrozenColumnsLeft,FrozenColumnsRight mit sich fuehren.
     *
     */
    TableView,


    /**
     * Wenn der User eine Tabelle klickt die er bearbeiten will
     * consum Wird das Control ausgeloest( die zeile)
     *
     *
     * Funktioniert auch wie eine Listbox nur haben wir dort keine Checkboxen
     */
    ListBox,
    /**
     * The three AutoComplete types count as edit controls in isEditControl.
     */
    AutoCompleteStringEdit,
    AutoCompleteIntegerEdit,
    AutoCompleteDoubleEdit,

    /**
     * VAST ART-Assistent-1
     */
    VaStAssistent1TableView,

    /**
     * VAST ART-Assistent-2
     */
    VaStAssistent2TableView,

    /**
     * ist ein Text Feld das eine sehr informative Hilfe fuer den Benutzer darstellt. er stammt
     * von einem ControlTypeResult vom Typ InfoText
     */
    Hint,

    /**
     * Der Hint,ausklappbar
     */
    ExpandableHint,

    /**
     * dreiwertige ToggleButtons
     */
    TristateToggle;


    /**
     * EuroTableEdit and EuroTableEditFK count both as euro tables and as sub-button controls in
     * the ControlResult extension functions.
     */
    companion object {

        /**
         * Adding a type here removes its label for every caller of controlTypeCanHaveLabel.
         */
        private val typesWithoutLabel = arrayOf(CheckBox, RadioButton, ActionButton, IconButton, StaticText)
        /**
         * Returns false only for the five types in typesWithoutLabel. Every other constant, DUMMY
         * included, may carry a label.
         */
        fun controlTypeCanHaveLabel(fieldType: ControlTypeResult): Boolean {
            for (type in typesWithoutLabel) {
                if (fieldType == type) {
                    return false
                }
            }
            return true
        }

    }

}
