package de.priraria.steuerphone2020.global.common

/**
 * Status of a resource that is provided to the UI.
 */
enum class Status {
    /**
     * No Resource factory produces IDLE.
     */
    SUCCESS, ERROR, LOADING, IDLE
}
