/*
 * Holds a page's data and provides it to the page's blocks. data is one JSON object: each of the
 * page's props as name: value, "data": the response of the page's httpRequest (JsonNull until it
 * arrives, or without a request) and "form": the input blocks' values by key. The request is sent
 * with that data when the page shows.
 */
package io.privomex.sdk.component.provider.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.privomex.sdk.component.provider.pageblock.PageBlockContext
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.ApiHttpRequest
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class PageDataState(pageBlock: PageBlockData) {
    private val props: Map<String, JsonElement> = pageBlock.toProperties().orEmpty().filter { it.name != null }
        .associate { it.name!! to (it.value?.let { value -> JsonPrimitive(value) } ?: JsonNull) }
    var response: JsonElement by mutableStateOf(JsonNull)
    val form = mutableStateMapOf<String, JsonElement>()
    val data: JsonElement
        get() = JsonObject(props + mapOf("data" to response, "form" to JsonObject(form.toMap())))
}

var LocalPageData: ProvidableCompositionLocal<PageDataState> = compositionLocalOf<PageDataState> {
    error("PageDataState is not found")
}

@Composable
fun PageDataProvider(container: Container, httpRequest: ApiHttpRequest?, content: @Composable () -> Unit) {
    val pageBlock = PageBlockContext.value
    val state = remember(pageBlock) { PageDataState(pageBlock) }
    LaunchedEffect(state, httpRequest) {
        if (httpRequest != null) {
            container.sendHttpRequest(httpRequest, state.data).onSuccess { state.response = it }
        }
    }
    CompositionLocalProvider(LocalPageData provides state) { content() }
}
