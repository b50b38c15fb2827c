/*
 * Lets Gson write null for selected fields while leaving nulls out everywhere else. For each type,
 * the factory looks for fields marked with SerializeNull; if there are none it returns null, so
 * Gson uses its usual adapter. Otherwise the returned adapter serializes through the next adapter
 * in the chain into a JSON tree, drops the null entries of unmarked fields and writes the rest
 * with null output switched on. Reading is passed straight to the delegate.
 */
package de.priraria.steuerphone2020.global.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Field

class SerializableAsNullConverter : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {

        // Resolves a field's JSON key: the SerializedName value if present, else the field name,
        // so names match the delegate's output keys.
        val getName = { f: Field ->
            f.declaredAnnotations.filterIsInstance<SerializedName>().firstOrNull()?.value ?: f.name
        }

        // Only fields declared on the class itself are checked, not inherited ones.
        val allFields = type.rawType.declaredFields
        val fieldsWithAnnotation = allFields.filter {
            it.declaredAnnotations.any { annotation -> annotation is SerializeNull }
        }.map(getName)

        val fieldsWithOutAnnotation = allFields.map(getName) - fieldsWithAnnotation

        return when {
            fieldsWithAnnotation.isEmpty() -> null
            else -> object : TypeAdapter<T>() {

                // The delegate skips this factory, so serializing through it does not loop back
                // here.
                private val delegateAdapter = gson.getDelegateAdapter(
                    this@SerializableAsNullConverter,
                    type
                )
                private val elementAdapter = gson.getAdapter(JsonElement::class.java)

                override fun write(out: JsonWriter, value: T?) {
                    if (value == null) {
                        out.nullValue()
                        return
                    }
                    val jsonElement = delegateAdapter.toJsonTree(value)
                    val jsonObject = jsonElement.asJsonObject

                    // Example: a marked field a and an unmarked field b, both null in the tree,
                    // lose b here, and the output is {"a":null}.
                    fieldsWithOutAnnotation.filter {
                        jsonObject[it] is JsonNull
                    }.forEach {
                        jsonObject.remove(it)
                    }

                    // Null output is forced on so the remaining nulls are written, then the
                    // writer's earlier setting is restored for the rest of the document.
                    val oldSerializeNull = out.serializeNulls
                    out.serializeNulls = true
                    elementAdapter.write(out, jsonObject)
                    out.serializeNulls = oldSerializeNull
                }

                override fun read(reader: JsonReader): T? {
                    return delegateAdapter.read(reader)
                }
            }
        }
    }
}
