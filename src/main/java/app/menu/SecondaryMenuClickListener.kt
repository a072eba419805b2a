/*
 * Handles a tap on one secondary menu entry: logs its title to Firebase Analytics, then posts the
 * entry's url to MessageBus on the UI thread under the open-secondary-menu tag.
 */
package app.menu

import android.view.View
import androidx.core.os.bundleOf
import app.news.MessageBus
import app.news.ThreadUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.evnorix.tncz.model.InitInfo

class SecondaryMenuClickListener(private val holder: SecondaryMenuViewHolder, private val menu: InitInfo.Menu, private val adapter: TopicsAdapter): View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseAnalytics.getInstance(holder.itemView.context).logEvent("select_secondary_menu_item", bundleOf("title" to menu.title))
        ThreadUtils.runOnUiThread { MessageBus.post(menu.url, "MenuFragment::MID_OPEN_SECONDARY_MENU") }
    }
}
