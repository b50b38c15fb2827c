/*
 * Holds, for each sending route (aba, elstersigned, elsterunsigned, print), a nullable
 * availability flag with a message, plus four contains flags. Every setter is private and no code
 * here assigns them, so properties stay null unless filled without the setters.
 */
package de.priraria.core.network.api.modules.filing.entities

class SendingPossibleInfo {
    var aba: Boolean? = null
        private set
    var abaSendMessage: String? = null
        private set
    var abaSetupMessage: String? = null
        private set
    var elstersigned: Boolean? = null
        private set
    var elstersignedMessage: String? = null
        private set
    var elsterunsigned: Boolean? = null
        private set
    var elsterunsignedMessage: String? = null
        private set
    var print: Boolean? = null
        private set
    var printMessage: String? = null
        private set
    /**
     * Unlike the route flags above, these contains flags have no paired message field.
     */
    var containsUST: Boolean? = null
        private set
    var containsGewinneinkuenfte: Boolean? = null
        private set
    var containsSteuerberater: Boolean? = null
        private set
    var containsPhotovoltaik: Boolean? = null
        private set
}
