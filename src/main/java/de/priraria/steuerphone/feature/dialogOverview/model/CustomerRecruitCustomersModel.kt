/*
 * Item data with three Int fields, an optional action, and two callbacks that do nothing by
 * default.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

data class CustomerRecruitCustomersModel(val image: Int,
                                         val title: Int,
                                         val description: Int,
                                         val action: Int?,
                                         val actionListener: () -> Unit = {},
                                         val shareListener: () -> Unit = {})
