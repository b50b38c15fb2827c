/*
 * Declares an interface with no members.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

interface ISupportingDocumentsViewModel {
}
