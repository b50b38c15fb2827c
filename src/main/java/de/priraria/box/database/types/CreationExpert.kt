package de.priraria.box.database.types

/**
 * Who created a document's data: nobody yet (a local scan), or one of the server's experts.
 */
sealed interface CreationExpert {
    val name: String

    enum class Values : CreationExpert {
        NONE,
        DES,
        SYSTEM,
        USER,
    }

    companion object {
        val Default: CreationExpert = Values.NONE

        fun of(name: String?): CreationExpert = Values.entries.firstOrNull { it.name == name } ?: Default
    }
}
