/*
 * Shows the activity_main layout on creation, calling the superclass onCreate first so the
 * AppCompat setup runs before the content view is set.
 */
package com.renvarex.wukong.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renvarex.wukong.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MainActivity extends AppCompatActivity {

    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
