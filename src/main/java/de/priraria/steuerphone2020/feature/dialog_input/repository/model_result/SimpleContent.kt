package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import com.google.gson.Gson
import de.priraria.steuerphone2020.global.util.GsonSingleton

data class SimpleContent(
  val dataTableLink: DataTableLink? = null,  // enthält die Definition für welche Intervall die Daten angezeigt und gespeichert werden sollen.
  val fillFromDB: Boolean? = null,
  val controlName: String? = null,           // Name des Controls, in dem der gewählte Wert der Spin ins Dataset geschrieben wird.
  val avoidEmptyItems: Boolean? = null,      // verhindert, dass es leere Items gibt, diese werden dann gelöscht und die restlichen Daten um eine Zeile nach oben verschoben.
  val emptyItem: DataTableRow? = null,
  val dataType: DataType? = null
) {
  // deep copy via a JSON round trip
  fun clone(): SimpleContent {
    // The copy shares no nested objects with this instance, so changing dataTableLink or emptyItem
    // in the copy leaves the original unchanged.
    val gson: Gson = GsonSingleton.gson
    val json = gson.toJson(this)
    return gson.fromJson(json, SimpleContent::class.java)
  }
}
