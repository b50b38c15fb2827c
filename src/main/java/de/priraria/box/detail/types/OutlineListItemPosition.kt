/*
 * Lists the positions SINGLE, TOP, CENTER and END for outline list items.
 */
package de.priraria.box.detail.types

enum class OutlineListItemPosition {
    SINGLE,
    TOP,
    CENTER,
    END
}
