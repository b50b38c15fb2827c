package de.priraria.feature.filing.supportingDocuments

import java.util.concurrent.TimeUnit

/** How far back a box document counts as recent for the supporting documents. */
private val RECENT_DAYS = TimeUnit.DAYS.toMillis(365)

/** Whether the time (ms) lies within the last year, the time a return's supporting documents come from. */
val Long.isRecent: Boolean
    get() = System.currentTimeMillis() - this <= RECENT_DAYS
