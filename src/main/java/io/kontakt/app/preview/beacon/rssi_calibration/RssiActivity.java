/*
 * Shows one editable RSSI value per transmit power level for one calibration type of a device, and
 * returns the edited values to the caller. Callers build the launch Intent with createIntent;
 * onCreate reads those extras back and builds rows chosen by the device model. Each text edit
 * calls onValueChanged, which recolors the rows and shows the save icon only while all of them are
 * valid. Saving returns the values in the "typeRssi" extra with RESULT_OK.
 */
package io.kontakt.app.preview.beacon.rssi_calibration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.kontakt.app.R;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.preview.common.viewmodel.RssiViewModelItem;

import java.util.ArrayList;
import java.util.List;

public class RssiActivity extends AppCompatActivity
        implements RssiEntryHorizontal.OnChangeListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;

    @Bind(R.id.description)
    TextView description;

    @Bind(R.id.container)
    LinearLayout container;

    @Bind(R.id.saveIcon)
    ImageView saveIcon;

    /**
     * Filled from the launch extras by loadExtras, which must run before setupToolbar and
     * setupEntries read them.
     */
    private RssiViewModelItem.Type type;
    private DeviceWrapper device;
    private List<Integer> rssiValues;

    public static Intent createIntent(Context context, DeviceWrapper device,
                                      RssiViewModelItem.Type type, List<Integer> rssiValuesForType) {

        Intent intent = new Intent(context, RssiActivity.class);
        intent.putExtra("deviceExtra", device);
        intent.putExtra("typeExtra", type);
        // The list is cast to ArrayList, so callers must pass an ArrayList or this cast throws
        // ClassCastException.
        intent.putIntegerArrayListExtra("typeRssi", (ArrayList<Integer>)rssiValuesForType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rssi);
        // Injection and view binding run before the setup calls, because setupToolbar and
        // setupEntries use the bound views.
        KontaktInjector.getComponent().inject(this);
        ButterKnife.bind(this);

        // Order matters: setupToolbar needs type, and setupEntries needs device and rssiValues.
        loadExtras();
        setupToolbar();
        setupEntries();
    }

    private void loadExtras() {
        Intent intent = getIntent();
        type = (RssiViewModelItem.Type) intent.getSerializableExtra("typeExtra");
        device = intent.getParcelableExtra("deviceExtra");
        rssiValues = intent.getIntegerArrayListExtra("typeRssi");
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The title and description are filled only when an action bar was installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbarTitle.setText(getString(R.string.calibration_type_name, type.getValue()));
            description.setText(getString(R.string.calibration_type_description, type.getValue()));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupEntries() {
        // Clears previous rows so onValueChanged and collectValues see only the rows added below.
        container.removeAllViews();
        switch (device.getDevice().getModel()) {
            case BEACON_PRO:
            case TAG_BEACON:
            case HEAVY_DUTY_BEACON:
            case SMART_BEACON_3:
            case CARD_BEACON_2:
                addEntriesForBeacons();
                break;
            case CARD_BEACON:
                addEntriesForCardBeacon();
                break;
            default:
                addDefaultEntries();
                break;
        }
    }

    /**
     * Uses each list index as the tx power level, so the list may hold at most eight values or
     * TxPowerValue.fromValue throws. Row 0 is hidden but still checked by onValueChanged and
     * returned by collectValues, so the result keeps the list's length and order.
     */
    private void addEntriesForBeacons() {
        for (int i = 0; i < rssiValues.size(); i++) {
            RssiEntryHorizontal entry = new RssiEntryHorizontal(this);
            entry.bindTxPower(i, rssiValues.get(i));
            entry.setOnChangeListener(this);
            entry.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            container.addView(entry);
        }
    }

    /**
     * Card beacons get exactly two rows: list index 0 is labelled as power level 1 and index 1 as
     * level 6, so rssiValues needs at least two elements, and collectValues returns just these two
     * values in that order.
     */
    private void addEntriesForCardBeacon() {
        RssiEntryHorizontal entry = new RssiEntryHorizontal(this);
        entry.bindTxPower(1, rssiValues.get(0));
        entry.setOnChangeListener(this);
        container.addView(entry);

        entry = new RssiEntryHorizontal(this);
        entry.bindTxPower(6, rssiValues.get(1));
        entry.setOnChangeListener(this);
        container.addView(entry);
    }

    /**
     * Same index-to-level mapping as addEntriesForBeacons, but every row, including level 0, stays
     * visible.
     */
    private void addDefaultEntries() {
        for (int i = 0; i < rssiValues.size(); i++) {
            RssiEntryHorizontal entry = new RssiEntryHorizontal(this);
            entry.bindTxPower(i, rssiValues.get(i));
            entry.setOnChangeListener(this);
            container.addView(entry);
        }
    }

    /**
     * Runs after any row's text changes and rechecks all rows, not just the edited one. E.g. a row
     * edited to -130 turns red and hides the save icon until every row is valid again.
     */
    @Override
    public void onValueChanged() {
        boolean hasValidValues = true;
        for (int i = 0; i < container.getChildCount(); i++) {
            RssiEntryHorizontal entry = (RssiEntryHorizontal) container.getChildAt(i);
            if(!entry.hasValidValue()) {
                entry.setErrorColors();
                hasValidValues = false;
            } else {
                entry.setNormalColors();
            }
        }

        saveIcon.setVisibility(hasValidValues ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.saveIcon)
    public void onSaveIconClicked() {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("typeRssi", collectValues());
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Reads rows in container order, which is the order the setup methods added them, so position
     * i in the result matches row i.
     */
    private ArrayList<Integer> collectValues() {
        ArrayList<Integer> values = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            RssiEntryHorizontal entry = (RssiEntryHorizontal) container.getChildAt(i);
            values.add(entry.getValue());
        }
        return values;
    }

    /**
     * Both the toolbar's up arrow and saving come through here, so each exit finishes with the
     * left-to-right slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
    }
}
