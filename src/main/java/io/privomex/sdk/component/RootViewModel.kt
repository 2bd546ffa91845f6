/*
 * SKELETON (issue 5 replaces it): which page of a root shows, and navigation between pages.
 */
package io.privomex.sdk.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import io.privomex.sdk.component.provider.pageblock.PageBlockData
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
    val currentPageBlock: MutableState<UIPageBlock?> = mutableStateOf(null)
    val displayedPageBlock: MutableState<PageBlockData?> = mutableStateOf(null)
    val webviewData: MutableState<String?> = mutableStateOf(null)

    fun initialize() {}

    fun handleNavigate(event: UIBlockEventDispatcher, data: JsonElement?) {}
}
