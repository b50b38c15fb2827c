/*
 * Converts AutoAttemptUserFrontendDTO to and from a flat JSON object of 22 string properties. One
 * shared string adapter reads and writes every value. fromJson fills one local per key while
 * walking the object, then builds the DTO once the object is closed. toJson writes the keys back
 * in a fixed order. Every property is nullable, so a missing key never fails a read.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AutoAttemptUserFrontendDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AutoAttemptUserFrontendDTO>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson must keep the same order; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("featureSet", "frontendType",
      "deviceString", "deviceClass", "deviceName", "deviceBrand", "userAgentString", "osName",
      "osVersion", "appName", "appVersion", "browserName", "browserVersion", "sdkName",
      "sdkVersion", "sdkIsUsed", "webName", "webVersion", "middlewareName", "middlewareVersion",
      "locale", "additionalData")

  /**
   * One String adapter serves all 22 properties, since they share a type and carry no qualifier
   * annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "featureSet")

  /**
   * Each local starts as null and stays null if its key is absent, because the DTO accepts null
   * for every property.
   */
  public override fun fromJson(reader: JsonReader): AutoAttemptUserFrontendDTO {
    var featureSet: String? = null
    var frontendType: String? = null
    var deviceString: String? = null
    var deviceClass: String? = null
    var deviceName: String? = null
    var deviceBrand: String? = null
    var userAgentString: String? = null
    var osName: String? = null
    var osVersion: String? = null
    var appName: String? = null
    var appVersion: String? = null
    var browserName: String? = null
    var browserVersion: String? = null
    var sdkName: String? = null
    var sdkVersion: String? = null
    var sdkIsUsed: String? = null
    var webName: String? = null
    var webVersion: String? = null
    var middlewareName: String? = null
    var middlewareVersion: String? = null
    var locale: String? = null
    var additionalData: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the current key against options and returns its index, or -1 if none
      // matches. For example, the key "osName" returns 7 and is stored in osName.
      when (reader.selectName(options)) {
        // The adapter's result is stored without a null check, unlike the required field in the
        // create-request adapter. If a key repeats, its last value wins.
        0 -> featureSet = stringAdapter.fromJson(reader)
        1 -> frontendType = stringAdapter.fromJson(reader)
        2 -> deviceString = stringAdapter.fromJson(reader)
        3 -> deviceClass = stringAdapter.fromJson(reader)
        4 -> deviceName = stringAdapter.fromJson(reader)
        5 -> deviceBrand = stringAdapter.fromJson(reader)
        6 -> userAgentString = stringAdapter.fromJson(reader)
        7 -> osName = stringAdapter.fromJson(reader)
        8 -> osVersion = stringAdapter.fromJson(reader)
        9 -> appName = stringAdapter.fromJson(reader)
        10 -> appVersion = stringAdapter.fromJson(reader)
        11 -> browserName = stringAdapter.fromJson(reader)
        12 -> browserVersion = stringAdapter.fromJson(reader)
        13 -> sdkName = stringAdapter.fromJson(reader)
        14 -> sdkVersion = stringAdapter.fromJson(reader)
        15 -> sdkIsUsed = stringAdapter.fromJson(reader)
        16 -> webName = stringAdapter.fromJson(reader)
        17 -> webVersion = stringAdapter.fromJson(reader)
        18 -> middlewareName = stringAdapter.fromJson(reader)
        19 -> middlewareVersion = stringAdapter.fromJson(reader)
        20 -> locale = stringAdapter.fromJson(reader)
        21 -> additionalData = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, so the caller's reader continues after this object.
    reader.endObject()
    return AutoAttemptUserFrontendDTO(
        featureSet = featureSet,
        frontendType = frontendType,
        deviceString = deviceString,
        deviceClass = deviceClass,
        deviceName = deviceName,
        deviceBrand = deviceBrand,
        userAgentString = userAgentString,
        osName = osName,
        osVersion = osVersion,
        appName = appName,
        appVersion = appVersion,
        browserName = browserName,
        browserVersion = browserVersion,
        sdkName = sdkName,
        sdkVersion = sdkVersion,
        sdkIsUsed = sdkIsUsed,
        webName = webName,
        webVersion = webVersion,
        middlewareName = middlewareName,
        middlewareVersion = middlewareVersion,
        locale = locale,
        additionalData = additionalData
    )
  }

  /**
   * Nothing is skipped: all 22 names are written in options order, and each value goes through
   * stringAdapter even when it is null.
   */
  public override fun toJson(writer: JsonWriter, value: AutoAttemptUserFrontendDTO?): Unit {
    // A null DTO throws instead of writing JSON null; the nullSafe() wrapper handles that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("featureSet")
    stringAdapter.toJson(writer, value.featureSet)
    writer.name("frontendType")
    stringAdapter.toJson(writer, value.frontendType)
    writer.name("deviceString")
    stringAdapter.toJson(writer, value.deviceString)
    writer.name("deviceClass")
    stringAdapter.toJson(writer, value.deviceClass)
    writer.name("deviceName")
    stringAdapter.toJson(writer, value.deviceName)
    writer.name("deviceBrand")
    stringAdapter.toJson(writer, value.deviceBrand)
    writer.name("userAgentString")
    stringAdapter.toJson(writer, value.userAgentString)
    writer.name("osName")
    stringAdapter.toJson(writer, value.osName)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value.osVersion)
    writer.name("appName")
    stringAdapter.toJson(writer, value.appName)
    writer.name("appVersion")
    stringAdapter.toJson(writer, value.appVersion)
    writer.name("browserName")
    stringAdapter.toJson(writer, value.browserName)
    writer.name("browserVersion")
    stringAdapter.toJson(writer, value.browserVersion)
    writer.name("sdkName")
    stringAdapter.toJson(writer, value.sdkName)
    writer.name("sdkVersion")
    stringAdapter.toJson(writer, value.sdkVersion)
    writer.name("sdkIsUsed")
    stringAdapter.toJson(writer, value.sdkIsUsed)
    writer.name("webName")
    stringAdapter.toJson(writer, value.webName)
    writer.name("webVersion")
    stringAdapter.toJson(writer, value.webVersion)
    writer.name("middlewareName")
    stringAdapter.toJson(writer, value.middlewareName)
    writer.name("middlewareVersion")
    stringAdapter.toJson(writer, value.middlewareVersion)
    writer.name("locale")
    stringAdapter.toJson(writer, value.locale)
    writer.name("additionalData")
    stringAdapter.toJson(writer, value.additionalData)
    writer.endObject()
  }

  /**
   * Capacity 48 is 21 characters of prefix, 26 of class name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("AutoAttemptUserFrontendDTO").append(')')
  }
}
