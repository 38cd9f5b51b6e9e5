/*
 * Shows a device orientation on an ImageView by choosing one of two drawables, loaded once in the
 * constructor, and rotating the view. Horizontal positions turn the horizontal icon by -90 or 90
 * degrees. Vertical positions turn the vertical icon in -90 degree steps, from 0 to -270.
 */
package io.kontakt.app.preview.readings.acceleration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import io.kontakt.app.R;

public class DevicePositionIconResolver {
    private final Drawable horizontalIcon;
    private final Drawable verticalIcon;

    public DevicePositionIconResolver(Context context) {
        horizontalIcon = ContextCompat.getDrawable(context, R.drawable.ic_acceleration_horizontal);
        verticalIcon = ContextCompat.getDrawable(context, R.drawable.ic_acceleration_vertical);
    }

    public void applyPosition(ImageView iconHolder, DevicePosition devicePosition) {
        // A null position leaves the view's current drawable and rotation unchanged.
        if (devicePosition == null) {
            return;
        }
        Drawable icon = null;
        int rotation;

        switch (devicePosition) {
            case HORIZONTAL:
                icon = horizontalIcon;
                rotation = -90;
                break;
            case HORIZONTAL_REVERSED:
                icon = horizontalIcon;
                rotation = 90;
                break;
            case VERTICAL_0_DEGREES:
                icon = verticalIcon;
                rotation = 0;
                break;
            case VERTICAL_90_DEGREES:
                icon = verticalIcon;
                rotation = -90;
                break;
            case VERTICAL_180_DEGREES:
                icon = verticalIcon;
                rotation = -180;
                break;
            case VERTICAL_270_DEGREES:
                icon = verticalIcon;
                rotation = -270;
                break;
            // Every constant is handled above. This branch also means rotation is definitely
            // assigned before it is used.
            default:
                throw new IllegalArgumentException("Invalid device position type");
        }
        // The same two Drawable instances are handed to every ImageView this resolver serves.
        iconHolder.setImageDrawable(icon);
        iconHolder.setRotation(rotation);
    }
}
