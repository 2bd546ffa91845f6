/*
 * Runs the example app under Robolectric and prints what its screen shows (the texts of the semantics
 * tree, popups included) before and after the Buy button. Not a test: it needs the stand-in running, so
 * `mvn test` compiles it but does not run it (its name matches none of surefire's test patterns).
 * `bash example/run` starts the stand-in and runs it with -Dtest=ExampleRun -Dprivomex.example.server=<url>.
 */
package io.privomex.example

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun run() {
        val server = System.getProperty("privomex.example.server", "http://127.0.0.1:8787")
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExampleActivity::class.java)
            .putExtra(ExampleActivity.EXTRA_SERVER, server)
        ActivityScenario.launch<ExampleActivity>(intent).use {
            waitFor { ExampleActivity.LOADING !in screen() }
            show("before the button")
            val before = screen()
            composeRule.onNodeWithText("Buy").performClick()
            waitFor { screen() != before }
            show("after the button")
        }
    }

    private fun screen(): List<String> =
        composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes(atLeastOneRootRequired = false)
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    private fun waitFor(condition: () -> Boolean) {
        try {
            composeRule.waitUntil(timeoutMillis = 10_000, condition = condition)
        } catch (e: ComposeTimeoutException) {
            println("(no change within 10 s)")
        }
    }

    private fun show(title: String) {
        println("=== screen $title ===")
        screen().forEach { println("  $it") }
    }
}
