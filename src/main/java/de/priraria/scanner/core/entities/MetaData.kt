/*
 * Defines the default creationExpert value that MetadataBase1 fields start with.
 */
package de.priraria.scanner.core.entities

const val CREATION_EXPERT = "Steuer"
