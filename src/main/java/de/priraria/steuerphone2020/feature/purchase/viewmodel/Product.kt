/*
 * Product kinds; only WIN is sent in purchase requests here.
 */
package de.priraria.steuerphone2020.feature.purchase.viewmodel

enum class Product {
    WIN,
    MAC,
    NONE
}
