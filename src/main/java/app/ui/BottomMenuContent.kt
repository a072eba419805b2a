/*
 * Reads the fragment's navigation state, menu items and current url as state values, so a change
 * to any of them redraws the bar. Each item becomes an equal-width column (weight 1 each) holding
 * a 24 dp circle and a one-line title. A tap reaches BottomMenuCallback kind 1 through
 * WebViewAction kind 1. A transition other than NONE hands the sub-menu items to
 * BottomMenuCallback kind 2.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.menu2.BottomMenuCallback
import app.menu2.BottomMenuFragment
import app.menu2.MenuTransition
import app.webview.WebViewAction
import com.cme.newsreader.tn.cz.R

/**
 * The bottom menu: one entry per shown item, with an icon placeholder over its title; the entry
 * whose url is the fragment's current url is marked. Taps go through BottomMenuCallback kind 1;
 * a started transition ends through its list kind, which makes the incoming list the shown one.
 */
@Composable
fun BottomMenuContent(fragment: BottomMenuFragment) {
    val transition = fragment.navigationState.value
    val items = fragment.menuItems.value
    // Passed through normalizeUrl here and again for each item below, so the selected match
    // compares the two normalized forms.
    val currentUrl = BottomMenuFragment.normalizeUrl(fragment.currentUrl.value)
    // Keyed on the fragment, so one callback survives recompositions and is rebuilt only when the
    // fragment changes.
    val onItemClick = remember(fragment) { BottomMenuCallback(fragment, 1) }
    // Runs only when the transition value changes. It reads subMenuItems at that moment, not on
    // later recompositions.
    LaunchedEffect(transition) {
        if (transition != MenuTransition.NONE) {
            BottomMenuCallback(fragment, 2).invoke(fragment.subMenuItems.value)
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(colorResource(R.color.h4_bottom_menu_background))
    ) {
        for (item in items) {
            // An item without a url is never selected, whatever the current url is.
            val selected = item.url != null && BottomMenuFragment.normalizeUrl(item.url) == currentUrl
            val color = colorResource(if (selected) R.color.h4_bottom_menu_selected else R.color.h4_bottom_menu_text)
            // Keyed on both the callback and the item, so a replaced item gets a fresh action
            // rather than one bound to the old item.
            val onClick = remember(onItemClick, item) { WebViewAction(1, onItemClick, item) }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .semantics { this.selected = selected }
                    .clickable { onClick.invoke() }
                    .padding(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The circle takes the same color as the title, so it also shows the selected
                // state.
                Box(Modifier.size(24.dp).background(color, CircleShape))
                Text(
                    text = item.title,
                    color = color,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
