/*
 * Draws a page's renderAs block. ModalPageBody is the body of a modal page (ModalPage provides its
 * block and data) and Page an embedded page, wrapped the way ModalPage wraps its body. Each starts
 * the bridge collector, which forwards the app's events while the page is the current one.
 */
package io.privomex.sdk.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.privomex.sdk.component.bridge.UIBlockEventBridgeCollector
import io.privomex.sdk.component.bridge.UIBlockEventBridgeViewModel
import io.privomex.sdk.component.provider.data.PageDataProvider
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.component.provider.pageblock.PageBlockProvider
import io.privomex.sdk.component.renderer.Block
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.UIPageBlock
import kotlinx.coroutines.DelicateCoroutinesApi

@Composable
internal fun Page(
    isModal: Boolean,
    blockData: PageBlockData,
    container: Container,
    eventBridge: UIBlockEventBridgeViewModel?,
    rootPageBlock: UIPageBlock,
) {
    PageBlockProvider(pageBlock = blockData) {
        PageDataProvider(container = container, httpRequest = blockData.block.data?.httpRequest) {
            ModalPageBody(
                eventBridge = eventBridge,
                blockData = blockData,
                currentPageBlock = rootPageBlock,
                modalPadding = 0.dp,
            )
        }
    }
}

@OptIn(DelicateCoroutinesApi::class)
@Composable
internal fun ModalPageBody(
    eventBridge: UIBlockEventBridgeViewModel?,
    blockData: PageBlockData,
    currentPageBlock: UIPageBlock?,
    modifier: Modifier = Modifier,
    modalPadding: Dp,
) {
    UIBlockEventBridgeCollector(eventBridge?.events, isCurrentPage = blockData.block.id == currentPageBlock?.id)
    blockData.block.data?.renderAs?.let { Block(it, modifier, modalInsetTop = modalPadding) }
}
