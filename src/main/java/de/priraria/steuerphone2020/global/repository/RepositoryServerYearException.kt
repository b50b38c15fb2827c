/*
 * Exception signalling that the given server year and endpoint configuration disagree.
 */
package de.priraria.steuerphone2020.global.repository

class RepositoryServerYearException : Exception("Given server year and endpoint server year config does not match") {

}
