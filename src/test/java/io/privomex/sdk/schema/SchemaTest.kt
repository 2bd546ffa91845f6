/*
 * Checks the schema decoders and encoders on kotlinx JSON elements. One test decodes a nested
 * component into a UIBlock tree. It checks that each block becomes the union subclass named by its
 * __typename and that encoding gives back an equal element. The other test checks that the
 * integer, enum, FrameData and UIBlock decoders reject input of the wrong kind by returning null,
 * or UNKNOWN for an unlisted enum name.
 */
package io.privomex.sdk.schema

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SchemaTest {
    /**
     * A root with two pages. The first renders a flex column with seven children, one of each
     * block kind, and a frame with nested color and shadow. Several blocks, such as in3, in4, t2
     * and car, carry no data at all, yet they must still decode into their union type.
     */
    private val component = """
        {"__typename":"UIRootBlock","id":"root","data":{"__typename":"UIRootBlockData","currentPageId":"p1","pages":[
          {"__typename":"UIPageBlock","id":"p1","name":"first","data":{"__typename":"UIPageBlockData","kind":"MODAL",
            "props":[{"__typename":"Property","name":"title","value":"Hi","ptype":"STRING"}],
            "renderAs":{"__typename":"UIFlexContainerBlock","id":"f1","data":{"__typename":"UIFlexContainerBlockData",
              "direction":"COLUMN","gap":8,
              "frame":{"__typename":"FrameData","width":100,"paddingTop":4,"borderTopLeftRadius":6,"borderWidth":1,
                "background":{"__typename":"Color","red":1.0,"alpha":0.5},
                "shadow":{"__typename":"BoxShadow","offsetX":1,"radius":3}},
              "children":[
                {"__typename":"UITextBlock","id":"t1","data":{"__typename":"UITextBlockData","value":"{{ title }}","size":16,"weight":"BOLD"}},
                {"__typename":"UIImageBlock","id":"i1","data":{"__typename":"UIImageBlockData","src":"https://x/a.png","contentMode":"FILL"}},
                {"__typename":"UICollectionBlock","id":"c1","data":{"__typename":"UICollectionBlockData","kind":"GRID","reference":"data.items",
                  "children":[{"__typename":"UITextBlock","id":"t2"}]}},
                {"__typename":"UITextInputBlock","id":"in1","data":{"__typename":"UITextInputBlockData","key":"email"}},
                {"__typename":"UISwitchInputBlock","id":"in2","data":{"__typename":"UISwitchInputBlockData","key":"agree","value":true}},
                {"__typename":"UISelectInputBlock","id":"in3"},
                {"__typename":"UIMultiSelectInputBlock","id":"in4"}]}}}},
          {"__typename":"UIPageBlock","id":"p2","data":{"__typename":"UIPageBlockData","kind":"DISMISSED",
            "renderAs":{"__typename":"UICarouselBlock","id":"car"}}}]}}
    """.trimIndent()

    @Test
    fun componentRoundTripsThroughUIBlock() {
        val json = Json.parseToJsonElement(component)
        val block = UIBlock.decode(json)
        assertTrue(block is UIBlock.UnionUIRootBlock)
        // The union wraps the decoded block in data, and that block's nullable data holds the
        // pages.
        val pages = (block as UIBlock.UnionUIRootBlock).data.data!!.pages!!
        val flex = pages[0].data!!.renderAs as UIBlock.UnionUIFlexContainerBlock
        assertEquals(
            listOf("UnionUITextBlock", "UnionUIImageBlock", "UnionUICollectionBlock", "UnionUITextInputBlock",
                "UnionUISwitchInputBlock", "UnionUISelectInputBlock", "UnionUIMultiSelectInputBlock"),
            flex.data.data!!.children!!.map { it::class.simpleName },
        )
        // Read back from the frame's borderTopLeftRadius of 6, an integer field nested three
        // objects deep.
        assertEquals(6, flex.data.data!!.frame!!.borderTopLeftRadius)
        assertTrue(pages[1].data!!.renderAs is UIBlock.UnionUICarouselBlock)
        // JsonObject equality compares maps, so key order does not matter. Still, every key must
        // come back with its value, and no key may be added, not even a null for an absent field.
        assertEquals(json, UIBlock.encode(block))
    }

    @Test
    fun addedTypesDecodeOnlyTheirOwnKind() {
        // IntDecoder accepts only an unquoted whole number. The quoted "3", the fraction 1.5, a
        // boolean and JsonNull all decode to null.
        assertEquals(3, IntDecoder.decode(JsonPrimitive(3)))
        assertNull(IntDecoder.decode(JsonPrimitive("3")))
        assertNull(IntDecoder.decode(JsonPrimitive(1.5)))
        assertNull(IntDecoder.decode(JsonPrimitive(true)))
        assertNull(IntDecoder.decode(JsonNull))
        assertEquals(JsonNull, IntEncoder.encode(null))

        // A known name gives its constant, an unknown string such as YEAR gives UNKNOWN, and a
        // non-string primitive gives null.
        assertEquals(FrequencyUnit.WEEK, FrequencyUnit.decode(JsonPrimitive("WEEK")))
        assertEquals(FrequencyUnit.UNKNOWN, FrequencyUnit.decode(JsonPrimitive("YEAR")))
        assertNull(FrequencyUnit.decode(JsonPrimitive(1)))
        assertEquals(ImageContentMode.FIT, ImageContentMode.decode(JsonPrimitive("FIT")))
        // Names match case-sensitively, so lowercase fit is UNKNOWN rather than FIT.
        assertEquals(ImageContentMode.UNKNOWN, ImageContentMode.decode(JsonPrimitive("fit")))
        assertNull(ImageContentMode.decode(JsonNull))

        // A non-object gives no FrameData. An object with a wrongly typed field still decodes, but
        // that field is null.
        assertNull(FrameData.decode(JsonArray(emptyList())))
        assertNull(FrameData.decode(JsonObject(mapOf("width" to JsonPrimitive("10"))))!!.width)

        // UIBlock.decode returns null when __typename is missing, when it is not a known block
        // type, or when the input is not an object.
        assertNull(UIBlock.decode(JsonObject(mapOf("id" to JsonPrimitive("x")))))
        assertNull(UIBlock.decode(JsonObject(mapOf("__typename" to JsonPrimitive("UIVideoBlock")))))
        assertNull(UIBlock.decode(JsonPrimitive("UITextBlock")))
    }
}
