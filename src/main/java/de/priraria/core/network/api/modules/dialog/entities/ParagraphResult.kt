/*
 * Groups index, title, labels, block rows and status, each defaulting to null; only title is
 * reassignable.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class ParagraphResult (

  val index : Int?= null,
  var title : String?= null,
  val rightLabel : String?= null,
  val checkLabel : CheckLabel?= null,
  val blockRows : List<BlockRowResult>? = null,
  val status: UpdateStatus? = null
)
