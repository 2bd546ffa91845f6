/*
 * Drives a PrivomexClient against a TestCdn, which serves experiments, components and plain files
 * from memory on a local port and keeps every POST body in cdn.posts. Each test first sets what
 * the CDN serves, then builds a client from cdn.config() and composes it in an activity. Fetches
 * and track calls finish off the test thread, so the test waits on the semantics tree or on
 * cdn.posts. Every test closes its own client, and close() stops the server after each test.
 */
package io.privomex.sdk

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import io.privomex.sdk.component.Root
import io.privomex.sdk.component.bridge.UIBlockEventBridgeViewModel
import io.privomex.sdk.schema.ApiHttpRequest
import io.privomex.sdk.schema.ApiHttpRequestMethod
import io.privomex.sdk.schema.UIBlockEventDispatcher
import io.privomex.sdk.schema.UIRootBlock
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClientTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()
    /**
     * A new server on a random port for each test; url and every config built here use that port.
     */
    private val cdn = TestCdn()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun close() = cdn.close()

    /**
     * Polls for up to ten seconds until some node shows exactly this text, for text that only
     * appears after an HTTP fetch.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun providerShowsTheAppAndGivesItTheClient() {
        val client = PrivomexClient(cdn.config(), context)
        var seen: PrivomexClient? = null
        composeRule.setContent {
            PrivomexProvider(client) {
                // Captured during composition so the test can check that PrivomexProvider hands
                // its content the very same client instance.
                seen = Privomex.client
                Text("App content")
            }
        }
        composeRule.onNodeWithText("App content").assertExists()
        assertSame(client, seen)
        client.close()
    }

    @Test
    fun eventsShowTheirPopupsAndDismissingRemovesThem() {
        // The first popup is found through trigger "buy"; its component "one" has a button that
        // sends "more", which is the second popup's trigger.
        cdn.experiment("first", "POPUP", """{"key":"c","kind":"COMPONENT","value":"one"}""", trigger = "buy")
        cdn.experiment("second", "POPUP", """{"key":"c","kind":"COMPONENT","value":"two"}""", trigger = "more")
        cdn.component("one", "First popup", click = "more")
        cdn.component("two", "Second popup")
        val events = mutableListOf<String?>()
        val client = PrivomexClient(cdn.config(onEvent = { events += it.name }), context)
        composeRule.setContent { PrivomexProvider(client) { Text("App content") } }

        // No trigger file is served for "nothing", so the CDN answers 404 and no popup should come
        // of it.
        client.experiment.dispatch(PrivomexEvent("nothing"))
        client.experiment.dispatch(PrivomexEvent("buy"))
        waitForText("First popup")
        composeRule.onNodeWithText("Go more").performClick()
        waitForText("Second popup")
        // By this assertion only the button click reaches onEvent; the two dispatch calls above do
        // not.
        assertEquals(listOf("more"), events)

        // Back press has to run on the UI thread, and it should close only the top popup, leaving
        // the first one shown.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Second popup").fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("First popup").assertExists()
        client.close()
    }

    @Test
    fun uncaughtExceptionIsTrackedThenPassedOn() {
        val passedOn = mutableListOf<Throwable>()
        val earlier = Thread.getDefaultUncaughtExceptionHandler()
        // Installed before the client is built, so the client's crash handling has this recording
        // handler to pass the exception on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
        try {
            val client = PrivomexClient(cdn.config(trackCrashes = true), context)
            val crash = IllegalStateException("boom")
            // Calls whatever handler is the default now; with trackCrashes on it is expected to
            // post the crash to the track endpoint and hand it to the recording handler.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertEquals(listOf(crash), passedOn)
            composeRule.waitUntil(10_000) { cdn.posts.isNotEmpty() }
            val event = Json.parseToJsonElement(cdn.posts.single()).toString()
            assertTrue(event, "N_ERROR_RECORD" in event && "boom" in event)
            client.close()
        } finally {
            // Restores the process-wide handler so later tests see the one they started with.
            Thread.setDefaultUncaughtExceptionHandler(earlier)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun bridgeEventFromTheAppReachesTheCurrentPage() {
        // The page's own request answers after the page first shows; the app's event sends that answer on.
        cdn.files["/code"] = """{"code":"X7"}"""
        val root = UIRootBlock.decode(Json.parseToJsonElement("""{"__typename":"UIRootBlock","id":"one","data":{"pages":[
            {"__typename":"UIPageBlock","id":"p","data":{"kind":"MODAL","httpRequest":{"url":"${cdn.url}/code"},
            "renderAs":{"__typename":"UITextBlock","data":{"value":"Bridge page {{ data.code }}"}}}}]}}"""))!!
        val events = mutableListOf<String?>()
        val client = PrivomexClient(cdn.config(), context)
        val bridge = UIBlockEventBridgeViewModel()
        composeRule.setContent {
            Root(container = client.experiment.container, root = root, onEvent = { events += it.name }, eventBridge = bridge)
        }
        // The page text is filled from the /code answer, so seeing it also shows that the page's
        // own request has finished.
        waitForText("Bridge page X7")
        // The echo body is a template over the current page data, so the POST should carry the
        // fetched code as its whole body.
        val echo = ApiHttpRequest("${cdn.url}/echo", ApiHttpRequestMethod.POST, body = "{{ data.code }}")
        bridge.dispatch(UIBlockEventDispatcher(name = "from-app", httpRequest = echo))
        // The event is handed on from the main looper once the request ends, so each look idles it.
        composeRule.waitUntil(10_000) { composeRule.waitForIdle(); events == listOf("from-app") }
        assertTrue(cdn.posts.toString(), "X7" in cdn.posts)
        client.close()
    }
}
