/*
 * Header that shows a device's model picture, its unique id and a status line with a progress
 * indicator. init inflates the layout, binds the views and keeps the application context for
 * formatting strings. setDeviceHeaderModel fills the fixed part from a DeviceHeaderModel. The
 * state, status and firmware-update methods rewrite the same status text in place, so the last
 * call sets what is shown. setBusy and setProgressBarVisible both toggle the same progress bar.
 */
package io.kontakt.app.preview.common.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.Specification;

import io.kontakt.app.R;
import io.kontakt.app.preview.beacon.model.DetailsState;

import java.util.EnumSet;

public class DeviceHeaderView extends LinearLayout {

    @Bind(R.id.img_beacon_model)
    ImageView deviceModelImage;

    @Bind(R.id.details_uniqueid)
    TextView uniqueIdField;

    @Bind(R.id.status_details)
    LinearLayout statusView;

    @Bind(R.id.status_details_text)
    TextView statusText;

    @Bind(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * The application context is kept instead of the view's context, and it is used only to format
     * the firmware update strings.
     */
    private Context context;

    public DeviceHeaderView(Context context) {
        super(context);
        init(context);
    }

    public DeviceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeviceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_device_header, this);
        ButterKnife.bind(this);
        this.context = context.getApplicationContext();
    }

    public void setDeviceHeaderModel(DeviceHeaderModel model) {
        setProfileImage(model);
        uniqueIdField.setText(model.uniqueId);
    }

    /**
     * The status container is always made visible, but the text is hidden when the state is IDLE.
     */
    public void setStateMessage(DetailsState state) {
        statusView.setVisibility(VISIBLE);
        statusText.setText(state.message);
        statusText.setTextColor(ContextCompat.getColor(getContext(), state.textColor));
        statusText.setVisibility(state == DetailsState.IDLE ? GONE : VISIBLE);
    }

    public void setStatus(String statusTxt, int textColor) {
        statusView.setVisibility(VISIBLE);
        statusText.setText(statusTxt);
        statusText.setTextColor(ContextCompat.getColor(getContext(), textColor));
        statusText.setVisibility(VISIBLE);
    }

    /**
     * Has the same effect on the progress bar as setProgressBarVisible.
     */
    public void setBusy(boolean configurationInProgress) {
        progressBar.setVisibility(configurationInProgress ? VISIBLE : GONE);
    }

    /**
     * Writes a blue firmware-update message with the progress number. It does not change the
     * visibility of the container or the text.
     */
    public void setUpdateStatusProgress(int progress) {
        statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.kontakt_blue));
        statusText.setText(context.getString(R.string.firmware_update_progress, progress));
    }

    /**
     * Writes a red firmware-update message with the error code. It does not change visibility
     * either.
     */
    public void setUpdateStatusError(int errorCode) {
        statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        statusText.setText(context.getString(R.string.firmware_update_error, errorCode));
    }

    public void setProgressBarVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Checks run top to bottom and the first match wins. USB_BEACON and TOUGH_BEACON_2 are checked
     * before the TOUGH specification, so those models keep their own pictures even with that
     * specification. SMART_BEACON_3H and all unmatched models get the standard image.
     */
    private void setProfileImage(DeviceHeaderModel model) {
        if (model.deviceModel == Model.USB_BEACON) {
            deviceModelImage.setImageResource(R.drawable.img_model_usb);
        } else if (model.deviceModel == Model.TOUGH_BEACON_2) {
            deviceModelImage.setImageResource(R.drawable.img_model_rugged_2);
        } else if (model.specification == Specification.TOUGH) {
            deviceModelImage.setImageResource(R.drawable.img_model_rugged);
        } else if (model.deviceModel == Model.CARD_BEACON) {
            deviceModelImage.setImageResource(R.drawable.img_model_card);
        } else if (model.deviceModel == Model.CARD_BEACON_2) {
            deviceModelImage.setImageResource(R.drawable.img_model_card_2);
        } else if (model.deviceModel == Model.BEACON_PRO) {
            deviceModelImage.setImageResource(R.drawable.img_model_default);
        } else if (EnumSet.of(Model.TAG_BEACON, Model.UNIVERSAL_TAG).contains(model.deviceModel)) {
            deviceModelImage.setImageResource(R.drawable.img_model_tag);
        } else if (model.deviceModel == Model.HEAVY_DUTY_BEACON) {
            deviceModelImage.setImageResource(R.drawable.img_model_outdoor);
        } else if (model.deviceModel == Model.GATEWAY) {
            deviceModelImage.setImageResource(R.drawable.img_model_gateway);
        } else if (EnumSet.of(Model.BRACELET_TAG, Model.BRACELET_TAG_2).contains(model.deviceModel)) {
            deviceModelImage.setImageResource(R.drawable.img_model_bracelet);
        } else if (model.deviceModel == Model.SMART_BEACON_3H) {
            deviceModelImage.setImageResource(R.drawable.img_model_standard);
        } else {
            deviceModelImage.setImageResource(R.drawable.img_model_standard);
        }
    }

    /**
     * Holds the values the header needs. The fields are final, so a new model is built for each
     * update.
     */
    public static class DeviceHeaderModel {

        public final String uniqueId;
        public final Model deviceModel;
        public final Specification specification;

        public DeviceHeaderModel(String uniqueId, Model deviceModel, Specification specification) {
            this.uniqueId = uniqueId;
            this.deviceModel = deviceModel;
            this.specification = specification;
        }
    }
}
