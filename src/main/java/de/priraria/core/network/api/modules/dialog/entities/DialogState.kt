/*
 * Lists six states that a dialog entry can take, each prefixed ES_.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class DialogState {
    ES_DEFAULT,
    ES_FILLED,
    ES_HINT,
    ES_GENERATED,
    ES_VAST,
    ES_ERROR
}
