/*
 * Holds a single nullable dateCreate value stored as a Long.
 */
package de.priraria.steuerphone.feature.scan.model

data class DocumentListMetadataBase2(var dateCreate: Long? = null)
