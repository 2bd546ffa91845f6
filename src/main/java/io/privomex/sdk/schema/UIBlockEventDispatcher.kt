/*
 * Converts an event dispatcher between its JSON object form and a Kotlin value. The dispatcher
 * carries a name, a destination page id, a deep link, a property payload, required field names,
 * and an HTTP request with its response assertion. decode reads each known key through the
 * matching field decoder, and encode writes the same keys back along with a type tag.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public class UIBlockEventDispatcher (
  public val name: String? = null,
  public val destinationPageId: String? = null,
  public val deepLink: String? = null,
  public val payload: List<Property>? = null,
  public val requiredFields: List<String>? = null,
  public val httpRequest: ApiHttpRequest? = null,
  public val httpResponseAssertion: ApiHttpResponseAssertion? = null
) {
  public companion object {
    /**
     * Input that is absent or is not a JSON object gives null rather than an exception. A JSON
     * object that lacks some keys still yields an instance, with each missing key's lookup passed
     * to its decoder as null.
     */
    public fun decode(element: JsonElement?): UIBlockEventDispatcher? {
      if (element == null) {
        return null
      }

      if (element !is JsonObject) {
        return null
      }

      // The arguments are positional, so their order must match the constructor's parameter order.
      // Lists are decoded item by item with the element decoder given. The "__typename" key that
      // encode writes is not read here.
      return UIBlockEventDispatcher(StringDecoder.decode(element["name"]),StringDecoder.decode(element["destinationPageId"]),StringDecoder.decode(element["deepLink"]),ListDecoder.decode(element["payload"]) { Property.decode(it) },ListDecoder.decode(element["requiredFields"]) { StringDecoder.decode(it) },ApiHttpRequest.decode(element["httpRequest"]),ApiHttpResponseAssertion.decode(element["httpResponseAssertion"]))
    }

    /**
     * A null input returns JsonNull rather than Kotlin null, so a caller that nests this output
     * always gets an element to store.
     */
    public fun encode(`data`: UIBlockEventDispatcher?): JsonElement? {
      if (data == null) {
        return JsonNull
      }

      // Fields whose encoding yields null are left out
      return JsonObject(mutableMapOf<String, JsonElement>().apply {
        // The type tag is written first and unconditionally, so an instance with every field null
        // still encodes as a one-key object.
        put("__typename", JsonPrimitive("UIBlockEventDispatcher"))
        data.name?.let{ value -> StringEncoder.encode(value)?.let { put("name", it) } }
        data.destinationPageId?.let{ value -> StringEncoder.encode(value)?.let { put("destinationPageId", it) } }
        data.deepLink?.let{ value -> StringEncoder.encode(value)?.let { put("deepLink", it) } }
        data.payload?.let{ value -> ListEncoder.encode(value) { item -> Property.encode(item) }?.let { put("payload", it) } }
        data.requiredFields?.let{ value -> ListEncoder.encode(value) { item -> StringEncoder.encode(item) }?.let { put("requiredFields", it) } }
        data.httpRequest?.let{ value -> ApiHttpRequest.encode(value)?.let { put("httpRequest", it) } }
        data.httpResponseAssertion?.let{ value -> ApiHttpResponseAssertion.encode(value)?.let { put("httpResponseAssertion", it) } }
      })
    }
  }
}
