/*
 * Row holder for an ad entry whose only behavior is forwarding clicks on its item view to
 * onAdClick, along with the bound position.
 */
package com.norterex.nepali.keyboard.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AdViewHolder extends RecyclerView.ViewHolder {

    private View view;

    private Function1<? super Integer, Unit> onAdClick;

    public AdViewHolder(View view, String nativeId, Function2<? super g_2, ? super Integer, Unit> onLoadAd, Function1<? super Integer, Unit> onAdClick) {
        super(view);
        this.view = view;
        this.onAdClick = onAdClick;
    }

    private static final void handleAdClick(AdViewHolder holder, int position, View v) {
        holder.getOnAdClick().invoke(position);
    }

    /**
     * Replaces the click listener on every bind, so a recycled holder reports the position passed
     * to its most recent bind call.
     */
    public final void bind(g_2 nativeAd, int position) {
        View root = this.itemView;
        root.setOnClickListener((v) -> {
            handleAdClick(this ,position, v);
        });
    }

    public final Function1<Integer, Unit> getOnAdClick() {
        return (Function1<Integer, Unit>) onAdClick;
    }
}
