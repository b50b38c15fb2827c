package de.priraria.box.data.types

/**
 * The server's experts that fill a document's fields; their names prefix the keys they give.
 */
enum class ExpertType(val expertName: String) {
    DES("des"),
    SYSTEM("system"),
    USER("user"),
}
