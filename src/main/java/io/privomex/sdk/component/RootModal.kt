/*
 * SKELETON (issue 5 replaces it): the pages of the bottom sheet.
 */
package io.privomex.sdk.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import io.privomex.sdk.component.bridge.UIBlockEventBridgeViewModel
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.UIPageBlock

@Composable
internal fun RootModal(
    modalState: ModalState,
    statusBarTop: Dp,
    viewModel: ModalViewModel,
    container: Container,
    eventBridge: UIBlockEventBridgeViewModel?,
    currentPageBlock: UIPageBlock?,
) {}
