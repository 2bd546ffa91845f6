/*
 * Draws a UISwitchInputBlock: a switch that starts at value (off when unset), keeps its state as a
 * boolean under key in the page form, and shows checkedColor as its track when on.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UISwitchInputBlock
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

@Composable
internal fun Switch(block: UISwitchInputBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val (value, setValue) = formValue(data?.key, data?.value?.let { JsonPrimitive(it) })
    androidx.compose.material3.Switch(
        checked = (value as? JsonPrimitive)?.booleanOrNull ?: false,
        onCheckedChange = { setValue(JsonPrimitive(it)) },
        modifier = modifier,
        colors = data?.checkedColor?.let { SwitchDefaults.colors(checkedTrackColor = it.toColor()) } ?: SwitchDefaults.colors(),
    )
}
