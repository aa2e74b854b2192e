/*
 * Feeds a RecyclerView with theme rows and ad rows. setItems rebuilds the entry list by wrapping
 * each Spect_ThemeModels in a ThemeItem, then asks for a full redraw. Each entry reports its row
 * kind through getItemCount, getItemViewType turns that into a ViewType ordinal,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands binding back to the
 * entry. Ad holders get two callbacks that put and remove values in the shared nativeAds map,
 * keyed by position, and onBindViewHolder reads that map back for ad entries.
 */
package com.norterex.nepali.keyboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.g_2;
import com.norterex.nepali.keyboard.Modelsq.Spect_ThemeModels;
import com.norterex.nepali.keyboard.R;
import com.norterex.nepali.keyboard.item.RecyclerAdapterBase;
import com.norterex.nepali.keyboard.viewholder.AdViewHolder;
import com.norterex.nepali.keyboard.viewholder.ThemeViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ad unit id passed unchanged to every AdViewHolder created in onCreateViewHolder.
     */
    private String nativeAdId;
    // Native ads loaded by the ad view holders, keyed by adapter position
    private HashMap<Integer, g_2> nativeAds;
    /**
     * Click callback given to every ThemeViewHolder, which receives the clicked theme.
     */
    private Function1<? super Spect_ThemeModels, Unit> onThemeClick;
    private ArrayList<RecyclerAdapterBase> items;

    public ThemeAdapter(String nativeAdId, Function1<? super Spect_ThemeModels, Unit> onThemeClick) {
        super();
        this.nativeAdId = nativeAdId;
        this.onThemeClick = onThemeClick;
        this.items = new ArrayList();
        this.nativeAds = new HashMap();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's getItemCount returns its ViewType ordinal: ThemeItem gives 1 (REAL_ITEM)
        // and NativeAdItem gives 0, so any value other than 1 falls through to NATIVE_AD.
        return this.items.get(position).getItemCount() == ViewType.REAL_ITEM.ordinal() ? ViewType.REAL_ITEM.ordinal() : ViewType.NATIVE_AD.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerAdapterBase item = this.items.get(position);
        // Before binding, an ad entry receives whatever its holder stored for this position, or
        // null if nothing has been stored yet.
        if (item instanceof NativeAdItem) {
            ((NativeAdItem)item).setNativeAd(this.nativeAds.get(position));
        }

        item.bindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == ViewType.REAL_ITEM.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
            return new ThemeViewHolder(itemView, this.onThemeClick);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_admob_native_ad, parent, false);
            // Called by the ad holder with a value and a position, and writes it into the
            // adapter's map, replacing any earlier value for that position.
            final class NativeAdAssigner extends Lambda<Unit> implements Function2<g_2, Integer, Unit> {
                NativeAdAssigner() {
                    super(2);
                }

                @Override
                public Unit invoke(g_2 nativeAd, Integer position) {
                    this.put(nativeAd, position.intValue());
                    return Unit.INSTANCE;
                }

                public final void put(g_2 nativeAd, int position) {
                    ThemeAdapter.this.getNativeAds().put(position, nativeAd);
                }
            }

            Function2<g_2, Integer, Unit> nativeAdAssigner = new NativeAdAssigner();
            // Called by the ad holder to drop the stored value for a position, so a later bind of
            // that position gets null.
            final class NativeAdRemover extends Lambda<Unit> implements Function1<Integer, Unit> {
                NativeAdRemover() {
                    super(1);
                }

                @Override
                public Unit invoke(Integer position) {
                    this.remove(position.intValue());
                    return Unit.INSTANCE;
                }

                public final void remove(int position) {
                    ThemeAdapter.this.getNativeAds().remove(Integer.valueOf(position));
                }
            }

            Function1<Integer, Unit> nativeAdRemover = new NativeAdRemover();
            return new AdViewHolder(itemView, this.nativeAdId, nativeAdAssigner, nativeAdRemover);
        }

    }

    public final HashMap<Integer, g_2> getNativeAds() {
        return this.nativeAds;
    }

    public final void setItems(boolean animation, ArrayList<Spect_ThemeModels> newItems) {
        // Old entries are discarded first, so the list always mirrors only the latest newItems; a
        // null newItems leaves it empty.
        this.items.clear();
        Iterator<Spect_ThemeModels> iterator;
        if (newItems != null) {
            iterator = newItems.iterator();

            int index;
            for(index = 0; iterator.hasNext(); ++index) {
                Spect_ThemeModels theme = iterator.next();
                // Index overflow guard
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                this.items.add(new ThemeItem(theme));
            }
        }

        // The whole list is replaced, so every visible row is rebound rather than animated item by
        // item.
        this.notifyDataSetChanged();
    }

    private static final class NativeAdItem extends RecyclerAdapterBase {
        private g_2 nativeAd;

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AdViewHolder)holder).bind(this.nativeAd, position);
        }

        public final void setNativeAd(g_2 nativeAd) {
            this.nativeAd = nativeAd;
        }



        @Override
        public int getItemCount() {
            // Ordinal 0, which makes getItemViewType pick the ad layout.
            return ViewType.NATIVE_AD.ordinal();
        }
    }

    private static final class ThemeItem extends RecyclerAdapterBase {
        private Spect_ThemeModels theme;

        public ThemeItem(Spect_ThemeModels theme) {
            this.theme = theme;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ThemeViewHolder)holder).bind(this.theme, position);
        }

        @Override
        public int getItemCount() {
            // Ordinal 1, which makes getItemViewType pick the theme layout.
            return ThemeAdapter.ViewType.REAL_ITEM.ordinal();
        }
    }

    /**
     * The ordinals double as RecyclerView view-type ids, so reordering these constants swaps which
     * layout each entry receives.
     */
    public enum ViewType {
        NATIVE_AD,
        REAL_ITEM
    }
}
