/*
 * Pairs each typed view state value with the exact string the backend sends for it.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

enum class ViewStateValue(val backendValue: String) {
    AssessmentRetrieved("BESCHEID_ABGERUFEN")
}
