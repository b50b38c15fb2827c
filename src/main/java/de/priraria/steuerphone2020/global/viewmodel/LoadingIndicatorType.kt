package de.priraria.steuerphone2020.global.viewmodel

/**
 * The various types of loading indicator that can be shown.
 */
enum class LoadingIndicatorType {
    SPINNER,
    DIM
}
