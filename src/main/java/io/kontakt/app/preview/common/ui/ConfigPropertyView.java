/*
 * A row that shows one configuration property as a name and a value. Every constructor inflates
 * the row layout into this view and then binds the two text views. setProperty fills them in, as
 * ApplyConfigDialogFragment does for each tagged row.
 */
package io.kontakt.app.preview.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;

public class ConfigPropertyView extends RelativeLayout {

    @Bind(R.id.config_property_name)
    TextView configPropertyName;
    @Bind(R.id.config_property_value)
    TextView configPropertyValue;

    public ConfigPropertyView(Context context) {
        super(context);
        init(context);
    }

    public ConfigPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfigPropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates before binding, because the bound views exist only after the layout is attached to
     * this view.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_config_property, this);

        ButterKnife.bind(this);
    }

    /**
     * An empty or null name, or a null value, leaves the earlier text unchanged. An empty value is
     * still written.
     */
    public void setProperty(String propertyName, String propertyValue) {
        if (TextUtils.isEmpty(propertyName) || propertyValue == null)
            return;

        configPropertyName.setText(propertyName);
        configPropertyValue.setText(propertyValue);
    }
}
