/*
 * SKELETON (issue 5 replaces it): the bottom sheet's state and back stack.
 */
package io.privomex.sdk.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import io.privomex.sdk.component.provider.pageblock.PageBlockData
import io.privomex.sdk.schema.ModalPresentationStyle
import io.privomex.sdk.schema.ModalScreenSize
import io.privomex.sdk.schema.UIBlockEventDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

data class ModalState(
    val modalVisibility: Boolean = false,
    val modalPresentationStyle: ModalPresentationStyle? = null,
    val modalScreenSize: ModalScreenSize? = null,
    val pages: List<PageBlockData> = emptyList(),
)

@OptIn(ExperimentalMaterial3Api::class)
class ModalViewModel(
    private val sheetState: SheetState,
    private val sheetStateLarge: SheetState,
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
) {
    val modalState: ModalState = ModalState()

    fun onDismiss() {
        onDismiss.invoke()
    }

    fun setOnTrigger(listener: (UIBlockEventDispatcher, JsonElement) -> Unit) {}
}
