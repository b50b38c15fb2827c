/*
 * Enumerates the three assessment kinds that a disposition result can carry.
 */
package de.priraria.steuerphone.filing.disposition.model

enum class DispositionType {
  GRUNDVERANLAGUNG,
  ZUSAMMENVERANLAGUNG,
  BESONDEREVERANLAGUNG
}
