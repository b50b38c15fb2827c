package de.priraria.api.endpoints.dms.types

enum class DeletedDocumentStatus(val value: Int) {
    SERVER_VALUE_UNKNOWN(Int.MAX_VALUE),
    SUCCESSFUL(0),              // bei SUCCESS gehen davon aus, dass es komplett geklappt hat
    IN_PROCESS(1),              // | Behandlung ist in Arbeit
    FAILED(2),                  // | Behandlung fehlgeschlagen
    PARTIALLY_FAILED(9);

    companion object {
        /**
         * Unlisted codes such as 3 resolve to SERVER_VALUE_UNKNOWN, so find never throws on new
         * server values.
         */
        fun find(value: Int): DeletedDocumentStatus =
            values().firstOrNull { it.value == value } ?: SERVER_VALUE_UNKNOWN
    }
}
