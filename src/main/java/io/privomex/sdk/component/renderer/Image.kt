/*
 * Draws a UIImageBlock: its src, filled from the page data by the template, is fetched with
 * java.net and decoded with BitmapFactory off the main thread, then drawn in its frame, fitted
 * whole (FIT, the default) or filling the frame and cropped (FILL). Until then, or when loading
 * fails, the frame stays empty. A click dispatches onClick.
 */
package io.privomex.sdk.component.renderer

import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import io.privomex.sdk.schema.ImageContentMode
import io.privomex.sdk.schema.UIImageBlock
import io.privomex.sdk.template.compile
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
internal fun Image(block: UIImageBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val src = compile(data?.src ?: "", blockData())
    val bitmap by produceState<ImageBitmap?>(null, src) {
        value = withContext(Dispatchers.IO) {
            runCatching { URL(src).openStream().use { BitmapFactory.decodeStream(it) }?.asImageBitmap() }.getOrNull()
        }
    }
    val mod = modifier.frame(data?.frame, data?.onClick)
    val image = bitmap
    if (image == null) {
        Box(mod)
    } else {
        androidx.compose.foundation.Image(
            bitmap = image,
            contentDescription = null,
            modifier = mod,
            contentScale = if (data?.contentMode == ImageContentMode.FILL) ContentScale.Crop else ContentScale.Fit,
        )
    }
}
