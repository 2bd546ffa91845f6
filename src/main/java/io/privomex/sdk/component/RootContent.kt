/*
 * Builds the root screen as a full-size box holding up to three layers: an animated embedded page,
 * a modal bottom sheet and a dialog. Each layer appears only while its own state allows it: the
 * embedding flag plus a non-null displayed block, the modal state's visibility flag, and a
 * non-null webview value in the root view model. Back presses and sheet dismissals go to the modal
 * view model. Dialog events reach the caller through the listener.
 */
package io.privomex.sdk.component

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import io.privomex.sdk.component.bridge.UIBlockEventBridgeViewModel
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.ModalPresentationStyle
import io.privomex.sdk.schema.ModalScreenSize
import io.privomex.sdk.schema.UIBlockEventDispatcher
import io.privomex.sdk.schema.UIPageBlock
import kotlinx.serialization.json.JsonElement

/**
 * Opt-in is required because ModalBottomSheet and SheetState are experimental Material3 API. The
 * caller owns both sheet states and the sheet properties, and this function only picks between
 * them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RootContent(
    embeddingVisibility: Boolean,
    displayedPageBlock: PageBlockData?,
    modalState: ModalState,
    largeSheetState: SheetState,
    sheetState: SheetState,
    bottomSheetProps: ModalBottomSheetProperties,
    viewModel: RootViewModel,
    container: Container,
    eventBridge: UIBlockEventBridgeViewModel?,
    currentPageBlock: UIPageBlock?,
    modalViewModel: ModalViewModel,
    listener: (UIBlockEventDispatcher, JsonElement?) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Both checks must pass: a null displayed block hides the whole embedded layer even when
        // the visibility flag is true.
        if (embeddingVisibility && displayedPageBlock != null) {
            // The incoming page starts a full width to the right and springs in with a little
            // bounce while fading in. The outgoing page moves left by only a third of its width
            // and fades just to 0.75 alpha, so it stays partly visible. On a 300 px wide box, the
            // new page starts at x=300 and the old one ends at x=-100. With clip set to false,
            // content can draw outside its bounds while the size changes.
            AnimatedContent(
                targetState = displayedPageBlock,
                transitionSpec = {
                    (slideInHorizontally(
                        initialOffsetX = { it },
                        animationSpec = spring(Spring.DampingRatioLowBouncy)
                    ) + fadeIn(animationSpec = spring(Spring.DampingRatioNoBouncy)))
                        .togetherWith(
                            slideOutHorizontally(targetOffsetX = { -it / 3 }) +
                                    fadeOut(
                                        targetAlpha = .75f,
                                        animationSpec = spring(Spring.DampingRatioNoBouncy)
                                    )
                        )
                        .using(
                            SizeTransform(
                                clip = false
                            )
                        )
                },
                modifier = Modifier.fillMaxSize(),
                label = "Embedding",
            ) { snapshot ->
                if (currentPageBlock != null) {
                    // Each animating copy gets its own snapshot block, but all copies share the
                    // same currentPageBlock. While it is null, the transition shows nothing.
                    Page(
                        isModal = false,
                        blockData = snapshot,
                        container = container,
                        eventBridge = eventBridge,
                        rootPageBlock = currentPageBlock,
                    )
                }
            }
        }
        if (modalState.modalVisibility) {
            // Registered only while the modal is composed, so back presses close the modal through
            // onDismiss instead of leaving the screen.
            BackHandler(
                enabled = true,
                onBack = { modalViewModel.onDismiss() }
            )
            // The large sheet is used for DEPENDS_ON_CONTEXT_OR_FULL_SCREEN at any size, or for
            // LARGE size with any presentation style.
            val isLarge = modalState.modalPresentationStyle ==
                    ModalPresentationStyle.DEPENDS_ON_CONTEXT_OR_FULL_SCREEN ||
                    modalState.modalScreenSize == ModalScreenSize.LARGE
            val density = LocalDensity.current
            // Converts the status bar's top inset from pixels to dp, so 72 px at density 3.0
            // becomes 24 dp. RootModal receives this value because the sheet's own insets are set
            // to zero below.
            val statusBarTop = with(density) {
                WindowInsets.statusBars.getTop(this@with).toDp()
            }
            val state = if (isLarge) largeSheetState else sheetState
            // The empty drag handle hides the handle, and the zero window insets stop the sheet
            // from padding itself for system bars.
            ModalBottomSheet(
                onDismissRequest = {
                    modalViewModel.onDismiss()
                },
                sheetState = state,
                shape = RoundedCornerShape(
                    topStart = 10.dp,
                    topEnd = 10.dp,
                ),
                dragHandle = {},
                windowInsets = WindowInsets(0, 0, 0, 0),
                properties = bottomSheetProps
            ) {
                RootModal(
                    modalState = modalState,
                    statusBarTop = statusBarTop,
                    viewModel = modalViewModel,
                    container = container,
                    eventBridge = eventBridge,
                    currentPageBlock = currentPageBlock,
                )
            }
        }
        if (viewModel.webviewData.value != null) {
            // Keeps the platform's default dialog width while letting content extend behind the
            // system bars.
            val dialogProperties = DialogProperties(
                usePlatformDefaultWidth = true,
                decorFitsSystemWindows = false
            )
            // The empty dismiss callback means outside taps and back presses do not close the
            // dialog. It goes away only when webviewData becomes null.
            Dialog(
                onDismissRequest = { },
                properties = dialogProperties
            ) {
                RootDialog(viewModel, listener)
            }
        }
    }
}
