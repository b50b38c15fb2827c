/*
 * Holds the optional display and input settings of a dialog element as one flat record that Gson
 * fills from JSON. Nested enums hold the fixed string values that some of those settings take.
 * Every constructor parameter is nullable and defaults to null, so a setting missing from the JSON
 * stays null, and callers must treat null as "not set". Gson reads and writes enum settings by
 * their JSON names, and for some constants these differ from the constant name or from the enum's
 * own string property.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName
import de.priraria.core.network.api.modules.shared.entities.TextBlock
import de.priraria.core.network.api.modules.shared.entities.Video

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * can use so that absent keys keep null. Fields typed Any? (content, defaultValue, range) take
 * whatever Gson builds from the JSON, for example a Double for 3 or a map for an object. The
 * generated equals, hashCode and copy cover all listed properties, so changing a var alters both
 * equality and hash.
 */
data class Appearance(
        var allowDecimalPlace: Boolean? = null,
        var avoidClearNotification: Boolean? = null,
        var autouppercase: Boolean? = null,
        var avoidNavigation: AvoidNavigation? = null,
        var avoidCompleterPopup: Boolean? = null,
        var avoidEmptyItems: Boolean? = null,
        val action: String? = null,
        var calendar: Calendar? = null,
        var checkManual: Boolean? = null,
        var controlName: String? = null,
        val content: Any? = null,
        var colAnzahlNachkomma: Int? = null,
        var dataType: DataType? = null,
        var dateRange: DateRange? = null,
        var defaultValue: Any? = null,
        var disable: Boolean? = null,
        var disabledleft: Boolean? = null,
        var disableEditField: Boolean? = null,
        var errorTextIfMinusKeyPressed: String? = null,
        var echomode: Echomode? = null,
        var expandableText: ExpandableTextResult? = null,
        var fixSize: Boolean? = null,
        var fixedWidth: Int? = null,
        var hasCalendarRange: Boolean? = null,
        var height: Int? = null,
        var helppath: String? = null,
        val hideButton: Boolean? = null,
        var hideEmptyChildren: Boolean? = null,
        var iconName: String? = null,
        var inPseudoDialog: Boolean? = null,
        var tooltip: Tooltip? = null,
        var necessarySymbol: Boolean? = null,
        var patternModel: PatternModelResult? = null,
        var profileName: String? = null,
        var range: Any? = null,
        var runden: Runden? = null,
        var saveFormat: Saveformat? = null,
        var notResizeToEntries: Boolean? = null,
        var sizeLimit: Int? = null,
        var ownerIsGatte: Boolean? = null,
        var ownerIsSteuerpflichtiger: Boolean? = null,
        var video: Video? = null,
        var splitButton: Boolean? = null,
        var tFlags: List<String>? = null,
        var withoutCalendar: Boolean? = null,
        var withCalendar: Boolean? = null,
        var orientation: Orientation? = null,
        var showOnlyOneTooltipButton: Boolean? = null,
        var strips: Int? = null,
        var textLength: String? = null,
        var icon: IconId? = null,
        var sumFlags: List<String>? = null,
        var showPrintTableCheckbox: Boolean? = null,
        var showDeleteAllEntriesButton: Boolean? = null,
        var numRows: Int? = null,
        var zeigeFerien: Boolean? = null,
        var left: LeftInteger? = null,
        var right: RightInteger? = null,
        var watchOverPeriod: Boolean? = null,
        var periodGroupRef: String? = null,
        var periodGroupHideEmptyChildren: Boolean? = null,
        var relevancePeriod: DateRange? = null,
        var periodGroupWatchOverPeriod: Boolean? = null,
        var periodGroupRange: DateRange? = null,
        val stateInfo: StateInfo? = null,
        var preSelection: PreSelection? = null,
        val placeholderText: String? = null,
        val description: String? = null,
        val additionalClientInfo: AppearanceAdditionalClientInfo? = null,
        val textBlock: TextBlock? = null,
        val forceTableEdit: Boolean? = null,
        val newEntryButton: NewEntryButton? = null
) {
    // Has no @SerializedName, so Gson matches these constants by their names, which equal their
    // input strings; for example, "index" maps to index.
    enum class Saveformat(val input: String) {
        text("text"),
        index("index"),
        `value`("value")
    }

    /**
     * Unterstützte Datentypen für [Appearance.dataType]
     */
    enum class DataType(val value: String) {
        /**
         * The JSON name is "string" while value holds "string_type", and each constant below
         * follows the same pattern, so code comparing against value must use the suffixed form,
         * not the wire name.
         */
        @SerializedName("string")
        String("string_type"),

        @SerializedName("int")
        Int("int_type"),

        @SerializedName("uint")
        Uint("uint_type"),

        @SerializedName("long")
        Long("long_type"),

        @SerializedName("ulong")
        Ulong("ulong_type"),

        @SerializedName("double")
        Double("double_type"),

        @SerializedName("euro")
        Euro("euro_type"),

        @SerializedName("date")
        Date("date_type"),

        @SerializedName("time")
        Time("time_type"),

        @SerializedName("period")
        Period("period_type"),

        @SerializedName("bool")
        Bool("bool_type"),
    }

    // Gson matches these constants by name, which equals value.
    enum class Orientation(val value: String) {
        horizontal("horizontal"),
        vertical("vertical")
    }

    enum class Runden(val value: String) {
        @SerializedName("auf")
        Auf("auf"),

        @SerializedName("ab")
        Ab("ab"),

        /**
         * Only this constant's Kotlin name differs from its wire name: JSON "kaufmaennisch" reads
         * as Commercial.
         */
        @SerializedName("kaufmaennisch")
        Commercial("kaufmaennisch")
    }

    // Without annotations, Gson expects exactly "NoEcho" or "Password"; any other spelling, such
    // as lowercase, matches no constant and yields null.
    enum class Echomode(val value: String) {
        NoEcho("NoEcho"),

        Password("Password")
    }
}
