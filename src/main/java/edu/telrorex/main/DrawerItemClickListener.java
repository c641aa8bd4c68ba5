/*
 * Passes the tapped row's position, not its id, to the navigation fragment's selectItem; the
 * tapped view and its parent are ignored.
 */
package edu.telrorex.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped drawer item.
 */
final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationFragment fragment;

    DrawerItemClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectItem(position);
    }
}
