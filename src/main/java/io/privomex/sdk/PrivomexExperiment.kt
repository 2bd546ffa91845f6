/*
 * SKELETON (issue 7 replaces it): the client's experiments, popups and remote configs.
 */
package io.privomex.sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.compose.runtime.Composable
import io.privomex.sdk.data.Container
import io.privomex.sdk.data.user.PrivomexUser
import io.privomex.sdk.remoteconfig.RemoteConfig

class PrivomexExperiment(
    private val config: Config,
    user: PrivomexUser,
    db: SQLiteDatabase,
    context: Context,
) {
    val container: Container = Container(config, user, db)

    fun dispatch(event: PrivomexEvent) {}

    fun record(throwable: Throwable) {}

    fun remoteConfig(experimentId: String): RemoteConfig = RemoteConfig(container, experimentId)

    @Composable
    fun Overlay() {}
}
