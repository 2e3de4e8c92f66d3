/*
 * Item click callback carrying position, length and an extra int type value.
 */
package net.nordazo.tourism.utils;

import android.view.View;

public interface ListItemTwoClickHelp {
    void onItemClick(View v, View parent, int position, int len, int type);
}
