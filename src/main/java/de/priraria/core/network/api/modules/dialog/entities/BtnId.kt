package de.priraria.core.network.api.modules.dialog.entities

/**
 * Ordinals follow declaration order, so inserting a constant shifts later ordinals.
 */
enum class BtnId {
    ID_BTNOK,
    ID_BTNCANCEL,
    ID_BTNCLR,
    ID_BTNNEXT,
    ID_BTNCLOSE,
    ID_BTNWEITER,
    ID_BTNZURUECK
}
