/*
 * The example app: one screen that embeds the SDK as an app would. It builds a PrivomexClient whose CDN
 * and track endpoints point at the server named by the "server" extra (the stand-in, stubs/CdnStub.java,
 * on this machine), shows the "title" of the remote config experiment "banner", and has a Buy button
 * that dispatches the event "buy", which a POPUP experiment on the CDN is triggered by.
 */
package io.privomex.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.privomex.sdk.Config
import io.privomex.sdk.Endpoint
import io.privomex.sdk.PrivomexClient
import io.privomex.sdk.PrivomexEvent
import io.privomex.sdk.PrivomexProvider
import io.privomex.sdk.remoteconfig.RemoteConfigLoadingState
import io.privomex.sdk.remoteconfig.RemoteConfigView

class ExampleActivity : ComponentActivity() {
    private lateinit var client: PrivomexClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val server = intent.getStringExtra(EXTRA_SERVER) ?: "http://127.0.0.1:8787"
        client = PrivomexClient(Config("demo", endpoint = Endpoint(cdn = server, track = "$server/track")), this)
        setContent {
            PrivomexProvider(client) {
                Column(Modifier.padding(16.dp)) {
                    RemoteConfigView(client.experiment.container, "banner") { state ->
                        Text(
                            when (state) {
                                is RemoteConfigLoadingState.Loading -> LOADING
                                is RemoteConfigLoadingState.Completed -> state.variant.get("title") ?: "(no title)"
                                is RemoteConfigLoadingState.NotFound -> "(no banner)"
                                is RemoteConfigLoadingState.Failed -> "(banner failed)"
                            }
                        )
                    }
                    Button(onClick = { client.experiment.dispatch(PrivomexEvent("buy")) }) { Text("Buy") }
                }
            }
        }
    }

    override fun onDestroy() {
        client.close()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_SERVER = "server"
        const val LOADING = "Loading…"
    }
}
