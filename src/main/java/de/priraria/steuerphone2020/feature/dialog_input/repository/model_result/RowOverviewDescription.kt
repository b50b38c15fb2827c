/*
 * Holds an overview row as four optional strings: a title, a value and two descriptions.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class RowOverviewDescription(val title: String? = null,
                                  val value: String? = null,
                                  val description1: String? = null,
                                  val description2: String? = null)
