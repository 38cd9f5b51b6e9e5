/*
 * One tappable row in the network list: it inflates its layout, shows a network's name with a
 * signal-and-lock icon, and marks selection by showing or hiding a check icon. It keeps the
 * network it displays so the list can read it back.
 */
package io.kontakt.app.preview.gateway.network;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kontakt.sdk.android.common.model.Network;

import io.kontakt.app.R;

public class NetworkEntry extends LinearLayout {

    @Bind(R.id.ssid_icon)
    ImageView ssidIcon;

    @Bind(R.id.ssid_text)
    TextView ssidText;

    @Bind(R.id.check)
    ImageView checkIcon;

    private Network network;

    public NetworkEntry(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gateway_network_item, this);
        ButterKnife.bind(this);

        setupLayout();
    }

    private void setupLayout() {
        setupBackground();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Resources res = getContext().getResources();
        int padding = res.getDimensionPixelSize(R.dimen.content_padding);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Resolves the theme's selectableItemBackground so the row gives standard touch feedback when
     * tapped.
     */
    private void setupBackground() {
        TypedValue outValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    public void setNetwork(Network network) {
        this.network = network;

        ssidText.setText(network.getName());

        final int intSignal = network.getSignalStrength();

        final boolean isSecured = network.isSecure();

        // A signal of 75 or more picks the strong icon, 25 to 74 the middle one, and below 25 the
        // weakest; for example, 50 on a secured network gives wifi_2_weak_locked.
        if (intSignal >= 75) {
            ssidIcon.setImageResource(isSecured ? R.drawable.wifi_3_strong_locked : R.drawable.wifi_3_strong);
        } else if (intSignal >= 25) {
            ssidIcon.setImageResource(isSecured ? R.drawable.wifi_2_weak_locked : R.drawable.wifi_2_weak);
        } else {
            ssidIcon.setImageResource(isSecured ? R.drawable.wifi_1_weak_locked : R.drawable.wifi_1_weak);
        }
    }

    public void setChecked(boolean checked) {
        checkIcon.setVisibility(checked ? VISIBLE : GONE);
    }

    /**
     * There is no separate checked flag; the state is read from the check icon's visibility, which
     * only setChecked changes here.
     */
    public boolean isChecked() {
        return checkIcon.getVisibility() == VISIBLE;
    }

    public Network getNetwork(){
        return network;
    }
}
