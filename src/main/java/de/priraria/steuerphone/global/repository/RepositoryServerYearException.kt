/*
 * Signals that a given server year mismatches the endpoint's configured year.
 */
package de.priraria.steuerphone.global.repository

class RepositoryServerYearException : Exception("Given server year and endpoint server year config does not match")
