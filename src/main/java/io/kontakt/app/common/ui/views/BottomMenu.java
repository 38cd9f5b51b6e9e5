/*
 * Builds a bottom navigation bar of three item groups (devices, profile and bulk) and highlights
 * the selected one. init inflates the layout into this view, binds the fields, marks devices as
 * selected and routes every item's clicks to onClick. A click passes the item id to the listener,
 * then resets all items to the inactive color and tints the clicked one. The bulk item also
 * carries a count badge driven by setBulkCounter.
 */
package io.kontakt.app.common.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * Bottom menu for this app.
 */
public class BottomMenu extends LinearLayout implements View.OnClickListener {

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(int itemId);
    }

    @Bind({R.id.menu_devices, R.id.menu_profile, R.id.menu_bulk})
    ViewGroup[] menuItems;

    @Bind(R.id.menu_bulk_text)
    TextView bulkText;

    @Bind(R.id.menu_bulk_icon)
    ImageView bulkIcon;

    @Bind(R.id.menu_bulk_badge)
    TextView bulkBadge;

    private OnMenuItemSelectedListener listener;

    public BottomMenu(Context context) {
        super(context);
        init(context);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_menu, this);
        ButterKnife.bind(this, this);
        // Devices shows as selected before any click.
        tintMenuItem(R.id.menu_devices, R.color.kontakt_blue);
        for (ViewGroup viewGroup : menuItems) {
            viewGroup.setOnClickListener(this);
        }
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Highlighting changes only when a listener is set; without one a click does nothing.
        if (listener != null) {
            listener.onMenuItemSelected(v.getId());
            resetMenuColors();
            tintMenuItem(v.getId(), R.color.kontakt_blue);
        }
    }

    /**
     * Tints each child of the item with id menuId: images through a SRC_IN color filter, and text
     * views other than the bulk badge through their text color. Any other child, the badge
     * included, tints bulkText and bulkIcon directly when the item is bulk, so the badge's own
     * color never changes. menuId must name a ViewGroup in this layout.
     */
    public void tintMenuItem(int menuId, int colorRes) {
        ViewGroup item = (ViewGroup) findViewById(menuId);
        for (int i = 0; i < item.getChildCount(); i++) {
            View child = item.getChildAt(i);
            int color = ContextCompat.getColor(getContext(), colorRes);
            if (child instanceof ImageView) {
                ((ImageView) child).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else if (child instanceof TextView && child.getId() != R.id.menu_bulk_badge) {
                ((TextView) child).setTextColor(color);
            } else if (menuId == R.id.menu_bulk) {
                bulkText.setTextColor(color);
                bulkIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Paints all three items inactive so that only the one tinted afterwards stands out.
     */
    private void resetMenuColors() {
        for (ViewGroup viewGroup : menuItems) {
            tintMenuItem(viewGroup.getId(), R.color.menu_item_inactive);
        }
    }

    public void setBulkCounter(int bulkCounter) {
        // Zero hides the badge; any other number, negative ones included, shows it with that
        // number as its text.
        bulkBadge.setVisibility(bulkCounter == 0 ? GONE : VISIBLE);
        bulkBadge.setText(String.valueOf(bulkCounter));
    }
}
