/*
 * The variant of a remote config experiment chosen for this user. get reads the value of the
 * variant's config with that key; GetAsView fetches the component that a COMPONENT value names and
 * shows it with Root.
 */
package io.privomex.sdk.remoteconfig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import io.privomex.sdk.component.Root
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.ExperimentVariant
import io.privomex.sdk.schema.UIRootBlock
import io.privomex.sdk.schema.VariantConfigKind
import kotlinx.coroutines.DelicateCoroutinesApi

class RemoteConfigVariant internal constructor(
    private val container: Container,
    val experimentId: String,
    private val variant: ExperimentVariant,
) {
    val variantId: String? = variant.id

    fun get(key: String): String? = variant.configs?.firstOrNull { it.key == key }?.value

    @OptIn(DelicateCoroutinesApi::class)
    @Composable
    fun GetAsView(key: String, modifier: Modifier = Modifier) {
        val componentId = variant.configs
            ?.firstOrNull { it.key == key && it.kind == VariantConfigKind.COMPONENT }?.value ?: return
        var root by remember(componentId) { mutableStateOf<UIRootBlock?>(null) }
        LaunchedEffect(componentId) {
            root = container.fetchComponent(componentId).getOrNull()
        }
        root?.let { Root(modifier = modifier, container = container, root = it) }
    }
}
