/*
 * Callback for item taps and long presses, receiving the view, its data object and its position.
 */
package com.zenlevio.ask.ui.widget.recyclerview_headerview;

import android.view.View;

public interface OnItemClickLitener
{
    void onItemClick(View view, Object data, int position);
    void onItemLongClick(View view, Object data, int position);
}
