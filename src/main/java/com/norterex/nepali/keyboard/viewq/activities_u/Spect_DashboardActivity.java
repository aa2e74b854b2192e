/*
 * Dashboard screen with two buttons. Settings opens SettingsActivity and finishes this screen, so
 * going back from settings does not return here. Themes opens Spect_ThemesActivity and keeps the
 * dashboard on the back stack. The Up arrow also finishes the screen.
 */
package com.norterex.nepali.keyboard.viewq.activities_u;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.norterex.nepali.keyboard.R;
import com.norterex.nepali.keyboard.viewsq.activities_u.Spect_ThemesActivity;

public final class Spect_DashboardActivity extends AppCompatActivity {
    private static final void onSettingsClick(Spect_DashboardActivity activity, View view) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        activity.finish();
    }

    private static final void onThemesClick(Spect_DashboardActivity activity, View view) {
        activity.openThemes();
    }

    private final void openThemes() {
        this.startActivity(new Intent(this, Spect_ThemesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the inflated views and
        // action bar use AppTheme.
        this.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting_dashboard);
        // Null when the theme provides no action bar; the Up arrow and its icon are set only when
        // one exists.
        ActionBar supportActionBar = this.getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        if(supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        // Both lambdas pass this activity to static helpers; the clicked view is not used by
        // either.
        this.findViewById(R.id.btnSettings).setOnClickListener(view -> Spect_DashboardActivity.onSettingsClick(this, view));
        this.findViewById(R.id.btnThemes).setOnClickListener(view -> Spect_DashboardActivity.onThemesClick(this, view));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item returns true, so only Up has an effect and no other item reaches the
        // default handling.
        if(item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }
}
