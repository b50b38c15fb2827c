package de.priraria.steuerphone2020.feature.filing.repository

/**
 * Every field is a nullable val initialised to null, so values can only be set by reflective
 * deserialization. Callers such as isAbaPossible treat null as false, so a missing flag means "not
 * possible".
 */
class SendingPossibleInfo {
    /** Boolean, der anzeigt, ob Elster-Versand moeglich ist  */
    val elstersigned: Boolean? = null

    /** Grund, warum Elster-Versand nicht moeglich ist (String)  */
    val elstersignedMessage: String? = null
    /** Boolean, der anzeigt, ob Elster-ABA-Versand moeglich ist  */
    val aba: Boolean? = null
    /** Grund, warum ABA Versand nicht moeglich ist (String)  */
    val abaSendMessage: String? = null
    val abaSetupMessage: String? = null

    /** Kennzeichen, ob Photovoltaik vorhanden ist  */
    val containsPhotovoltaik: Boolean? = null

    /** Kennzeichen, ob Gewinneinkuenfte vorhanden sind  */
    val containsGewinneinkuenfte: Boolean? = null

    /** Kennzeichen, ob Umsatzsteuer vorhanden ist  */
    val containsUST: Boolean? = null

    /** Kennzeichen, ob ein Steuerberater angegeben wurde  */
    val containsSteuerberater: Boolean? = null

    /** Boolean, der anzeigt, ob Elster-Versand moeglich ist  */
    val elsterunsigned: Boolean? = null
    /** Grund, warum Elster-Versand nicht moeglich ist (String)  */
    val elsterunsignedMessage: String? = null

    /** Boolean, der anzeigt ob der Druck moeglich ist  */
    val print: Boolean? = null

    /** Grund, warum der Druck nicht moeglich ist (String)  */
    val printMessage: String? = null
}
