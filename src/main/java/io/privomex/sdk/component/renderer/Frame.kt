/*
 * Turns a block's FrameData into a modifier: size, shadow, background, border and the per-corner
 * radius (through BorderRadius, a corner without its own radius takes borderRadius), then the
 * block's onClick, then the padding inside. Sizes are dp; colours have channels from 0 to 1.
 */
package io.privomex.sdk.component.renderer

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.AbsoluteRoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.dp
import io.privomex.sdk.schema.BoxShadow
import io.privomex.sdk.schema.Color
import io.privomex.sdk.schema.FrameData
import io.privomex.sdk.schema.UIBlockEventDispatcher

/**
 * Missing channels fall back to red, green and blue 0 and alpha 1, so a Color with no channels set
 * is opaque black.
 */
internal fun Color.toColor() =
    androidx.compose.ui.graphics.Color(red ?: 0f, green ?: 0f, blue ?: 0f, alpha ?: 1f)

/**
 * Each corner takes its own radius when set and borderRadius otherwise. For example, borderRadius
 * 12 with borderTopLeftRadius 0 gives top-left 0 and the other three corners 12.
 */
internal fun FrameData.borderRadius(): BorderRadius {
    val all = (borderRadius ?: 0).toFloat()
    return BorderRadius(
        topLeft = borderTopLeftRadius?.toFloat() ?: all,
        topRight = borderTopRightRadius?.toFloat() ?: all,
        bottomRight = borderBottomRightRadius?.toFloat() ?: all,
        bottomLeft = borderBottomLeftRadius?.toFloat() ?: all,
    )
}

@Composable
internal fun Modifier.frame(frame: FrameData?, onClick: UIBlockEventDispatcher? = null): Modifier {
    // Without a frame, only the click is applied: no size, shadow, background, border, clip or
    // padding.
    if (frame == null) return blockClick(onClick)
    val radius = frame.borderRadius()
    // AbsoluteRoundedCornerShape keeps each corner where it is named, so corners do not swap in
    // right-to-left layouts.
    val shape = AbsoluteRoundedCornerShape(radius.topLeft.dp, radius.topRight.dp, radius.bottomRight.dp, radius.bottomLeft.dp)
    // Clipping happens only when some corner is rounded, so a block with all radii 0 is not
    // clipped.
    val rounded = radius != BorderRadius(0f, 0f, 0f, 0f)
    // Shadow, background and border come before the clip in the chain, so the clip does not cut
    // them; it affects only the click area, the padding and the content. The click also sits
    // outside the padding, so the padded area is tappable.
    return this
        .then(frame.width?.let { Modifier.width(it.dp) } ?: Modifier)
        .then(frame.height?.let { Modifier.height(it.dp) } ?: Modifier)
        .then(frame.shadow?.let { Modifier.boxShadow(it, shape) } ?: Modifier)
        .then(frame.background?.let { Modifier.background(it.toColor(), shape) } ?: Modifier)
        .then(frame.borderWidth?.takeIf { it > 0 }?.let {
            // A border is drawn only when its width is above 0; a missing borderColor gives black.
            Modifier.border(it.dp, frame.borderColor?.toColor() ?: androidx.compose.ui.graphics.Color.Black, shape)
        } ?: Modifier)
        .then(if (rounded) Modifier.clip(shape) else Modifier)
        .blockClick(onClick)
        .absolutePadding(
            (frame.paddingLeft ?: 0).dp, (frame.paddingTop ?: 0).dp,
            (frame.paddingRight ?: 0).dp, (frame.paddingBottom ?: 0).dp,
        )
}

/** The shape, blurred by radius, in the shadow's colour, moved by its offset, behind the block. */
private fun Modifier.boxShadow(shadow: BoxShadow, shape: Shape) = drawBehind {
    // The outline is built at each draw from the current size and layout direction, so the shadow
    // follows size changes.
    val outline = shape.createOutline(size, layoutDirection, this)
    val dx = (shadow.offsetX ?: 0).dp.toPx()
    val dy = (shadow.offsetY ?: 0).dp.toPx()
    val blur = (shadow.radius ?: 0).dp.toPx()
    val paint = Paint().apply { color = shadow.color?.toColor() ?: androidx.compose.ui.graphics.Color.Black }
    // The framework blur filter needs a radius above 0, so a radius of 0 draws a sharp-edged copy
    // of the shape instead.
    if (blur > 0) paint.asFrameworkPaint().maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
    drawIntoCanvas { canvas ->
        canvas.translate(dx, dy)
        canvas.drawOutline(outline, paint)
        // Translating back undoes the offset, so later drawing on the same canvas is not shifted.
        canvas.translate(-dx, -dy)
    }
}
