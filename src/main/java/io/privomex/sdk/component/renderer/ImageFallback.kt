/*
 * Pairs a blurhash string with an integer width and height.
 */
package io.privomex.sdk.component.renderer

data class ImageFallback(val blurhash: String, val width: Int, val height: Int)
