/*
 * SKELETON (issue 5 replaces it): an embedded page and a modal page's body.
 */
package io.privomex.sdk.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import io.privomex.sdk.component.bridge.UIBlockEventBridgeViewModel
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.UIPageBlock

@Composable
internal fun Page(
    isModal: Boolean,
    x: PageBlockData,
    container: Container,
    eventBridge: UIBlockEventBridgeViewModel?,
    rootPageBlock: UIPageBlock,
) {}

@Composable
internal fun ModalPageBody(
    eventBridge: UIBlockEventBridgeViewModel?,
    blockData: PageBlockData,
    currentPageBlock: UIPageBlock?,
    modifier: Modifier = Modifier,
    modalPadding: Dp,
) {}
