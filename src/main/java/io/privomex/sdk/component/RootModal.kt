/*
 * The bottom sheet's content: the top page of the modal stack, drawn through ModalPage, with the
 * page's navigation back button over it while there is a page to go back to.
 */
package io.privomex.sdk.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.privomex.sdk.component.bridge.UIBlockEventBridgeViewModel
import io.privomex.sdk.component.renderer.toColor
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.ModalPresentationStyle
import io.privomex.sdk.schema.ModalScreenSize
import io.privomex.sdk.schema.UIPageBlock
import kotlinx.coroutines.DelicateCoroutinesApi

/**
 * Draws the top page of the modal stack that ModalViewModel keeps, sized to the whole screen when
 * the sheet is fullscreen and to the width otherwise. A back button is stacked over it only while
 * a page lies below, and it pops one page through viewModel.back().
 */
@OptIn(DelicateCoroutinesApi::class)
@Composable
internal fun RootModal(
    modalState: ModalState,
    statusBarTop: Dp,
    viewModel: ModalViewModel,
    container: Container,
    eventBridge: UIBlockEventBridgeViewModel?,
    currentPageBlock: UIPageBlock?,
) {
    // An empty stack, as after onDismiss resets the state, draws nothing.
    val page = modalState.pages.lastOrNull() ?: return
    // The large sheet (as RootContent picks it) covers the screen, status bar included.
    val isFullscreen = modalState.modalPresentationStyle ==
            ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_FULL_SCREEN ||
            modalState.modalScreenSize == ModalScreenSize.LARGE
    // Box aligns children top-start by default, so the back button sits in the page's top-left
    // corner.
    Box {
        ModalPage(
            container = container,
            blockData = page,
            eventBridge = eventBridge,
            currentPageBlock = currentPageBlock,
            modifier = if (isFullscreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
            isFullscreen = isFullscreen,
        )
        val backButton = page.block.data?.modalNavigationBackButton
        // A missing button setting counts as visible, since null != false; e.g. pages [A, B] with
        // no setting on B show a "Back" button.
        if (modalState.pages.size > 1 && backButton?.visible != false) {
            // A fullscreen sheet reaches under the status bar, so statusBarTop keeps the button
            // below it.
            TextButton(
                onClick = { viewModel.back() },
                modifier = Modifier.padding(top = if (isFullscreen) statusBarTop else 0.dp),
            ) {
                // An unset color gives Color.Unspecified, which leaves the TextButton's default
                // content color in place.
                Text(
                    text = backButton?.title ?: "Back",
                    color = backButton?.color?.toColor() ?: Color.Unspecified,
                )
            }
        }
    }
}
