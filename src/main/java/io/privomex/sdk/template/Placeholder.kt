package io.privomex.sdk.template

/** A template placeholder: a data path and the formatter applied to it. */
private data class Placeholder(val path: String, val formatter: String)
