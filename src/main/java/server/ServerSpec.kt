package server

/** The backend servers the app can talk to (chosen in the debug settings). */
object ServerSpec {
    object Kind {
        /**
         * One server: its name as stored in the settings and its address. The light server's and
         * the manual entry's addresses come from the settings.
         */
        enum class Type(val serialName: String, val scheme: String, val host: String) {
            DEV("DEV", "http", "alpha.app-host.example"),
            TEST("TEST", "https", "beta.app-host.example"),
            PRELIVE("PRELIVE", "https", "gamma.app-host.example"),
            LIVE("LIVE", "https", "www.app-host.example"),
            BTS("BTS", "http", "delta.app-host.example"),
            LIGHT("LIGHT", "https", ""),
            MANUAL("Manuelle Eingabe", "", ""),
            ;

            fun isLight(): Boolean = this == LIGHT

            /** The variant a light server's version names ("" without one). */
            fun getVariant(variant: String?): String = variant.orEmpty()

            companion object {
                /** The server stored under [serialName]; an unknown or missing name is the live server. */
                fun of(serialName: String?): Type = entries.firstOrNull { it.serialName == serialName } ?: LIVE
            }
        }
    }
}

/** Every server, in order, for the debug settings' choices. */
fun ServerSpec.Kind.Type.Companion.all(): List<ServerSpec.Kind.Type> = ServerSpec.Kind.Type.entries

fun ServerSpec.Kind.Type.Companion.indexOf(type: ServerSpec.Kind.Type?): Int = ServerSpec.Kind.Type.entries.indexOf(type)

fun ServerSpec.Kind.Type.Companion.fromIndex(index: Int): ServerSpec.Kind.Type = ServerSpec.Kind.Type.entries[index]
