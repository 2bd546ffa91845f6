/*
 * Robolectric Compose tests of Root, which renders a UIRootBlock's pages, using one root decoded
 * from JSON with trigger, embedded, modal, webview, dismiss and tooltip pages. show() decodes that
 * root, stores it in shownRoot and composes Root with callbacks that record events, dismissed
 * roots and tooltip page ids in lists the tests then check. Pages change through clicks on texts
 * whose onClick names a destination page, through a message from the webview, or through events
 * sent on a UIBlockEventBridgeViewModel. The container comes from a real PrivomexClient whose
 * endpoints no test here starts a server for.
 */
package io.privomex.sdk.component

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.privomex.sdk.Config
import io.privomex.sdk.Endpoint
import io.privomex.sdk.Event
import io.privomex.sdk.EventProperty
import io.privomex.sdk.EventPropertyType
import io.privomex.sdk.PrivomexClient
import io.privomex.sdk.component.bridge.UIBlockEventBridgeViewModel
import io.privomex.sdk.schema.UIBlockEventDispatcher
import io.privomex.sdk.schema.UIRootBlock
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RootTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Every Event passed to onEvent, in order; tests compare either the names or whole events.
     */
    private val events = mutableListOf<Event>()
    /**
     * Each root handed to onDismiss; the same root may appear more than once.
     */
    private val dismissed = mutableListOf<UIRootBlock>()
    /**
     * Page ids passed to onNextTooltip.
     */
    private val tooltips = mutableListOf<String>()

    /**
     * onClick is spliced in as raw JSON, and its default is the JSON literal null, meaning the
     * text has no handler.
     */
    private fun text(value: String, onClick: String = "null") =
        """{"__typename":"UITextBlock","data":{"value":"$value","onClick":$onClick}}"""

    /**
     * extra is pasted right after kind, so it must begin with a comma; the children become the
     * items of the flex container the page renders.
     */
    private fun page(id: String, kind: String, extra: String = "", vararg children: String) =
        """{"__typename":"UIPageBlock","id":"$id","data":{"kind":"$kind"$extra,"renderAs":
           {"__typename":"UIFlexContainerBlock","data":{"children":[${children.joinToString(",")}]}}}}"""

    /**
     * Page props that give the template variable name its value on that page.
     */
    private fun nameProp(value: String) = """"props":[{"name":"name","value":"$value"}]"""

    // A TRIGGER page (used without currentPageId), an embedded page, two modal pages, a webview,
    // a dismiss page and a tooltip.
    private fun rootJson(currentPageId: String?) = """{"__typename":"UIRootBlock","id":"root","data":{
        ${currentPageId?.let { "\"currentPageId\":\"$it\"," } ?: ""} "pages":[
        ${page("trig", "TRIGGER", ""","triggerSetting":{"onTrigger":{"name":"start","destinationPageId":"p0",
            "payload":[{"name":"name","value":"trig"}]}}""")},
        ${page("p0", "COMPONENT", "," + nameProp("none"), text("Embedded {{ name }}"),
            text("Tip", """{"destinationPageId":"p5"}"""), text("Open", """{"destinationPageId":"p1"}"""))},
        ${page("p1", "MODAL", "," + nameProp("first") + ""","triggerSetting":{"onTrigger":{"name":"shown"}}""",
            text("Hello {{ name }}"),
            text("Next", """{"name":"next","destinationPageId":"p2","payload":[{"name":"name","value":"second","ptype":"STRING"}]}"""),
            text("Link", """{"name":"link","deepLink":"myapp://offer/1"}"""),
            text("Web", """{"name":"web","destinationPageId":"p3"}"""),
            text("Bye", """{"name":"bye","destinationPageId":"p4"}"""))},
        ${page("p2", "MODAL", "," + nameProp("none") + ""","modalNavigationBackButton":{"title":"Go back","visible":true}""",
            text("Page {{ name }}"))},
        ${page("p3", "WEBVIEW_MODAL", ""","webviewUrl":"http://127.0.0.1:9/web"""")},
        ${page("p4", "DISMISSED")},
        ${page("p5", "TOOLTIP")}]}}"""

    /**
     * The !! makes the test fail at once if the JSON does not decode.
     */
    private fun decode(currentPageId: String?) = UIRootBlock.decode(Json.parseToJsonElement(rootJson(currentPageId)))!!

    // The root that Root shows; a test may put another in its place while Root stays composed.
    private val shownRoot = mutableStateOf<UIRootBlock?>(null)

    /**
     * Builds a new client and container on each call and sets the content once; later root changes
     * go through shownRoot, which Root reads inside the composition, so assigning it recomposes
     * with the new root.
     */
    private fun show(currentPageId: String? = "p1", eventBridge: UIBlockEventBridgeViewModel? = null): UIRootBlock {
        val root = decode(currentPageId)
        shownRoot.value = root
        val container = PrivomexClient(
            Config("p", endpoint = Endpoint(cdn = "http://127.0.0.1:9", track = "http://127.0.0.1:9/t")),
            composeRule.activity,
        ).experiment.container
        composeRule.setContent {
            Root(
                container = container, root = shownRoot.value!!,
                onEvent = { events += it }, onDismiss = { dismissed += it },
                onNextTooltip = { tooltips += it }, eventBridge = eventBridge,
            )
        }
        return root
    }

    private fun waitForText(text: String) = composeRule.waitUntil(5_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitForNoText(text: String) = composeRule.waitUntil(5_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun modalPageGoesToNextPageWithPayloadAndBack() {
        show()
        waitForText("Hello first")
        // Only p2 sets modalNavigationBackButton, so while p1 is shown there is no back button.
        composeRule.onNodeWithText("Go back").assertDoesNotExist()
        // Next carries the payload name=second, which replaces p2's own prop value none on the
        // page it opens.
        composeRule.onNodeWithText("Next").performClick()
        waitForText("Page second")
        composeRule.onNodeWithText("Hello first").assertDoesNotExist()
        // The back button pops p2, and p1 shows again with its own name.
        composeRule.onNodeWithText("Go back").performClick()
        waitForText("Hello first")
        composeRule.onNodeWithText("Page second").assertDoesNotExist()
    }

    @Test
    fun anotherRootShowsItsOwnFirstPageInPlaceOfTheOld() {
        show()
        waitForText("Next")
        composeRule.onNodeWithText("Next").performClick()
        waitForText("Page second")
        // Swaps the root while Root stays composed; the new root's currentPageId p0 is shown, and
        // the old root's modal page goes away.
        shownRoot.value = decode("p0")
        waitForText("Embedded none")
        waitForNoText("Page second")
    }

    @Test
    fun triggerPageOpensEmbeddedPageThenTooltip() {
        // With no currentPageId the TRIGGER page fires its onTrigger, which sends "start" and
        // opens p0 with name set to trig by its payload.
        show(currentPageId = null)
        waitForText("Embedded trig")
        assertEquals(listOf("start"), events.map { it.name })
        // Tip targets p5, a TOOLTIP page, which is reported to onNextTooltip by its id.
        composeRule.onNodeWithText("Tip").performClick()
        composeRule.waitUntil(5_000) { tooltips == listOf("p5") }
    }

    @Test
    fun deepLinkStartsActionView() {
        show()
        waitForText("Link")
        composeRule.onNodeWithText("Link").performClick()
        // Lets the click handler run before the started intent is read from the shadow activity.
        composeRule.waitForIdle()
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("myapp://offer/1", intent.dataString)
    }

    /**
     * Depth-first search of a view tree for the first WebView; null when there is none.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    @Test
    fun webviewDialogOpensOnUrlPostsEventsAndCloses() {
        show()
        waitForText("Web")
        composeRule.onNodeWithText("Web").performClick()
        // Close is the dialog's button text, so once it shows, the webview dialog is up.
        waitForText("Close")
        // The webview lives in a dialog window, not in the Compose tree, so it is found from the
        // latest dialog's decor view.
        val webView = findWebView(ShadowDialog.getLatestDialog().window!!.decorView)!!
        assertEquals("http://127.0.0.1:9/web", shadowOf(webView).lastLoadedUrl)

        // A message the page posts reaches onEvent and navigates like a block event.
        val bridge = shadowOf(webView).getJavascriptInterface("privomex")
        // Calls the JavaScript interface as a page script would, by reflection on its
        // postMessage(String), with the same JSON a block event uses.
        bridge.javaClass.getMethod("postMessage", String::class.java)
            .invoke(bridge, """{"name":"fromWeb","destinationPageId":"p2"}""")
        // p2 is opened without a payload here, so it shows its own default name, none.
        waitForText("Page none")
        assertEquals("fromWeb", events.last().name)

        composeRule.onNodeWithText("Close").performClick()
        waitForNoText("Close")
    }

    @Test
    fun dismissPageAndBackPressCallOnDismiss() {
        val root = show()
        waitForText("Bye")
        composeRule.onNodeWithText("Bye").performClick()
        // p4 is a DISMISSED page, so going to it calls onDismiss with the shown root.
        composeRule.waitUntil(5_000) { dismissed == listOf(root) }

        // Back press hides the sheet, clears it and dismisses the root.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        waitForNoText("Hello first")
        // The back press dismisses that same root a second time.
        assertEquals(listOf(root, root), dismissed)
    }

    @Test
    fun everyEventReachesOnEventWithNameAndPayload() {
        val bridge = UIBlockEventBridgeViewModel()
        show(eventBridge = bridge)
        // The modal page's own trigger fires when it is pushed.
        composeRule.waitUntil(5_000) { events.any { it.name == "shown" } }
        composeRule.onNodeWithText("Next").performClick()
        waitForText("Page second")
        // The Event fields are name, deep link and payload; the click has no deep link and carries
        // its typed payload property.
        assertEquals(
            Event("next", null, listOf(EventProperty("name", "second", EventPropertyType.STRING))),
            events.last(),
        )

        // An app event through the bridge reaches the current page, then onEvent, and navigates.
        composeRule.waitForIdle()
        bridge.dispatch(UIBlockEventDispatcher(name = "app", deepLink = "myapp://x"))
        composeRule.waitUntil(5_000) { events.last().name == "app" }
        // "shown" appears once, so pushing p1 fires its trigger only once.
        assertEquals(listOf("shown", "next", "app"), events.map { it.name })
        assertEquals("myapp://x", shadowOf(composeRule.activity).nextStartedActivity.dataString)
    }

    @Test
    fun bridgeEventReachesOnlyThePageThatIsCurrentNow() {
        val bridge = UIBlockEventBridgeViewModel()
        show(currentPageId = "p0", eventBridge = bridge)
        waitForText("Embedded none")
        // The embedded page stays composed under the modal page it opens, which is current now.
        composeRule.onNodeWithText("Open").performClick()
        waitForText("Hello first")
        // Lets the composition settle so the modal page is the current page before the event is
        // sent.
        composeRule.waitForIdle()
        bridge.dispatch(UIBlockEventDispatcher(name = "app"))
        composeRule.waitUntil(5_000) { events.any { it.name == "app" } }
        // Idling again gives any second delivery time to arrive before the count is checked.
        composeRule.waitForIdle()
        assertEquals(1, events.count { it.name == "app" })
    }
}
