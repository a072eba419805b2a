/*
 * Builds a full-width text row whose text and background colours, plus its selected flag for
 * accessibility services, all follow the one active flag.
 */
package app.menu3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.model.Option

/** One row of the options sheet: the option's label, marked when active; a tap runs onClick. */
object OptionRow {
    /**
     * The caller's modifier is applied first, so its settings take effect before the row's own
     * width, colour, click and padding.
     */
    @Composable
    fun render(
        option: Option,
        modifier: Modifier = Modifier,
        active: Boolean = false,
        onClick: () -> Unit
    ) {
        // Background and clickable come before padding, so the 20 by 12 dp padding is coloured and
        // tappable; putting padding first would leave it bare.
        Text(
            text = option.label,
            color = colorResource(if (active) R.color.h4_sheet_text_active else R.color.h4_sheet_text),
            fontSize = 16.sp,
            modifier = modifier
                .fillMaxWidth()
                .semantics { selected = active }
                .background(colorResource(if (active) R.color.h4_sheet_row_active else R.color.h4_sheet_background))
                .clickable(onClick = onClick)
                .padding(horizontal = 20.dp, vertical = 12.dp)
        )
    }
}
