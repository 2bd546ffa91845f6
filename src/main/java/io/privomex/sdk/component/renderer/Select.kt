/*
 * Draws a UISelectInputBlock: the chosen option's label (or the placeholder) in the block's text
 * style inside its frame; a tap opens the options, and choosing one keeps its value under key in
 * the page form. The block's value is chosen at first. SelectField is shared with MultiSelect.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import io.privomex.sdk.schema.FrameData
import io.privomex.sdk.schema.UISelectInputBlock
import io.privomex.sdk.schema.UISelectInputOption
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

@Composable
internal fun Select(block: UISelectInputBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val (value, setValue) = formValue(data?.key, data?.value?.let { JsonPrimitive(it) })
    val chosen = (value as? JsonPrimitive)?.contentOrNull
    SelectField(
        options = data?.options.orEmpty(),
        chosen = { it == chosen },
        onChoose = { setValue(JsonPrimitive(it)) },
        multiple = false,
        placeholder = data?.placeholder,
        style = textStyle(data?.size, data?.color, data?.design, data?.weight, data?.textAlign),
        frame = data?.frame,
        modifier = modifier,
    )
}

/** The chosen options' labels, comma-separated, and a menu of the options; multiple keeps it open and checks them. */
@Composable
internal fun SelectField(
    options: List<UISelectInputOption>,
    chosen: (String?) -> Boolean,
    onChoose: (String?) -> Unit,
    multiple: Boolean,
    placeholder: String?,
    style: TextStyle,
    frame: FrameData?,
    modifier: Modifier,
) {
    var expanded by remember { mutableStateOf(false) }
    val label = options.filter { chosen(it.value) }.joinToString(", ") { it.label ?: it.value ?: "" }
    Box(modifier) {
        Box(Modifier.frame(frame).clickable { expanded = true }) {
            if (label.isEmpty()) {
                androidx.compose.material3.Text(placeholder ?: "", Modifier.alpha(0.5f), style = style)
            } else {
                androidx.compose.material3.Text(label, style = style)
            }
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { androidx.compose.material3.Text(option.label ?: option.value ?: "") },
                    onClick = {
                        onChoose(option.value)
                        if (!multiple) expanded = false
                    },
                    leadingIcon = if (multiple) ({ Checkbox(checked = chosen(option.value), onCheckedChange = null) }) else null,
                )
            }
        }
    }
}
