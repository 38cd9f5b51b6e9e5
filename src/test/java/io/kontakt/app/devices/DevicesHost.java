package io.kontakt.app.devices;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.kontakt.app.devices.fragment.DevicesFragment;
import io.kontakt.app.main.MainActivity;

/** Interim host: DevicesFragment as MainActivity will host it. */
public class DevicesHost extends MainActivity implements DevicesFragment.Contract {
    public Toolbar toolbar;
    public FloatingActionButton fab;
    public String title;
    public String snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setId(io.kontakt.app.R.id.toolbar);
        root.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        container.setId(0x7f0fffff);
        root.addView(container, new LinearLayout.LayoutParams(-1, -1));
        fab = new FloatingActionButton(this);
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportFragmentManager().beginTransaction().replace(0x7f0fffff, DevicesFragment.newInstance(), DevicesFragment.TAG).commit();
    }

    @Override public void showSnackbar(String message) { snackbar = message; }
    @Override public void setTitleRes(int titleRes) { }
    @Override public void setTitle2(String t) { title = t; }
    @Override public void setFabClickListener(View.OnClickListener l) { fab.setOnClickListener(l); }
    @Override public void setFabVisibility(boolean v, FloatingActionButton.OnVisibilityChangedListener l) { fab.setVisibility(v ? View.VISIBLE : View.GONE); }
}
