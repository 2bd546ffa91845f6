/*
 * Holds one corner radius per corner, ordered clockwise from top left.
 */
package io.privomex.sdk.component.renderer

internal data class BorderRadius(
    val topLeft: Float,
    val topRight: Float,
    val bottomRight: Float,
    val bottomLeft: Float,
)
