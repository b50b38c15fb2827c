/*
 * Declares a single query for a tax year that may be null.
 */
package de.priraria.steuerphone2020.feature.steuerabruf

interface ISteuerabrufAnonymViewModel {
    fun getTaxYear(): Int?
}
