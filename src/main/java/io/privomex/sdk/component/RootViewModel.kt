/*
 * Decides which page of a root shows. initialize opens the page named by currentPageId, else the
 * destination of the TRIGGER page's onTrigger (also sent as an event), else the first page.
 * handleNavigate launches an event's deep link, then opens its destination page by kind: an
 * embedded COMPONENT, a MODAL pushed into the bottom sheet, a WEBVIEW_MODAL dialog, the next
 * TOOLTIP, or DISMISSED. The event's payload becomes the opened page's property overrides.
 */
package io.privomex.sdk.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.schema.PageKind
import io.privomex.sdk.schema.Property
import io.privomex.sdk.schema.UIBlockEventDispatcher
import io.privomex.sdk.schema.UIPageBlock
import io.privomex.sdk.schema.UIRootBlock
import kotlinx.serialization.json.JsonElement

class RootViewModel(
    private val root: UIRootBlock,
    private val modalViewModel: ModalViewModel,
    private val onNextTooltip: (String) -> Unit,
    private val onDismissAll: (UIRootBlock) -> Unit,
    private val onLaunchDeveloperDefinedDeepLinks: (String) -> Unit,
    private val onSendEvent: (UIBlockEventDispatcher) -> Unit,
) {
    private val pages: List<UIPageBlock> = root.data?.pages.orEmpty()

    // The last embedded or modal page opened; its bridge collector receives the app's events.
    val currentPageBlock: MutableState<UIPageBlock?> = mutableStateOf(null)
    val displayedPageBlock: MutableState<PageBlockData?> = mutableStateOf(null)
    val webviewData: MutableState<String?> = mutableStateOf(null)

    fun initialize() {
        val current = pages.firstOrNull { it.id == root.data?.currentPageId }
        if (current != null) return open(current, null)
        val trigger = pages.firstOrNull { it.data?.kind == PageKind.TRIGGER }?.data?.triggerSetting?.onTrigger
        if (trigger != null) {
            handleNavigate(trigger, null)
            onSendEvent(trigger)
            return
        }
        pages.firstOrNull()?.let { open(it, null) }
    }

    fun handleNavigate(event: UIBlockEventDispatcher, data: JsonElement?) {
        event.deepLink?.let(onLaunchDeveloperDefinedDeepLinks)
        pages.firstOrNull { it.id == event.destinationPageId }?.let { open(it, event.payload) }
    }

    private fun open(page: UIPageBlock, payload: List<Property>?) {
        val blockData = PageBlockData(page, payload)
        when (page.data?.kind) {
            PageKind.COMPONENT -> {
                currentPageBlock.value = page
                displayedPageBlock.value = blockData
            }
            PageKind.MODAL -> {
                currentPageBlock.value = page
                modalViewModel.show(blockData)
            }
            PageKind.WEBVIEW_MODAL -> webviewData.value = page.data.webviewUrl
            PageKind.TOOLTIP -> onNextTooltip(page.id ?: "")
            PageKind.DISMISSED -> onDismissAll(root)
            else -> {}
        }
    }
}
