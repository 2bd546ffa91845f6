/*
 * SKELETON (issue 4 replaces it): the variant of a remote config experiment chosen for this user.
 */
package io.privomex.sdk.remoteconfig

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.ExperimentVariant

class RemoteConfigVariant internal constructor(
    private val container: Container,
    val experimentId: String,
    private val variant: ExperimentVariant,
) {
    val variantId: String? = variant.id

    fun get(key: String): String? = null

    @Composable
    fun GetAsView(key: String, modifier: Modifier = Modifier) {}
}
