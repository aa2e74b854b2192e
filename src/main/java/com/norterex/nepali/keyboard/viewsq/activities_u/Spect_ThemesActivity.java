/*
 * Builds the theme picker entirely in code, with no layout file: a RecyclerView in a two-column
 * grid, with one Spect_ThemeModels per preview drawable. A tap writes that model's id to
 * PreferenceStore under the selected-theme key and then rebinds every row.
 */
package com.norterex.nepali.keyboard.viewsq.activities_u;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norterex.nepali.keyboard.Data.AppConstantsKt;
import com.norterex.nepali.keyboard.Modelsq.Spect_ThemeModels;
import com.norterex.nepali.keyboard.R;
import com.norterex.nepali.keyboard.adapter.ThemeAdapter;
import com.norterex.nepali.keyboard.util.PreferenceStore;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * The keyboard themes in a grid. A tap stores the theme id as the selected theme and rebinds the
 * list so the tick moves to it. Ids follow ServicePro's input_N layouts.
 */
public class Spect_ThemesActivity extends AppCompatActivity {

    /**
     * Preview drawables in theme-id order. The loop below gives entry i the id i, so these 14
     * entries become ids 0 to 13, the same range that indexes EmojiSettings.THEME_COLORS.
     */
    private static final int[] IMAGES = {R.drawable.screens_theme_0, R.drawable.screens_theme_1,
            R.drawable.screens_theme_2, R.drawable.screens_theme_3, R.drawable.screens_theme_4,
            R.drawable.screens_theme_5, R.drawable.screens_theme_6, R.drawable.screens_theme_7,
            R.drawable.screens_theme_8, R.drawable.screens_theme_9, R.drawable.screens_theme_10,
            R.drawable.screens_theme_11, R.drawable.screens_theme_12, R.drawable.screens_theme_13};
    private ThemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        // The callback reads the adapter field. That field is assigned before any row exists, so
        // it is set by the time a tap can reach the callback.
        adapter = new ThemeAdapter(getString(R.string.admob_native), theme -> {
            PreferenceStore.getInstance(this).putInt(AppConstantsKt.getSelectedThemeKey(), theme.getThemeId());
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        });
        ArrayList<Spect_ThemeModels> themes = new ArrayList<>();
        // For example, i = 3 gives a model with id 3 and the image screens_theme_3, in row 1,
        // column 1 of the two-column grid.
        for (int i = 0; i < IMAGES.length; i++) {
            Spect_ThemeModels theme = new Spect_ThemeModels();
            theme.setThemeId(i);
            theme.setimage_resouce(IMAGES[i]);
            themes.add(theme);
        }
        adapter.setItems(false, themes);
        list.setAdapter(adapter);
        setContentView(list);
    }
}
