/*
 * Builds the SDK's root UI for a UIRootBlock and, through ModalPage, the body of a modal page.
 * Root creates two bottom sheet states, a ModalViewModel and a RootViewModel, then hands rendering
 * to RootContent inside the container and event listener providers. Every UI block event follows
 * one path: RootViewModel.handleNavigate, then conversion to a public Event, then the host's
 * onEvent, then Container.handleEvent. Initialization runs for each new RootViewModel, and the
 * modal trigger is wired again for each new ModalViewModel or event lambda.
 */
package io.privomex.sdk.component

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import io.privomex.sdk.Event
import io.privomex.sdk.EventProperty
import io.privomex.sdk.EventPropertyType
import io.privomex.sdk.component.bridge.UIBlockEventBridgeViewModel
import io.privomex.sdk.component.provider.container.ContainerProvider
import io.privomex.sdk.component.provider.data.PageDataProvider
import io.privomex.sdk.component.provider.event.EventListenerProvider
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.component.provider.pageblock.PageBlockProvider
import io.privomex.sdk.data.Container
import io.privomex.sdk.schema.PropertyType
import io.privomex.sdk.schema.UIBlockEventDispatcher
import io.privomex.sdk.schema.UIPageBlock
import io.privomex.sdk.schema.UIRootBlock

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.serialization.json.JsonElement

/**
 * Maps a block event to the public Event type. A null payload stays null, a null property name or
 * value becomes an empty string, and any ptype other than the three listed becomes UNKNOWN.
 */
private fun parseUIEventToEvent(event: UIBlockEventDispatcher): Event {
    return Event(
        name = event.name,
        deepLink = event.deepLink,
        payload = event.payload?.map {
            EventProperty(
                name = it.name ?: "",
                value = it.value ?: "",
                type = when (it.ptype) {
                    PropertyType.INTEGER -> EventPropertyType.INTEGER
                    PropertyType.STRING -> EventPropertyType.STRING
                    PropertyType.TIMESTAMPZ -> EventPropertyType.TIMESTAMPZ
                    else -> EventPropertyType.UNKNOWN
                }
            )
        }
    )
}


@DelicateCoroutinesApi
@Composable
fun ModalPage(
    container: Container,
    blockData: PageBlockData,
    eventBridge: UIBlockEventBridgeViewModel?,
    currentPageBlock: UIPageBlock?,
    modifier: Modifier = Modifier,
    isFullscreen: Boolean,
) {
    // Top padding applies only when modalRespectSafeArea is true; a false value or null data gives
    // 0dp. When fullscreen it is the status bar height plus 38dp, so a 24dp bar gives 62dp;
    // otherwise it is a fixed 60dp.
    val padding = if (blockData.block.data?.modalRespectSafeArea == true) {
        if (isFullscreen) {
            LocalDensity.current.run {
                WindowInsets.statusBars.getTop(this).toDp() + 38.dp
            }
        } else 60.dp
    } else 0.dp
    // PageBlockProvider wraps PageDataProvider, so both the data layer and ModalPageBody can read
    // the block; the block's httpRequest may be null.
    PageBlockProvider(pageBlock = blockData) {
        PageDataProvider(container = container, httpRequest = blockData.block.data?.httpRequest) {
            ModalPageBody(
                eventBridge = eventBridge,
                blockData = blockData,
                currentPageBlock = currentPageBlock,
                modifier = modifier,
                modalPadding = padding
            )
        }
    }
}

@DelicateCoroutinesApi
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Root(
    modifier: Modifier = Modifier,
    container: Container,
    root: UIRootBlock,
    embeddingVisibility: Boolean = true,
    onEvent: (Event) -> Unit = {},
    onNextTooltip: (String) -> Unit = {},
    onDismiss: (UIRootBlock) -> Unit = {},
    eventBridge: UIBlockEventBridgeViewModel? = null,
) {
    val sheetState = rememberModalBottomSheetState()
    // This sheet skips the partially expanded state, so it is only ever hidden or fully expanded.
    val sheetStateLarge = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    // Initialize Modal view model
    val modalViewModel = remember(sheetState, scope, root, onDismiss) {
        // Rebuilt when sheetState, scope, root or onDismiss changes, so a new root starts with an
        // empty stack and the dismiss callback always reports the block shown now.
        ModalViewModel(
            sheetState,
            sheetStateLarge,
            scope,
            { onDismiss(root) }
        )
    }
    // Initialize RootViewModel using the modalViewModel
    val context = LocalContext.current
    // Recreated when root, modalViewModel, onDismiss or context changes; a new onNextTooltip,
    // onEvent or container alone does not rebuild it.
    val rootViewModel = remember(root, modalViewModel, onDismiss, context) {
        RootViewModel(
            root = root,
            modalViewModel = modalViewModel,
            onNextTooltip = onNextTooltip,
            onDismissAll = onDismiss,
            onLaunchDeveloperDefinedDeepLinks = fun(link: String) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not
                    // an Activity.
                    val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    context.startActivity(launchIntent)
                } catch (ex: Throwable) {
                    // a link that no activity can handle is ignored
                }
            },
            onSendEvent = { trigger: UIBlockEventDispatcher ->
                val e = parseUIEventToEvent(trigger)
                onEvent(e)
                container.handleEvent(e)
            }
        )
    }
    // Keyed on the view model, so each one that is built is initialized.
    LaunchedEffect(rootViewModel) {
        rootViewModel.initialize()
    }

    // Back presses do not dismiss the bottom sheets.
    val bottomSheetProperties = remember { ModalBottomSheetDefaults.properties(shouldDismissOnBackPress = false) }

    // Events are handled in this order: navigation first, then the converted Event goes to the
    // host callback and to the container. The same lambda is used by the modal trigger and by
    // EventListenerProvider, so events from sheets and from children follow the same path.
    val onBlockEvent =
        remember<(UIBlockEventDispatcher, JsonElement?) -> Unit>(
            rootViewModel,
            onEvent,
            container
        ) {
            { event, data ->
                rootViewModel.handleNavigate(event, data)
                val e = parseUIEventToEvent(event)
                onEvent(e)
                container.handleEvent(e)
            }
        }
    // Main ui

    LaunchedEffect(modalViewModel, onBlockEvent) {
        // Set again for each new modal view model or onBlockEvent, and sheet events are routed
        // through onBlockEvent.
        modalViewModel.setOnTrigger { event, data -> onBlockEvent(event, data) }
    }
    // Reading these state values here makes Root recompose whenever the current or displayed page
    // changes.
    val currentPageBlock = rootViewModel.currentPageBlock.value
    val displayedPageBlock = rootViewModel.displayedPageBlock.value
    val modalState = modalViewModel.modalState
    ContainerProvider(container = container) {
        EventListenerProvider(onEvent = onBlockEvent) {
            RootContent(
                embeddingVisibility = embeddingVisibility,
                displayedPageBlock = displayedPageBlock,
                modalState = modalState,
                largeSheetState = sheetStateLarge,
                sheetState = sheetState,
                bottomSheetProps = bottomSheetProperties,
                viewModel = rootViewModel,
                container = container,
                eventBridge = eventBridge,
                currentPageBlock = currentPageBlock,
                modalViewModel = modalViewModel,
                listener = onBlockEvent
            )
        }
    }
}
