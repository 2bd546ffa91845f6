/*
 * Converts page block settings between kotlinx JSON trees and a value holder whose every field is
 * optional. decode walks a JSON object and hands each key's value to the matching field type's own
 * decoder. encode does the reverse and tags the output with a "__typename" entry. Nested fields
 * such as the render tree, trigger and HTTP request are converted recursively through their types'
 * companion helpers in a single pass. Neither method keeps state, so they may be called in any
 * order.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * All sixteen fields default to null, so an instance built from a sparse JSON object holds null
 * for every missing key, and encode leaves those keys out again.
 */
class UIPageBlockData(
    val kind: PageKind? = null,
    val modalPresentationStyle: ModalPresentationStyle? = null,
    val modalScreenSize: ModalScreenSize? = null,
    val modalNavigationBackButton: NavigationBackButton? = null,
    val modalRespectSafeArea: Boolean? = null,
    val webviewUrl: String? = null,
    val triggerSetting: TriggerSetting? = null,
    val renderAs: UIBlock? = null,
    val position: UIPageBlockPosition? = null,
    val httpRequest: ApiHttpRequest? = null,
    val tooltipSize: UITooltipSize? = null,
    val tooltipAnchor: String? = null,
    val tooltipPlacement: UITooltipPlacement? = null,
    val tooltipTransitionTarget: UITooltipTransitionTarget? = null,
    val props: List<Property>? = null,
    val query: String? = null,
) {
    companion object {
        /**
         * Keys are read one at a time with get, which yields Kotlin null for an absent key. That
         * null is passed unchanged to the field's decoder, and keys not listed here, such as
         * "__typename", are ignored.
         */
        fun decode(element: JsonElement?): UIPageBlockData? {
            return when (element) {
                null -> null
                // A JsonNull, array or primitive lands here and yields null without throwing, so a
                // block of the wrong shape becomes a missing block.
                !is JsonObject -> null
                else -> UIPageBlockData(
                    kind = PageKind.decode(element.get("kind")),
                    modalPresentationStyle = ModalPresentationStyle.decode(element.get("modalPresentationStyle")),
                    modalScreenSize = ModalScreenSize.decode(element.get("modalScreenSize")),
                    modalNavigationBackButton = NavigationBackButton.decode(element.get("modalNavigationBackButton")),
                    modalRespectSafeArea = BooleanDecoder.decode(element.get("modalRespectSafeArea")),
                    webviewUrl = StringDecoder.decode(element.get("webviewUrl")),
                    triggerSetting = TriggerSetting.decode(element.get("triggerSetting")),
                    renderAs = UIBlock.decode(element.get("renderAs")),
                    position = UIPageBlockPosition.decode(element.get("position")),
                    httpRequest = ApiHttpRequest.decode(element.get("httpRequest")),
                    tooltipSize = UITooltipSize.decode(element.get("tooltipSize")),
                    tooltipAnchor = StringDecoder.decode(element.get("tooltipAnchor")),
                    tooltipPlacement = UITooltipPlacement.decode(element.get("tooltipPlacement")),
                    tooltipTransitionTarget = UITooltipTransitionTarget.decode(element.get("tooltipTransitionTarget")),
                    props = ListDecoder.decode(element.get("props")) { Property.decode(it) },
                    query = StringDecoder.decode(element.get("query")),
                )
            }
        }

        /**
         * The result is never Kotlin null in these branches: a null input becomes JsonNull and
         * anything else becomes a JsonObject.
         */
        fun encode(data: UIPageBlockData?): JsonElement? {
            return when (data) {
                null -> JsonNull
                else -> JsonObject(buildMap {
                    // This entry is added first, so it comes before the data keys in the built
                    // map; decode does not read it back.
                    put("__typename", JsonPrimitive("UIPageBlockData"))
                    // A field is added only when it is non-null and its encoder returns non-null,
                    // so an unset field is omitted rather than written as JsonNull. For example, a
                    // block with only kind set encodes to at most two entries: "__typename" and
                    // "kind".
                    data.kind?.let { PageKind.encode(it)?.let { put("kind", it) } }
                    data.modalPresentationStyle?.let { ModalPresentationStyle.encode(it)?.let { put("modalPresentationStyle", it) } }
                    data.modalScreenSize?.let { ModalScreenSize.encode(it)?.let { put("modalScreenSize", it) } }
                    data.modalNavigationBackButton?.let { NavigationBackButton.encode(it)?.let { put("modalNavigationBackButton", it) } }
                    data.modalRespectSafeArea?.let { BooleanEncoder.encode(it)?.let { put("modalRespectSafeArea", it) } }
                    data.webviewUrl?.let { StringEncoder.encode(it)?.let { put("webviewUrl", it) } }
                    data.triggerSetting?.let { TriggerSetting.encode(it)?.let { put("triggerSetting", it) } }
                    data.renderAs?.let { UIBlock.encode(it)?.let { put("renderAs", it) } }
                    data.position?.let { UIPageBlockPosition.encode(it)?.let { put("position", it) } }
                    data.httpRequest?.let { ApiHttpRequest.encode(it)?.let { put("httpRequest", it) } }
                    data.tooltipSize?.let { UITooltipSize.encode(it)?.let { put("tooltipSize", it) } }
                    data.tooltipAnchor?.let { StringEncoder.encode(it)?.let { put("tooltipAnchor", it) } }
                    data.tooltipPlacement?.let { UITooltipPlacement.encode(it)?.let { put("tooltipPlacement", it) } }
                    data.tooltipTransitionTarget?.let { UITooltipTransitionTarget.encode(it)?.let { put("tooltipTransitionTarget", it) } }
                    // The lambda hands each list element to Property.encode, and a null result
                    // from ListEncoder drops the whole "props" key.
                    data.props?.let { ListEncoder.encode(it) { Property.encode(it) }?.let { put("props", it) } }
                    data.query?.let { StringEncoder.encode(it)?.let { put("query", it) } }
                })
            }
        }
    }
}
