/*
 * Lists the two values that SendABAResult's owner field can take.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class Owner {
  STEUERPFLICHTIGER,
  EHEPARTNER
}
