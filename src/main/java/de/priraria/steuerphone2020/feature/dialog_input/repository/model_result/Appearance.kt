/*
 * Describes how one dialog input control looks and behaves, as a flat set of nullable, mostly
 * mutable options plus nested option objects and string-backed enums. Every property defaults to
 * null, so an instance can be built with no arguments, and a null means the option was not given.
 * The only behaviour is clone, which copies the whole tree by writing it to JSON with the shared
 * Gson instance and reading it back.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.global.util.GsonSingleton

/**
 * Most properties are var so they can be changed after construction; stateInfo, hideButton,
 * placeholderText and action are val and stay fixed for the instance. range and defaultValue are
 * typed Any, so they accept any JSON shape.
 */
data class Appearance(
    var tooltip: Tooltip? = null,
    var necessarySymbol: Boolean? = null,
    var disable: Boolean? = null,
    var fixSize: Boolean? = null,
    var patternModel: PatternModelResult? = null,
    var checkManual: Boolean? = null,
    var profileName: String? = null,
    var controlName: String? = null,
    // TODO irgendwann mal die "range" vernünftig modellieren und JSON Eingabe überprüfen
    var range: Any? = null,
    var runden: Runden? = null,
    var allowDecimalPlace: Boolean? = null,
    var disabledleft: Boolean? = null,
    // TODO irgendwann mal die "defaultValue" vernünftig modellieren und JSON Eingabe überprüfen
    var defaultValue: Any? = null,
    var avoidCompleterPopup: Boolean? = null,
    var errorTextIfMinusKeyPressed: String? = null,
    var dataType: DataType? = null,
    var saveFormat: Saveformat? = null,
    var notResizeToEntries: Boolean? = null,
    var fixedWidth: Int? = null,
    var avoidEmptyItems: Boolean? = null,
    var sizeLimit: Int? = null,
    var iconName: String? = null,
    var calendar: Calendar? = null,
    var height: Int? = null,
    var avoidClearNotification: Boolean? = null,
    var ownerIsGatte: Boolean? = null,
    var ownerIsSteuerpflichtiger: Boolean? = null,
    var disableEditField: Boolean? = null,
    var video: Video? = null,
    // TODO Bei "helppath" ist nicht klar, was für Definitionen erlaubt sind!
    var helppath: String? = null,
    // TODO Bei "colAnzahlNachkomma" ist nicht klar, was für Definitionen erlaubt sind!
    var colAnzahlNachkomma: Int? = null,
    var inPseudoDialog: Boolean? = null,
    var dateRange: DateRange? = null,
    var splitButton: Boolean? = null,
    var tFlags: List<String>? = null,
    var withoutCalendar: Boolean? = null,
    var withCalendar: Boolean? = null,
    var orientation: Orientation? = null,
    var showOnlyOneTooltipButton: Boolean? = null,
    var strips: Int? = null,
    var textLength: String? = null,
    var echomode: Echomode? = null,
    var autouppercase: Boolean? = null,
    var avoidNavigation: AvoidNavigation? = null,
    var sumFlags: List<String>? = null,
    var showPrintTableCheckbox: Boolean? = null,
    var showDeleteAllEntriesButton: Boolean? = null,
    var numRows: Int? = null,

    var zeigeFerien: Boolean? = null,
    var hasCalendarRange: Boolean? = null,
    var left: LeftInteger? = null,
    var right: RightInteger? = null,

    var hideEmptyChildren: Boolean? = null,
    var watchOverPeriod: Boolean? = null,
    var periodGroupRef: String? = null,
    var periodGroupHideEmptyChildren: Boolean? = null,
    var relevancePeriod: DateRange? = null,
    var periodGroupWatchOverPeriod: Boolean? = null,
    var periodGroupRange: DateRange? = null,

    val stateInfo: StateInfo? = null,
    // TODO Bei "preSelection" ist nicht klar, was für Definitionen erlaubt sind!
    var preSelection: PreSelection? = null,

    val hideButton: Boolean? = null,
    // TODO Bei "placeholderText" ist nicht klar, was für Definitionen erlaubt sind!
    val placeholderText: String? = null,
    val action: String? = null
) {
    // Each constant carries a string equal to its own name.
    enum class Runden(val value: String) {
        auf("auf"),
        ab("ab"),
        kaufmaennisch("kaufmaennisch")
    }

    // Each constant carries its name with a "_type" suffix, for example int maps to "int_type";
    // uint and ulong are separate kinds beside int and long.
    enum class DataType(val value: String) {
        string("string_type"),
        int("int_type"),
        uint("uint_type"),
        long("long_type"),
        ulong("ulong_type"),
        double("double_type"),
        euro("euro_type"),
        date("date_type"),
        time("time_type"),
        period("period_type"),
        bool("bool_type")
    }

    // Unlike the other enums, the string sits in a property named input, so code reading it must
    // use input rather than value.
    enum class Saveformat(val input: String) {
        text("text"),
        index("index"),
        `value`("value")
    }

    enum class Orientation(val value: String) {
        horizontal("horizontal"),
        vertical("vertical")
    }

    enum class Echomode(val value: String) {
        NoEcho("NoEcho"),
        Password("Password")
    }

    /**
     * Klont ein Appearance-Objekt durch Serialisierung und Deserialisierung mit Gson
     */
    fun clone(): Appearance {
        // Copying through JSON gives fresh nested objects and lists, so changing the clone does
        // not touch the original's Tooltip, DateRange or tFlags.
        val gson = GsonSingleton.gson
        val thisAsString = gson.toJson(this)
        // Fields typed Any come back in Gson's generic form: with Gson's default number handling,
        // a range held as the Int 5 is written as 5 and read back as the Double 5.0, and an object
        // becomes a map.
        return gson.fromJson(thisAsString, Appearance::class.java)
    }
}
