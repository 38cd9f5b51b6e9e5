/*
 * Shows a pending beacon Config as a dialog and asks the user to apply or cancel it. newInstance
 * stores the config in the arguments under "pending_config", and both buildDialog and onClick read
 * it back from there. buildDialog turns the config into a name-to-value map and fills one tagged
 * ConfigPropertyView for each non-null value. onResume resizes the dialog window each time it
 * resumes. A press on Apply passes the config to the Callback set through setCallback, and either
 * button dismisses the dialog.
 */
package io.kontakt.app.preview.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.kontakt.sdk.android.common.model.Config;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.dialogs.BaseDialogFragment;
import io.kontakt.app.common.utils.ConfigUtils;

import java.util.Map;

public class ApplyConfigDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Held only in a field, not in the arguments, so a fragment recreated from its arguments has
     * no callback until setCallback is called again.
     */
    private Callback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    /**
     * Keeps the config in the arguments so it can be read again when the dialog is rebuilt.
     */
    public static ApplyConfigDialogFragment newInstance(Config pendingConfig) {
        ApplyConfigDialogFragment fragment = new ApplyConfigDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("pending_config", pendingConfig);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The layout must contain a ConfigPropertyView whose tag equals each map key that has a
     * non-null value, because findViewWithTag returns null when no view carries that tag.
     */
    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        View view = View.inflate(getContext(), R.layout.dialog_apply_config, null);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        Config pendingConfig = args.getParcelable("pending_config");
        Map<String, String> pars = ConfigUtils.toParamMap(getContext(), pendingConfig);
        for (String key : pars.keySet()) {
            String value = pars.get(key);
            // Keys with a null value are skipped, so their views keep the visibility set in the
            // layout.
            if (value != null) {
                ConfigPropertyView propertyView = (ConfigPropertyView) view.findViewWithTag(key);
                propertyView.setProperty(key, value);
                propertyView.setVisibility(View.VISIBLE);
            }
        }
        // The fragment is both button listener and result handler, so either button goes through
        // onClick.
        AlertDialog dialog = new AlertDialog.Builder(context, getTheme())
                .setPositiveButton(R.string.action_apply, this)
                .setNegativeButton(R.string.cancel, this)
                .setView(view)
                .create();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window can be null, and in that case the default size is kept.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // Display dimensions
        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Dialog width as 90% of display width
        final double SCALE_KEPT_WIDTH = 0.90;
        // For example, a 1080 px wide display gives a dialog 972 px wide, and the height follows
        // the content.
        int dialogWidth = (int) (size.x * SCALE_KEPT_WIDTH);
        int dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(dialogWidth, dialogHeight);

        // Center the dialog
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only Apply with a registered callback and a non-null stored config reaches the callback;
        // Cancel and every other case just dismiss.
        if (which == DialogInterface.BUTTON_POSITIVE && callback != null) {
            Config config = getArguments().getParcelable("pending_config");
            if (config != null) {
                callback.onConfigApply(config);
            }
        }
        dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfigApply(Config config);
    }
}
