package com.norterex.nepali.keyboard.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.g_2;

import d.h;
import d.m.a.b_2;
import d.m.a.c_2;

public final class AdViewHolder extends RecyclerView.ViewHolder {

    private View view;

    private b_2<? super Integer, h> onAdClick;

    public AdViewHolder(View view, String nativeId, c_2<? super g_2, ? super Integer, h> onLoadAd, b_2<? super Integer, h> onAdClick) {
        super(view);
        this.view = view;
        this.onAdClick = onAdClick;
    }

    /**
     * Hands the bound position to onAdClick.
     */
    private static final void handleAdClick(AdViewHolder this$0, int position, View v) {
        this$0.getOnAdClick().c(position);
    }

    public final void bind(g_2 nativeAd, int position) {
        View root = this.itemView;
        // The listener is replaced on every bind, so a recycled holder reports its current
        // position rather than an earlier one.
        root.setOnClickListener((v) -> {
            handleAdClick(this ,position, v);
        });
    }

    public final b_2<Integer, h> getOnAdClick() {
        return (b_2<Integer, h>) onAdClick;
    }
}
