/*
 * Runs the client's experiments. The container stores and tracks each handled event, and each
 * event name triggers popups: the chosen POPUP experiment's component is fetched and kept in the
 * list that Overlay shows, one Root each, until it is dismissed. record turns a throwable into an
 * N_ERROR_RECORD event, and remoteConfig reads a CONFIG experiment.
 */
package io.privomex.sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import io.privomex.sdk.component.Root
import io.privomex.sdk.data.Container
import io.privomex.sdk.data.user.PrivomexUser
import io.privomex.sdk.remoteconfig.RemoteConfig
import io.privomex.sdk.schema.TriggerEventNameDefs
import io.privomex.sdk.schema.UIRootBlock
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
class PrivomexExperiment(
    private val config: Config,
    user: PrivomexUser,
    db: SQLiteDatabase,
    context: Context,
) {
    private val popups = mutableStateListOf<UIRootBlock>()

    val container: Container = Container(config, user, db) { name ->
        GlobalScope.launch(Dispatchers.Main) {
            container.fetchPopup(name).onSuccess { (experimentId, root) ->
                popups.add(root)
                container.recordShown(experimentId)
            }
        }
    }

    fun dispatch(event: PrivomexEvent) {
        container.handleEvent(Event(name = event.name, deepLink = null, payload = null))
    }

    fun record(throwable: Throwable) {
        container.handleEvent(
            Event(
                name = TriggerEventNameDefs.N_ERROR_RECORD.name,
                deepLink = null,
                payload = listOf(EventProperty("message", throwable.stackTraceToString(), EventPropertyType.STRING)),
            )
        )
    }

    fun remoteConfig(experimentId: String): RemoteConfig = RemoteConfig(container, experimentId)

    @Composable
    fun Overlay() {
        popups.forEach { root ->
            key(root) {
                Root(container = container, root = root, onEvent = config.onEvent ?: {}, onDismiss = { popups.remove(it) })
            }
        }
    }
}
