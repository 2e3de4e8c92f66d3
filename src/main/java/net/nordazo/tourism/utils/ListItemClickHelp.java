/*
 * Callback for a click on a view inside a list item, with position and length.
 */
package net.nordazo.tourism.utils;

import android.view.View;

public interface ListItemClickHelp {
    void onItemClick(View v, View parent, int position, int len);
}
