/*
 * Draws a UIMultiSelectInputBlock: the chosen options' labels (or the placeholder) in the block's
 * text style inside its frame; a tap opens the options, each tap on one adds or removes its value
 * in the list kept under key in the page form. The block's values are chosen at first.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.privomex.sdk.schema.UIMultiSelectInputBlock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

@Composable
internal fun MultiSelect(block: UIMultiSelectInputBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val (value, setValue) = formValue(data?.key, data?.value?.let { values -> JsonArray(values.map { JsonPrimitive(it) }) })
    val chosen = (value as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()
    SelectField(
        options = data?.options.orEmpty(),
        chosen = { it in chosen },
        onChoose = { option ->
            val next = if (option in chosen) chosen - option else chosen + option
            setValue(JsonArray(next.mapNotNull { it?.let(::JsonPrimitive) }))
        },
        multiple = true,
        placeholder = data?.placeholder,
        style = textStyle(data?.size, data?.color, data?.design, data?.weight, data?.textAlign),
        frame = data?.frame,
        modifier = modifier,
    )
}
