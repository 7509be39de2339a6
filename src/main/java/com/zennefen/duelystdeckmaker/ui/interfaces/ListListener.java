/*
 * Callback contract for list rows, receiving the position of a clicked or long-clicked item.
 */
package com.zennefen.duelystdeckmaker.ui.interfaces;

public interface ListListener {

    void onItemClickListener(int position);
    void onItemLongClickListener(int position);
}
