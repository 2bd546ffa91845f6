/*
 * SKELETON (issue 3 replaces it): the client's link to the CDN, the track endpoint and the database.
 */
package io.privomex.sdk.data

import android.database.sqlite.SQLiteDatabase
import io.privomex.sdk.Config
import io.privomex.sdk.Event
import io.privomex.sdk.data.user.PrivomexUser
import io.privomex.sdk.schema.ApiHttpRequest
import io.privomex.sdk.schema.ExperimentVariant
import io.privomex.sdk.schema.UIRootBlock
import kotlinx.serialization.json.JsonElement

class Container internal constructor(
    private val config: Config,
    private val user: PrivomexUser,
    private val db: SQLiteDatabase,
    private val onTrigger: (String) -> Unit = {},
) {
    fun handleEvent(e: Event) {
        e.name?.let(onTrigger)
    }

    suspend fun fetchRemoteConfig(experimentId: String): Result<ExperimentVariant> =
        Result.failure(NotFoundException(experimentId))

    suspend fun sendHttpRequest(req: ApiHttpRequest, data: JsonElement?): Result<JsonElement> =
        Result.failure(NotImplementedError())

    /** The chosen POPUP experiment triggered by eventName: its id and its variant's component. */
    internal suspend fun fetchPopup(eventName: String): Result<Pair<String, UIRootBlock>> =
        Result.failure(NotFoundException(eventName))

    internal suspend fun fetchComponent(componentId: String): Result<UIRootBlock> =
        Result.failure(NotFoundException(componentId))

    /** Records that the experiment's popup was shown now, for its frequency. */
    internal fun recordShown(experimentId: String) {}
}
