/*
 * Exposes a creation-expert constant to Java through the DocumentMetadataBase1Kt facade class.
 */
@file:JvmName("DocumentMetadataBase1Kt")

package de.priraria.api.endpoints.dms.entities

const val CREATION_EXPERT = "Steuer"
