package com.evnorix.tncz

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.menu2.BottomMenuFragment
import app.menu3.MenuActions
import app.ui.MenuComposable
import app.ui.WorkerCallback
import app.viewmodel.NewsViewModel
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.model.HeaderMenuItem

/**
 * The header menu (header_menu_compose): the items the view model loaded after the init info, the
 * one of the current page marked. A tap goes through MenuActions kind 2, which records the open
 * path, then WorkerCallback kind 0, which marks the item current and loads its url; the sub-items
 * of an item on the open path show in a second row.
 */
@Composable
fun MainActivity.homeContent() {
    val model: NewsViewModel = viewModel
    val items by model.items.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps the first currentUrl; later pages reach this state only through the
    // WorkerCallbacks given urlState.
    val urlState = remember { mutableStateOf<Any?>(currentUrl) }
    // Follows the pages the web view loads.
    DisposableEffect(lifecycleOwner) {
        // Keyed on the lifecycle owner, so the effect is torn down and set up again only when the
        // owner changes. The cast throws if the callback returns anything other than a
        // DisposableEffectResult.
        WorkerCallback(4, lifecycleOwner, urlState).invoke(this) as DisposableEffectResult
    }
    val openPath = remember { mutableStateOf<Any?>(null) }
    // remember(items) rebuilds the handler when the list changes, so taps resolve against the
    // current items.
    val onItemClick = remember(items) { MenuActions(items, openPath, WorkerCallback(0, this, urlState), 2) }
    // Normalized the same way as item urls in HeaderRow, so equal pages compare equal.
    val current = BottomMenuFragment.normalizeUrl(urlState.value as? String)
    val path = openPath.value as? List<*>
    // Path entries that are not HeaderMenuItem are skipped. The first top-level item on the path
    // that has sub-items gives the second row.
    val subItems = path?.filterIsInstance<HeaderMenuItem>()
        ?.firstOrNull { !it.submenu.isNullOrEmpty() && it in items }?.submenu
    Column(Modifier.fillMaxWidth().background(colorResource(R.color.h4_header_background))) {
        HeaderRow(items, current, onItemClick)
        // No second row when nothing on the open path has sub-items.
        if (!subItems.isNullOrEmpty()) {
            HeaderRow(subItems, current, onItemClick)
        }
    }
}

@Composable
private fun HeaderRow(items: List<HeaderMenuItem>, current: String?, onItemClick: (Any?) -> Any?) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 8.dp)
    ) {
        items(items) { item ->
            val selected = item.url != null && BottomMenuFragment.normalizeUrl(item.url) == current
            Text(
                text = item.title,
                color = colorResource(if (selected) R.color.h4_header_selected else R.color.h4_header_text),
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier
                    .semantics { this.selected = selected }
                    .clickable { onItemClick(item) }
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            )
        }
    }
}

/** The pull-up options sheet (pull_up_holder_compose_view): MenuComposable. */
@Composable
fun MainActivity.rightMenuContent() {
    // remember(this) builds one MenuComposable per activity and reuses it across recompositions.
    remember(this) { MenuComposable(this) }.invoke()
}
