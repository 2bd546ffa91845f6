/*
 * Robolectric Compose tests of Block, rendering blocks built straight from schema classes inside
 * the same providers a page uses: container, event listener, page block and page data. A local
 * HttpServer started before each test records every requested path in hits. It answers /img.png
 * with a blank 40 by 30 PNG and any other path with a three-item JSON list, which serves both as
 * page data and as the answer to submit posts. The tests check layout bounds, filled templates,
 * repeated collection items, input values carried in a click's form data, and that a click's
 * request goes out before its event.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight as ComposeFontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import io.privomex.sdk.Config
import io.privomex.sdk.Endpoint
import io.privomex.sdk.PrivomexClient
import io.privomex.sdk.component.provider.container.ContainerProvider
import io.privomex.sdk.component.provider.data.PageDataProvider
import io.privomex.sdk.component.provider.event.EventListenerProvider
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.component.provider.pageblock.PageBlockProvider
import io.privomex.sdk.schema.*
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Collections
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlockTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * Synchronized because the server thread appends while the test thread reads.
     */
    private val hits: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Each dispatched event paired with the data handed to the listener, whose form and item
     * fields the tests inspect.
     */
    private val events = mutableListOf<Pair<UIBlockEventDispatcher, JsonElement>>()
    /**
     * A copy of hits taken as each event arrives, so a test can tell whether a request reached the
     * server before the event.
     */
    private val hitsAtEvent = mutableListOf<List<String>>()

    @Before
    fun start() {
        // A blank ARGB PNG encoded once per test; its 40 by 30 size is what the image test
        // measures against.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), "png", it) }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            hits += ex.requestURI.path
            // Every path except /img.png gets the items JSON, including /items and /submit.
            val body = if (ex.requestURI.path == "/img.png") png.toByteArray()
                else """{"items":[{"name":"a"},{"name":"b"},{"name":"c"}]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            // use closes the response stream, which ends the exchange.
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() = server.stop(0)

    /** Shows the blocks in a column of a page, joined as the program joins them. */
    private fun show(vararg blocks: UIBlock, props: List<Property>? = null, request: ApiHttpRequest? = null) {
        // Each show builds a new client whose CDN and track endpoints point at this test's server.
        val client = PrivomexClient(
            Config("p", endpoint = Endpoint(cdn = base, track = "$base/t")), ApplicationProvider.getApplicationContext()
        )
        val container = client.experiment.container
        // The page's props and httpRequest are where the blocks' templates read their values from.
        val page = UIPageBlock("page", data = UIPageBlockData(props = props, httpRequest = request))
        rule.setContent {
            ContainerProvider(container) {
                // Records the event and a snapshot of hits at the same moment.
                EventListenerProvider({ e, d -> events += e to d; hitsAtEvent += hits.toList() }) {
                    PageBlockProvider(PageBlockData(page)) {
                        // The given blocks are wrapped in a flex with no direction, which the
                        // layout test expects to stack them vertically.
                        PageDataProvider(container, page.data?.httpRequest) { Block(flex(null, *blocks)) }
                    }
                }
            }
        }
    }

    /**
     * Every flex here has a gap of 10, which the layout assertions add as 10 dp between
     * neighbours.
     */
    private fun flex(direction: FlexDirection?, vararg children: UIBlock) = UIBlock.UnionUIFlexContainerBlock(
        UIFlexContainerBlock(data = UIFlexContainerBlockData(children.toList(), direction, gap = 10))
    )
    private fun text(value: String, onClick: UIBlockEventDispatcher? = null) =
        UIBlock.UnionUITextBlock(UITextBlock(data = UITextBlockData(value, onClick = onClick)))
    /**
     * Only the first child is used as the item template, so the second text should never be drawn;
     * gridSize 2 puts two items in each grid row.
     */
    private fun collection(kind: CollectionKind, first: UIBlock, onClick: UIBlockEventDispatcher? = null) =
        UIBlock.UnionUICollectionBlock(UICollectionBlock(data = UICollectionBlockData(
            listOf(first, text("unused")), kind = kind, reference = "data.items", gridSize = 2, itemWidth = 60, onClick = onClick,
        )))
    private fun node(text: String) = rule.onNodeWithText(text).fetchSemanticsNode()
    private fun waitFor(text: String) = rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun assertForm(json: String) = assertEquals(Json.parseToJsonElement(json), events.last().second.jsonObject["form"])
    /**
     * Runs the text node's GetTextLayoutResult semantics action, which fills the list, and returns
     * the single layout's input holding its style and maxLines.
     */
    private fun SemanticsNodeInteraction.layout() = mutableListOf<TextLayoutResult>()
        .also { fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput

    @Test
    fun flexLaysOutTemplatedTextsInRowsAndColumns() {
        val styled = UIBlock.UnionUITextBlock(UITextBlock(data = UITextBlockData(
            "styled", size = 20, weight = FontWeight.BOLD, maxLines = 1, frame = FrameData(width = 100),
        )))
        show(flex(FlexDirection.ROW, text("{{ title }}"), text("{{ name | upper }}")), styled,
            props = listOf(Property("title", "Hello"), Property("name", "ann")))
        // ANN comes from the upper filter applied to the name prop ann.
        val (hello, ann, style) = listOf(node("Hello"), node("ANN"), node("styled"))
        val gap = with(rule.density) { 10.dp.toPx() }
        assertEquals(hello.boundsInRoot.top, ann.boundsInRoot.top)
        // In the row, ANN starts one gap to the right of Hello; the 0.5 tolerance allows for
        // rounding to pixels.
        assertEquals(hello.boundsInRoot.right + gap, ann.boundsInRoot.left, 0.5f)
        // The styled text sits one gap below the row, since the outer flex stacks vertically.
        assertEquals(hello.boundsInRoot.bottom + gap, style.boundsInRoot.top, 0.5f)
        // The frame width of 100 sets the node width in dp.
        assertEquals(with(rule.density) { 100.dp.toPx() }, style.boundsInRoot.width, 0.5f)
        val layout = rule.onNodeWithText("styled").layout()
        assertEquals(20.sp, layout.style.fontSize)
        assertEquals(ComposeFontWeight.Bold, layout.style.fontWeight)
        assertEquals(1, layout.maxLines)
    }

    @Test
    fun imageIsFetchedFromItsTemplatedSrcAndDrawn() {
        // The src template takes host from the page props, which show sets to this server's base
        // URL.
        val image = UIBlock.UnionUIImageBlock(UIImageBlock(data = UIImageBlockData("{{ host }}/img.png")))
        show(image, text("below"), props = listOf(Property("host", base)))
        // the 40x30 image, drawn at its size, pushes the text below it down by 30 px and the gap
        val top = 30f + with(rule.density) { 10.dp.toPx() }
        // Polls because the text only moves down once the image has been fetched and laid out.
        rule.waitUntil(5_000) { Math.abs(node("below").boundsInRoot.top - top) < 0.5f }
        assertTrue("/img.png" in hits)
    }

    @Test
    fun carouselAndGridRepeatTheirFirstChildForEachItemOfTheReference() {
        val onClick = UIBlockEventDispatcher(name = "item")
        show(
            collection(CollectionKind.CAROUSEL, text("c-{{ name }}")),
            collection(CollectionKind.GRID, text("g-{{ name }}"), onClick),
            request = ApiHttpRequest("$base/items", ApiHttpRequestMethod.GET),
        )
        // g-c is the last item drawn, so its presence means the request to /items has answered.
        waitFor("g-c")
        listOf("c-a", "c-b", "c-c", "g-a", "g-b").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("unused").assertDoesNotExist()
        // With gridSize 2, a and b share a row and c wraps to the next one.
        assertEquals(node("g-a").boundsInRoot.top, node("g-b").boundsInRoot.top)
        assertTrue(node("g-c").boundsInRoot.top >= node("g-a").boundsInRoot.bottom)
        rule.onNodeWithText("g-b").performClick()
        // The click's data holds the clicked item, so name is b, printed as a JSON string.
        assertEquals("\"b\"", events.single().second.jsonObject["name"].toString())
    }

    @Test
    fun inputsKeepTheirValuesInTheFormThatAClickCarries() {
        val colours = listOf(UISelectInputOption("red", "Red"), UISelectInputOption("blue", "Blue"))
        val tags = listOf(UISelectInputOption("x", "Ex"), UISelectInputOption("y", "Why"))
        // email starts with a value that matches its regex, agree starts false, color has only a
        // placeholder, and tags start with x selected.
        show(
            UIBlock.UnionUITextInputBlock(UITextInputBlock(data = UITextInputBlockData(
                "email", "a@b.io", regex = "[^@]+@[^@]+", errorMessage = UITooltipMessage("Not an email"),
            ))),
            UIBlock.UnionUISwitchInputBlock(UISwitchInputBlock(data = UISwitchInputBlockData("agree", false))),
            UIBlock.UnionUISelectInputBlock(UISelectInputBlock(data = UISelectInputBlockData("color", colours, placeholder = "Colour"))),
            UIBlock.UnionUIMultiSelectInputBlock(UIMultiSelectInputBlock(data = UIMultiSelectInputBlockData("tags", tags, listOf("x")))),
            text("Send", UIBlockEventDispatcher(name = "send")),
        )
        rule.onNodeWithText("Send").performClick()
        // color is absent while nothing is selected; the other fields carry their starting values.
        assertForm("""{"email":"a@b.io","agree":false,"tags":["x"]}""")

        // ann does not match the regex, so the error message shows; the matching value below
        // removes it.
        rule.onNode(hasSetTextAction()).performTextReplacement("ann")
        rule.onNodeWithText("Not an email").assertExists()
        rule.onNode(hasSetTextAction()).performTextReplacement("ann@x.io")
        rule.onNodeWithText("Not an email").assertDoesNotExist()
        rule.onNode(isToggleable()).performClick()
        // Opens the select by its placeholder and picks Blue, so the form then holds color blue.
        rule.onNodeWithText("Colour").performClick()
        rule.onNodeWithText("Blue").performClick()
        rule.onNodeWithText("Ex").performClick()
        rule.onNodeWithText("Why").performClick()
        rule.onNodeWithText("Send").performClick()
        assertForm("""{"email":"ann@x.io","agree":true,"color":"blue","tags":["x","y"]}""")
    }

    @Test
    fun aClickWaitsForItsRequiredFieldsAndSendsItsRequestFirst() {
        val send = UIBlockEventDispatcher(
            name = "send", requiredFields = listOf("email"),
            httpRequest = ApiHttpRequest("$base/submit", ApiHttpRequestMethod.POST, body = "{{ form.email }}"),
        )
        show(UIBlock.UnionUITextInputBlock(UITextInputBlock(data = UITextInputBlockData("email"))), text("Send", send))
        // With email empty this click should send nothing.
        rule.onNodeWithText("Send").performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("a")
        // Typing and then clearing leaves the field empty again, so the next click must still be
        // held back.
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        rule.onNodeWithText("Send").performClick()
        rule.waitForIdle()
        // Neither the event nor the request to /submit happened while the required field was
        // empty.
        assertTrue(events.isEmpty() && "/submit" !in hits)
        rule.onNode(hasSetTextAction()).performTextReplacement("ann@x.io")
        rule.onNodeWithText("Send").performClick()
        rule.waitUntil(5_000) { events.isNotEmpty() }
        // The snapshot taken when the single event fired already holds /submit, so the server got
        // the request before the listener got the event.
        assertTrue("/submit" in hitsAtEvent.single())
        // The event carries the same form whose email filled the request body template.
        assertForm("""{"email":"ann@x.io"}""")
    }
}
