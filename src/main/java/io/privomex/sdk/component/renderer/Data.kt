/*
 * The page data as blocks see it, and the rules that rest on it. Inside a collection item, the
 * item's fields are merged over the page data (LocalItemData), so "{{ name }}" reads the item's
 * name. Inputs keep their value under their key in the page form, starting at the block's value.
 * A click dispatches onClick with the page data as it is then, unless a requiredFields key is
 * empty in the form (missing, null, "" or []); an httpRequest is sent first and the event goes on
 * whatever its outcome.
 */
package io.privomex.sdk.component.renderer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import io.privomex.sdk.component.provider.container.ContainerContext
import io.privomex.sdk.component.provider.data.DataContext
import io.privomex.sdk.component.provider.data.PageDataState
import io.privomex.sdk.component.provider.event.localEventListener
import io.privomex.sdk.schema.UIBlock
import io.privomex.sdk.schema.UIBlockEventDispatcher
import io.privomex.sdk.schema.UICollectionBlockData
import io.privomex.sdk.template.getByPath
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The fields of the collection items that enclose a block, innermost last. */
internal val LocalItemData = compositionLocalOf<JsonObject?> { null }

private fun pageData(state: PageDataState, item: JsonObject?): JsonElement {
    val data = state.data
    return if (item != null && data is JsonObject) JsonObject(data + item) else data
}

@Composable
internal fun blockData(): JsonElement = pageData(DataContext.state, LocalItemData.current)

/** The input's value under key in the page form (the block's value until it is set) and its setter. */
@Composable
internal fun formValue(key: String?, initial: JsonElement?): Pair<JsonElement?, (JsonElement) -> Unit> {
    val form = DataContext.state.form
    val local = remember { mutableStateOf(initial) }
    LaunchedEffect(form, key) {
        if (key != null && initial != null && key !in form) form[key] = initial
    }
    if (key == null) return local.value to { local.value = it }
    return (form[key] ?: initial) to { form[key] = it }
}

private fun JsonElement?.isEmptyValue() = when (this) {
    null, JsonNull -> true
    is JsonPrimitive -> isString && content.isEmpty()
    is JsonArray -> isEmpty()
    is JsonObject -> isEmpty()
}

@Composable
internal fun Modifier.blockClick(dispatcher: UIBlockEventDispatcher?): Modifier {
    if (dispatcher == null) return this
    val state = DataContext.state
    val item = LocalItemData.current
    val listener = localEventListener.current
    val container = ContainerContext.value
    val scope = rememberCoroutineScope()
    return clickable {
        if (dispatcher.requiredFields.orEmpty().any { state.form[it].isEmptyValue() }) return@clickable
        val data = pageData(state, item)
        val request = dispatcher.httpRequest
        if (request == null) {
            listener.dispatch(dispatcher, data)
        } else {
            scope.launch {
                container.sendHttpRequest(request, data)
                listener.dispatch(dispatcher, data)
            }
        }
    }
}

/**
 * A collection's items: with a reference, its first child once for each element of the array at
 * that path (an object element's fields go with it); without, each child.
 */
@Composable
internal fun collectionItems(data: UICollectionBlockData?): List<Pair<UIBlock, JsonObject?>> {
    val children = data?.children.orEmpty()
    val reference = data?.reference ?: return children.map { it to null }
    val first = children.firstOrNull() ?: return emptyList()
    val array = getByPath(blockData(), reference) as? JsonArray ?: return emptyList()
    return array.map { first to (it as? JsonObject ?: JsonObject(emptyMap())) }
}

@Composable
internal fun CollectionItem(item: Pair<UIBlock, JsonObject?>, onClick: UIBlockEventDispatcher?, modifier: Modifier) {
    val outer = LocalItemData.current
    val fields = item.second?.let { JsonObject(outer.orEmpty() + it) } ?: outer
    CompositionLocalProvider(LocalItemData provides fields) {
        Box(modifier.blockClick(onClick)) { Block(item.first) }
    }
}
