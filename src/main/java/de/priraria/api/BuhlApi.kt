/*
 * Lists the backend APIs; BUHL_ARCHIV is the only constant.
 */
package de.priraria.api

enum class BuhlApi {
    BUHL_ARCHIV,
    ;
}
