package de.priraria.steuerphone.feature.filing.plausi

private const val PURCHASE_SOURCE_FILING = "abgabe"
