/*
 * Tests the remote-config API against a TestCdn under Robolectric, using a Compose rule for the
 * view tests. Each test first registers experiments and components on the cdn, then reads them
 * through the client, which is built lazily from the cdn's config. close() in @After shuts the
 * client and then the cdn. One test fetches a variant directly. One renders RemoteConfigView for a
 * served, an absent and an unreachable experiment and records each view's sequence of states. One
 * renders a COMPONENT value with GetAsView.
 */
package io.privomex.sdk.remoteconfig

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import io.privomex.sdk.PrivomexClient
import io.privomex.sdk.TestCdn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @get:Rule
    val composeRule = createComposeRule()
    private val cdn = TestCdn()
    private val client by lazy { PrivomexClient(cdn.config(), ApplicationProvider.getApplicationContext<Context>()) }

    @After
    fun close() {
        client.close()
        cdn.close()
    }

    /**
     * Polls the semantics tree until at least one node shows exactly this text, and fails the test
     * if none appears within 10,000 ms.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun fetchGivesTheServedVariant() {
        cdn.experiment("banner", "CONFIG", """{"key":"title","kind":"STRING","value":"Summer sale"}""")
        // fetch is suspending, so runBlocking waits for it; getOrThrow rethrows a failed Result,
        // so a fetch error fails the test here rather than at the assertions.
        val variant = runBlocking { client.experiment.remoteConfig("banner").fetch() }.getOrThrow()
        assertEquals("Summer sale", variant.get("title"))
        assertEquals("banner-v", variant.variantId)
    }

    @Test
    fun viewGoesFromLoadingToItsEndState() {
        cdn.experiment("banner", "CONFIG", """{"key":"title","kind":"STRING","value":"Summer sale"}""")
        // A second client whose config differs only in its cdn URL, which points at a local port
        // the test expects to fail, so its view must end in Failed.
        val down = PrivomexClient(cdn.config().copy(endpoint = cdn.config().endpoint.copy(cdn = "http://127.0.0.1:9")),
            ApplicationProvider.getApplicationContext<Context>())
        val states = mutableMapOf<String, MutableList<String>>()
        composeRule.setContent {
            listOf("banner" to client, "missing" to client, "down" to down).forEach { (id, c) ->
                RemoteConfigView(c.experiment.container, id) { state ->
                    val name = state::class.simpleName!!
                    // Stores one entry per run of identical states, because the content lambda can
                    // run again with the same state on recomposition; Loading, Loading, Completed
                    // is stored as [Loading, Completed].
                    states.getOrPut(id) { mutableListOf() }.let { if (it.lastOrNull() != name) it += name }
                    // Completed shows the variant's title, and every other state shows its class
                    // name, which is what the waitForText calls below match.
                    Text("$id: " + ((state as? RemoteConfigLoadingState.Completed)?.variant?.get("title") ?: name))
                }
            }
        }
        waitForText("banner: Summer sale")
        waitForText("missing: NotFound")
        waitForText("down: Failed")
        assertEquals(listOf("Loading", "Completed"), states["banner"])
        assertEquals(listOf("Loading", "NotFound"), states["missing"])
        assertEquals(listOf("Loading", "Failed"), states["down"])
        down.close()
    }

    @Test
    fun getAsViewShowsTheComponent() {
        cdn.experiment("screen", "CONFIG", """{"key":"body","kind":"COMPONENT","value":"welcome"}""")
        cdn.component("welcome", "Welcome aboard")
        val variant = runBlocking { client.experiment.remoteConfig("screen").fetch() }.getOrThrow()
        // body is a COMPONENT entry whose value names the welcome component registered above, so
        // GetAsView is expected to render that component's text.
        composeRule.setContent { variant.GetAsView("body") }
        waitForText("Welcome aboard")
    }
}
