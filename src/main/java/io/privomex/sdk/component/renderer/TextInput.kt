/*
 * Draws a UITextInputBlock: a text field that starts at value, keeps its text under key in the
 * page form, shows placeholder while empty, and uses the block's text style, keyboard type,
 * autocorrect and secure (masked) settings inside its frame. While its text is not empty and does
 * not match regex as a whole, errorMessage.title shows under it.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import io.privomex.sdk.schema.UITextInputBlock
import io.privomex.sdk.schema.UITextInputKeyboardType
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

@Composable
internal fun TextInput(block: UITextInputBlock, modifier: Modifier = Modifier) {
    val data = block.data
    // The starting value is the block's value wrapped as a JSON string; formValue stores it under
    // key and returns the current form entry.
    val (value, setValue) = formValue(data?.key, data?.value?.let { JsonPrimitive(it) })
    // A missing entry, or one that is not a primitive, shows as empty text.
    val text = (value as? JsonPrimitive)?.contentOrNull ?: ""
    val style = textStyle(data?.size, data?.color, data?.design, data?.weight, data?.textAlign)
    // The check needs a full match and is skipped for empty text. With regex \d{3}, "12" shows the
    // error while "123" and "" do not. Without a regex there is never an error.
    val error = data?.regex?.let { text.isNotEmpty() && !Regex(it).matches(text) } ?: false
    Column(modifier) {
        // singleLine keeps the field to one line, so Enter does not insert line breaks into the
        // stored value.
        BasicTextField(
            value = text,
            onValueChange = { setValue(JsonPrimitive(it)) },
            modifier = Modifier.frame(data?.frame),
            textStyle = style,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = when (data?.keyboardType) {
                    // An explicit keyboardType wins over secure. The Password keyboard is picked
                    // only when keyboardType is unset or another value, yet masking still follows
                    // secure alone.
                    UITextInputKeyboardType.ASCII -> KeyboardType.Ascii
                    UITextInputKeyboardType.EMAIL -> KeyboardType.Email
                    UITextInputKeyboardType.DECIMAL -> KeyboardType.Decimal
                    UITextInputKeyboardType.NUMBER -> KeyboardType.Number
                    UITextInputKeyboardType.URI -> KeyboardType.Uri
                    else -> if (data?.secure == true) KeyboardType.Password else KeyboardType.Text
                },
                autoCorrectEnabled = data?.autocorrect,
            ),
            visualTransformation = if (data?.secure == true) PasswordVisualTransformation() else VisualTransformation.None,
            decorationBox = { field ->
                Box {
                    // The placeholder is drawn first in the Box, so the field draws over it; it
                    // shows only while the text is empty.
                    if (text.isEmpty() && data?.placeholder != null) {
                        androidx.compose.material3.Text(data.placeholder, Modifier.alpha(0.5f), style = style)
                    }
                    // The decoration box must call field() exactly once, or the editable text is
                    // not shown.
                    field()
                }
            },
        )
        // The error sits below the field in the Column and shows an empty line when errorMessage
        // has no title.
        if (error) {
            androidx.compose.material3.Text(
                data?.errorMessage?.title ?: "",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
