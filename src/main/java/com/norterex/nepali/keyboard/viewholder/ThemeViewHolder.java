/*
 * Binds one theme entry to a row. It loads the preview drawable with Picasso, shows a tick when
 * themeId equals the int stored under the selected-theme preference key, and forwards clicks to
 * onClick. A click sets this row's tick before calling onClick; ticks on other rows change only
 * when those rows are bound again.
 */
package com.norterex.nepali.keyboard.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norterex.nepali.keyboard.Data.AppConstantsKt;
import com.norterex.nepali.keyboard.Modelsq.Spect_ThemeModels;
import com.norterex.nepali.keyboard.R;
import com.norterex.nepali.keyboard.util.PreferenceStore;
import com.squareup.picasso.Picasso;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThemeViewHolder extends RecyclerView.ViewHolder  {

    private final View view;
    private final Function1<? super Spect_ThemeModels, Unit> onClick;

    public ThemeViewHolder(View view, Function1<? super Spect_ThemeModels, Unit> onClick) {
        super(view);
        this.view = view;
        this.onClick = onClick;
    }

    private static final void handleItemClick(ThemeViewHolder holder, Spect_ThemeModels model, View v) {
        ( (ImageView) holder.getView().findViewById(R.id.chekboz)).setImageResource(R.drawable.ic_tick);
        holder.getOnClick().invoke(model);
    }

    public final void bind(Spect_ThemeModels model, int position) {
        // A null model leaves the row exactly as its previous bind left it, including image, tick
        // and click listener. Otherwise the tick image is always set one way or the other, so a
        // recycled row never keeps a stale tick.
        if (model != null) {

                Picasso.get().load( model.getimage_resouce() ).into( (ImageView) this.view.findViewById(R.id.iv_image));
                // The lambda captures this model, so rebinding a recycled holder replaces it with
                // the new one.
                this.view.setOnClickListener((View v) -> {
                    handleItemClick(this, model, v);
                });

                    //if it is selected theme
            if(PreferenceStore.getInstance(view.getContext()).getInt(AppConstantsKt.getSelectedThemeKey()) == model.getThemeId()){
                ( (ImageView) view.findViewById(R.id.chekboz)).setImageResource(R.drawable.ic_tick);
            } else {
                ( (ImageView) view.findViewById(R.id.chekboz)).setImageResource(android.R.drawable.screen_background_light_transparent);
            }

        }
    }

    public final Function1<Spect_ThemeModels, Unit> getOnClick() {
        return (Function1<Spect_ThemeModels, Unit>) onClick;
    }

    public final View getView() {
        return view;
    }
}
