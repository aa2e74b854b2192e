package com.norterex.nepali.keyboard.viewsq.activities_u;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norterex.nepali.keyboard.util.PermissionRequester;

import kotlin.Unit;

/**
 * Asks for the microphone and closes once it is answered. A refusal is reported by
 * PermissionRequester's toast; a refusal for ever opens the app's settings there, and the screen
 * closes when they come back.
 */
public class Spect_PermissonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionRequester.requestPermissions(this, this, permission -> {
            finish();
            return Unit.INSTANCE;
        }, () -> {
            finish();
            return Unit.INSTANCE;
        }, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            finish();
        }
    }
}
