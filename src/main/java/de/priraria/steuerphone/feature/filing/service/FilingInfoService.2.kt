package de.priraria.steuerphone.feature.filing.service

/**
 * File-private, so this key can only be read by code in this file.
 */
private const val ASSESSMENT_VALUE_KEY = "BESCHEIDBETRAG"
