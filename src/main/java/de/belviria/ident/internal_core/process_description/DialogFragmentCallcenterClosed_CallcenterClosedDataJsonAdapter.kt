/*
 * Converts CallcenterClosedData to and from a JSON object with Moshi, handing each of its two
 * fields to a nested adapter fetched once in the constructor. Reading matches key names against a
 * prebuilt options table and skips unknown keys. serviceCenterInfo must be present and non-null,
 * while backButtonText may be absent or null. Writing emits both keys in a fixed order.
 */
package de.belviria.ident.internal_core.process_description

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import de.belviria.ident.internal_core.rest.ServiceInfoDTO

public class DialogFragmentCallcenterClosed_CallcenterClosedDataJsonAdapter(moshi: Moshi) : JsonAdapter<DialogFragmentCallcenterClosed.CallcenterClosedData>() {

 private val options: JsonReader.Options

 private val backButtonTextAdapter: JsonAdapter<String?>

 private val serviceCenterInfoAdapter: JsonAdapter<ServiceInfoDTO?>

 init {
   // The index of each name here must match the when branches in fromJson: 0 is backButtonText and
   // 1 is serviceCenterInfo.
   options = JsonReader.Options.of("backButtonText", "serviceCenterInfo")
   backButtonTextAdapter = moshi.adapter<String>(String::class.java, emptySet(), "backButtonText")
   serviceCenterInfoAdapter = moshi.adapter<ServiceInfoDTO>(ServiceInfoDTO::class.java, emptySet(),
       "serviceCenterInfo")
 }

 override fun fromJson(reader: JsonReader): DialogFragmentCallcenterClosed.CallcenterClosedData {
   var backButtonText: String? = null
   var serviceCenterInfo: ServiceInfoDTO? = null
   reader.beginObject()
   while (reader.hasNext()) {
     when (reader.selectName(options)) {
       -1 -> {
         // Unknown name, skip it.
         reader.skipName()
         reader.skipValue()
       }
       0 -> backButtonText = backButtonTextAdapter.fromJson(reader)
       // An explicit JSON null fails here at once, naming the field.
       1 -> serviceCenterInfo = serviceCenterInfoAdapter.fromJson(reader) ?: throw
           Util.unexpectedNull("serviceCenterInfo", "serviceCenterInfo", reader)
     }
   }
   reader.endObject()
   // A key that never appeared leaves the local null, so missingProperty is thrown here.
   return DialogFragmentCallcenterClosed.CallcenterClosedData(
       backButtonText = backButtonText,
       serviceCenterInfo = serviceCenterInfo ?: throw Util.missingProperty("serviceCenterInfo",
           "serviceCenterInfo", reader)
       )
 }

 override fun toJson(writer: JsonWriter, value_: DialogFragmentCallcenterClosed.CallcenterClosedData?) {
   // This adapter rejects null itself, so a nullable value needs the nullSafe wrapper.
   if (value_ == null) {
     throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
   }
   writer.beginObject()
   writer.name("backButtonText")
   backButtonTextAdapter.toJson(writer, value_.backButtonText)
   writer.name("serviceCenterInfo")
   serviceCenterInfoAdapter.toJson(writer, value_.serviceCenterInfo)
   writer.endObject()
 }

 /**
  * The 73 is only the builder's starting capacity.
  */
 public override fun toString(): String = buildString(73) {
     append("GeneratedJsonAdapter(").append("DialogFragmentCallcenterClosed.CallcenterClosedData").append(')')
 }
}
