package com.norterex.nepali.keyboard.viewsq.customView_u;

import android.content.Context;
import android.widget.TextView;

import com.norterex.nepali.keyboard.servicesq.ServicePro;

/**
 * The view of the framework candidates area, placed in the wordsbar row.
 */
public class CandidatesView extends TextView {
    private ServicePro service;

    public CandidatesView(Context context) {
        super(context);
    }

    public void setService(ServicePro service) {
        this.service = service;
    }

    public void clear() {
        setText("");
    }
}
