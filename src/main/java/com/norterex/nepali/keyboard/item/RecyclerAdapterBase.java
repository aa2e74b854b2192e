/*
 * Minimal adapter contract: subclasses report their item count and bind a holder at a position.
 */
package com.norterex.nepali.keyboard.item;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerAdapterBase {
    public abstract int getItemCount();

    public abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position);
}
