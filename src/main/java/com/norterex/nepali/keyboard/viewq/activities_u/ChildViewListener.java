/*
 * Hierarchy listener that sets CENTER_CROP on each ImageView added to the watched parent, so it
 * fills its bounds. Other children and all removals are ignored.
 */
package com.norterex.nepali.keyboard.viewq.activities_u;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ChildViewListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Package-private, so it is only created from this package, as SettingsActivity does.
     */
    ChildViewListener() {}

    @Override
    public void onChildViewAdded(View parent, View child) {
        if(child instanceof ImageView) {
            ((ImageView)child).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
