package io.kontakt.app.main;

import io.kontakt.app.R;
import io.kontakt.app.bulk.view.ui.BulkConfigurationFragment;
import io.kontakt.app.common.ui.BaseMenuFragment;
import io.kontakt.app.devices.fragment.DevicesFragment;
import io.kontakt.app.logviewer.ui.LogFragment;
import io.kontakt.app.settings.SettingsFragment;

/**
 * Makes the fragment the main screen shows for a bottom menu item or the log viewer's menu entry.
 */
public class MenuFragmentFactory {

    public BaseMenuFragment<?> createFragment(int menuItemId) {
        switch (menuItemId) {
            case R.id.menu_devices:
                return DevicesFragment.newInstance();
            case R.id.menu_bulk:
                return BulkConfigurationFragment.newInstance();
            case R.id.menu_profile:
                return SettingsFragment.newInstance();
            case R.id.action_history_log:
                return LogFragment.newInstance();
            default:
                throw new IllegalArgumentException("Unsupported menu item: " + menuItemId);
        }
    }
}
