/*
 * The text style of text blocks and inputs: size in sp, colour, design as the font family, weight
 * (ULTRA_LIGHT the lightest, 100, up to BLACK, 900) and alignment. Unset fields keep the defaults.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import io.privomex.sdk.schema.Color
import io.privomex.sdk.schema.FontDesign
import io.privomex.sdk.schema.FontWeight
import io.privomex.sdk.schema.TextAlign
import androidx.compose.ui.text.font.FontWeight as ComposeFontWeight
import androidx.compose.ui.text.style.TextAlign as ComposeTextAlign

/**
 * align defaults to null so callers such as Text can omit it, which yields
 * ComposeTextAlign.Unspecified. size is read as sp, so 16 becomes 16.sp and scales with the user's
 * font-size setting.
 */
internal fun textStyle(
    size: Int?,
    color: Color?,
    design: FontDesign?,
    weight: FontWeight?,
    align: TextAlign? = null,
) = TextStyle(
    color = color?.toColor() ?: androidx.compose.ui.graphics.Color.Unspecified,
    fontSize = size?.sp ?: TextUnit.Unspecified,
    fontFamily = when (design) {
        FontDesign.MONOSPACE -> FontFamily.Monospace
        FontDesign.SERIF -> FontFamily.Serif
        // ROUNDED has no rounded family here and falls back to the plain sans-serif family.
        FontDesign.ROUNDED -> FontFamily.SansSerif
        FontDesign.DEFAULT -> FontFamily.Default
        else -> null
    },
    fontWeight = when (weight) {
        // Each step of the enum adds 100 to the weight; for example SEMI_BOLD gives W600 and BOLD
        // gives W700.
        FontWeight.ULTRA_LIGHT -> ComposeFontWeight.W100
        FontWeight.THIN -> ComposeFontWeight.W200
        FontWeight.LIGHT -> ComposeFontWeight.W300
        FontWeight.REGULAR -> ComposeFontWeight.W400
        FontWeight.MEDIUM -> ComposeFontWeight.W500
        FontWeight.SEMI_BOLD -> ComposeFontWeight.W600
        FontWeight.BOLD -> ComposeFontWeight.W700
        FontWeight.HEAVY -> ComposeFontWeight.W800
        FontWeight.BLACK -> ComposeFontWeight.W900
        else -> null
    },
    textAlign = when (align) {
        TextAlign.LEFT -> ComposeTextAlign.Left
        TextAlign.CENTER -> ComposeTextAlign.Center
        TextAlign.RIGHT -> ComposeTextAlign.Right
        // NATURAL maps to Start, which follows layout direction (left in left-to-right text, right
        // in right-to-left), while LEFT and RIGHT stay absolute.
        TextAlign.NATURAL -> ComposeTextAlign.Start
        else -> ComposeTextAlign.Unspecified
    },
)
