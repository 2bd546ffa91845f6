/*
 * Keeps the bottom sheet's back stack. show pushes a page and makes the sheet visible with that
 * page's presentation style and size; back pops one page; onDismiss hides the sheet, clears the
 * stack and calls the root's dismiss callback. A pushed page's triggerSetting.onTrigger is handed
 * to the listener set with setOnTrigger, together with the page's data.
 */
package io.privomex.sdk.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.privomex.sdk.component.provider.data.PageDataState
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.schema.ModalPresentationStyle
import io.privomex.sdk.schema.ModalScreenSize
import io.privomex.sdk.schema.UIBlockEventDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

data class ModalState(
    val modalVisibility: Boolean = false,
    val modalPresentationStyle: ModalPresentationStyle? = null,
    val modalScreenSize: ModalScreenSize? = null,
    val pages: List<PageBlockData> = emptyList(),
)

/** The state showing these pages: visible while any is left, styled by the top one. */
private fun modalStateOf(pages: List<PageBlockData>) = ModalState(
    modalVisibility = pages.isNotEmpty(),
    modalPresentationStyle = pages.lastOrNull()?.block?.data?.modalPresentationStyle,
    modalScreenSize = pages.lastOrNull()?.block?.data?.modalScreenSize,
    pages = pages,
)

@OptIn(ExperimentalMaterial3Api::class)
class ModalViewModel(
    private val sheetState: SheetState,
    private val sheetStateLarge: SheetState,
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
) {
    // Compose state, so Root recomposes when the stack changes.
    var modalState: ModalState by mutableStateOf(ModalState())
        private set
    private var onTrigger: ((UIBlockEventDispatcher, JsonElement) -> Unit)? = null
    // Triggers of pages shown before Root sets the listener (it initializes first).
    private val pendingTriggers = mutableListOf<Pair<UIBlockEventDispatcher, JsonElement>>()

    fun show(page: PageBlockData) {
        modalState = modalStateOf(modalState.pages + page)
        val trigger = page.block.data?.triggerSetting?.onTrigger ?: return
        val data = PageDataState(page).data
        val listener = onTrigger
        if (listener != null) listener(trigger, data) else pendingTriggers += trigger to data
    }

    fun back() {
        if (modalState.pages.size > 1) modalState = modalStateOf(modalState.pages.dropLast(1))
    }

    fun onDismiss() {
        scope.launch {
            listOf(sheetState, sheetStateLarge).filter { it.isVisible }.forEach { it.hide() }
        }.invokeOnCompletion {
            modalState = ModalState()
            onDismiss.invoke()
        }
    }

    fun setOnTrigger(listener: (UIBlockEventDispatcher, JsonElement) -> Unit) {
        onTrigger = listener
        pendingTriggers.forEach { (event, data) -> listener(event, data) }
        pendingTriggers.clear()
    }
}
