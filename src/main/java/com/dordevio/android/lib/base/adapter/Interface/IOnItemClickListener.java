/*
 * Callback for a click on a list item, given its view and its data.
 */
package com.dordevio.android.lib.base.adapter.Interface;

import android.view.View;

public interface IOnItemClickListener {
    void onItemClick(View v, Object obj);
}
