/*
 * Shared file name for the stored crash report, plus the CRLF line ending.
 */
@file:JvmName("CrashReportManagerKt")

package de.priraria.steuerphone2020.feature.crashreports.common

const val CRASH_REPORT_FILE_NAME = "stack.trace"
internal const val END_LINE = "\r\n"
