/*
 * Feeds a sticky-header list of scanned Bluetooth devices. Scans arrive through addDevice and
 * addDevices into allDevices, with their latest RSSI kept in rssiByHash. A DeviceStatusHolder,
 * built from a database cursor by buildStatusHolder, supplies per-device profiles, sync flags,
 * names, models and tags. Each notifyDataSetChanged rebuilds visibleDevices from allDevices by
 * profile, match string and RSSI, sorts it, groups it by sync status and recounts pending devices
 * before the list redraws. getView, the header methods and the SectionIndexer methods read only
 * that rebuilt state, so callers must go through notifyDataSetChanged, directly or via the
 * setters, after changing devices or settings.
 */
package io.kontakt.app.devices.adapter.nearby;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.internal.util.Predicate;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.PacketType;
import com.kontakt.sdk.android.common.model.Specification;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.R;
import io.kontakt.app.common.AppPredicates;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.ContentMapperUtil;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.domain.firmware.FirmwareManager;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.settings.ScanSettings;
import io.kontakt.app.sync.model.RestSyncStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@SuppressWarnings("unchecked")
public class NearbyDevicesAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    /**
     * Section keys 0 and 1 match getHeaderId: 0 is for devices whose unique id is in a profile set
     * of the status holder, 1 is for the rest.
     */
    private static final Integer[] sections = new Integer[]{0, 1};
    @Inject
    ApplicationSettings applicationSettings;
    @Inject
    Resources resources;
    @Inject
    DataProvider dataProvider;
    @Inject
    FirmwareManager firmwareManager;
    /**
     * Filtered, sorted rows that the list shows. It is rebuilt on each notifyDataSetChanged and is
     * the only list that getCount, getView and the header methods index.
     */
    private final List<ScannedDevice> visibleDevices = new ArrayList<>();
    /**
     * Every accepted scan, unfiltered. Devices leave it only through removeDevices or
     * clearDevices.
     */
    private final List<ScannedDevice> allDevices = new ArrayList<>();
    /**
     * Latest RSSI per device, keyed by ScannedDevice.hashCode, so a repeat sighting of an equal
     * device updates the value without touching allDevices.
     */
    private final SparseArray<Integer> rssiByHash = new SparseArray<>();
    /**
     * Expanded state per header id (0 or 1), read by getHeaderView to rotate the indicator.
     */
    private final Map<Long, Boolean> sectionExpanded = new HashMap<>();
    private Context context;
    /**
     * Cached settings object. setSearchText re-reads it from applicationSettings, while
     * setMatchString writes into the cached one.
     */
    private ScanSettings scanSettings;
    /**
     * Set by the match-string setters so that the next notifyDataSetChanged also runs
     * filterByProfiles.
     */
    private boolean needsRefilter;
    /**
     * Never null, because setStatusHolder swaps null for EMPTY, so lookups need no null checks.
     */
    private DeviceStatusHolder statusHolder = DeviceStatusHolder.EMPTY;
    private final String nearbyTitle;
    private final String otherTitle;
    /**
     * Firmware list searched by needsFirmwareUpdate. It is loaded once in the constructor and
     * refreshed only by reloadFirmwareList.
     */
    private List<Firmware> firmwareList;
    /**
     * Number of visibleDevices in section 0, recomputed on every notifyDataSetChanged.
     * getSectionCount derives section 1 as the list size minus this.
     */
    private int pendingCount;

    /**
     * Needs the injector component ready, since every injected field is used right after inject to
     * read settings, strings and firmware.
     */
    public NearbyDevicesAdapter(Context context) {
        KontaktInjector.getComponent().inject(this);
        this.context = context;
        this.scanSettings = applicationSettings.getScanSettings();
        this.nearbyTitle = resources.getString(R.string.nearby_section_mine);
        this.otherTitle = resources.getString(R.string.nearby_section_other);
        this.firmwareList = dataProvider.getFirmwareRepository().getAll();
        // Both sections start expanded, as the list shows them. Removing these puts would make
        // getHeaderView unbox null and throw.
        sectionExpanded.put(0L, true);
        sectionExpanded.put(1L, true);
    }

    /**
     * Call after firmware data changes; the list does not redraw until notifyDataSetChanged.
     */
    public void reloadFirmwareList() {
        firmwareList = dataProvider.getFirmwareRepository().getAll();
    }

    /**
     * Each element goes through addDevice, so devices with a null id are skipped and duplicates
     * only update their RSSI.
     */
    public void addDevices(Collection<ScannedDevice> scannedDevices) {
        for (ScannedDevice scannedDevice : scannedDevices) {
            addDevice(scannedDevice);
        }
    }

    /**
     * Devices without a unique id are dropped. For a device equal to one already listed, only its
     * RSSI entry is refreshed; the stored object, with its name and battery value, stays the first
     * one added. Nothing redraws until notifyDataSetChanged.
     */
    public void addDevice(ScannedDevice device) {
        if (device.getUniqueId() != null) {
            if (allDevices.contains(device)) {
                rssiByHash.put(device.hashCode(), device.getRssi());
            } else {
                allDevices.add(device);
                rssiByHash.put(device.hashCode(), device.getRssi());
            }
        }
    }

    /**
     * Removal is by equality in allDevices and by hashCode in rssiByHash. visibleDevices keeps the
     * old rows until the next notifyDataSetChanged.
     */
    public void removeDevices(Collection<ScannedDevice> devices) {
        for (ScannedDevice device : devices) {
            rssiByHash.remove(device.hashCode());
        }
        allDevices.removeAll(devices);
    }

    /**
     * Triggers a full refilter and regroup, since profile filtering, sorting and section counts
     * all read the holder.
     */
    public void setStatusHolder(final DeviceStatusHolder statusHolder) {
        this.statusHolder = statusHolder == null ? DeviceStatusHolder.EMPTY : statusHolder;
        notifyDataSetChanged();
    }

    /**
     * Only the header indicator changes here; this adapter's getCount and getView do not hide rows
     * for a collapsed section.
     */
    public void setSectionExpanded(long id, boolean isExpanded) {
        sectionExpanded.put(id, isExpanded);
        notifyDataSetChanged();
    }

    /**
     * Resets every device store and the pending count together, so headers cannot show counts for
     * rows that are gone.
     */
    public void clearDevices() {
        visibleDevices.clear();
        allDevices.clear();
        rssiByHash.clear();
        pendingCount = 0;
        this.notifyDataSetChanged();
    }

    /**
     * Empty means no row passed the last filter pass, even when allDevices still holds scans.
     */
    @Override
    public boolean isEmpty() {
        return visibleDevices.isEmpty();
    }

    @Override
    public int getCount() {
        return visibleDevices.size();
    }

    public ScannedDevice getDevice(int position) {
        return visibleDevices.get(position);
    }

    /**
     * Fills in the model from the status holder before returning. The device stays in the list
     * with that model set, and a device unknown to the holder gets null.
     */
    public ScannedDevice getDeviceWithModel(int position) {
        ScannedDevice scannedDevice = visibleDevices.get(position);
        scannedDevice.setModel(statusHolder.getModel(scannedDevice));
        return scannedDevice;
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    /**
     * Ids are positions, so a re-sort gives the same device a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Header ids double as the keys of sectionExpanded and as the section numbers. Each group
     * forms a single header only if pending rows sit together.
     */
    @Override
    public long getHeaderId(int position) {
        return isSyncPendingAt(position) ? 0 : 1;
    }

    /**
     * Title, count and indicator all come from the row at position, so the header follows
     * whichever section that row belongs to.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A header view is inflated only when none is recycled; its holder rides on the view's
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_section_header, parent, false);
            HeaderViewHolder viewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        HeaderViewHolder viewHolder = (HeaderViewHolder) convertView.getTag();
        viewHolder.title.setText(getSectionTitle(position));
        viewHolder.headerCount.setText(getSectionCount(position));

        final Boolean isExpanded = sectionExpanded.get(getHeaderId(position));
        // Expanded points the indicator at 90 degrees, collapsed at -90.
        viewHolder.collapsedIndicator.setRotation(isExpanded ? 90 : -90);
        return convertView;
    }


    /**
     * Rows are recycled. Each visibility, text and image set below is assigned on every branch, so
     * a reused row carries nothing over from its previous device.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_device, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ScannedDevice device = getDevice(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        String uniqueId = device.getUniqueId();
        String macAddress = device.getAddress();

        // Status maps are keyed by String.hashCode of the unique id, as buildStatusHolder stores
        // them. The MAC address hash is the fallback when there is no unique id.
        int key;
        if (uniqueId == null) {
            key = macAddress.hashCode();
        } else {
            key = uniqueId.hashCode();
        }
        // Defaults apply to devices missing from the holder: sync flag true, not shuffled, and no
        // configured name.
        final boolean syncNeeded = statusHolder.syncNeeded.get(key, true);
        final boolean shuffled = statusHolder.shuffled.get(key, false);
        final String configuredName = statusHolder.names.get(key, null);
        boolean deviceNeedsUpdate = needsFirmwareUpdate(device, shuffled);
        viewHolder.syncNeededIcon.setVisibility(syncNeeded ? View.GONE : View.VISIBLE);
        viewHolder.firmwareUpdateAvailableIcon.setVisibility(deviceNeedsUpdate ? View.VISIBLE : View.GONE);
        // The spacer appears only when both icons are visible, e.g. a sync flag of false together
        // with a scheduled firmware.
        viewHolder.verticalRectanglesSpace.setVisibility(!syncNeeded && deviceNeedsUpdate ? View.VISIBLE : View.GONE);

        // A configured name from the database wins and is also written into the device, so later
        // calls to getName see it.
        if (!TextUtils.isEmpty(configuredName)) {
            viewHolder.deviceNameField.setText(configuredName);
            device.setName(configuredName);
        } else {
            String name = device.getName();
            viewHolder.deviceNameField.setText(name == null ? "Unknown" : name);
        }

        bindBattery(viewHolder, device.getBatteryPower());
        // Unboxes the stored Integer. applyRssiFilter admitted this row only if an entry was
        // present at the last notifyDataSetChanged.
        bindRssi(viewHolder, rssiByHash.get(device.hashCode()));
        bindDevice(viewHolder, device);

        viewHolder.uniqueIdField.setText(uniqueId == null ? "Unknown" : uniqueId);
        viewHolder.shuffledDeviceImage.setVisibility(shuffled ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Devices in no profile set of the holder get no profile labels and the default image.
     * Otherwise the labels are coloured by set membership, and the image comes from the first
     * model check that matches, so the order decides overlaps. isTough reads the specification, so
     * a TOUGH device shows the rugged image whatever its model, unless it is a USB beacon.
     */
    private void bindDevice(ViewHolder viewHolder, ScannedDevice device) {
        if (!statusHolder.isSyncPending(device)) {
            viewHolder.deviceProfilesView.setVisibility(View.GONE);
            viewHolder.deviceModelImage.setImageDrawable(viewHolder.defaultImage);
        } else {
            String uid = device.getUniqueId();
            // A device in both the Eddystone and iBeacon sets gets both labels active. One in only
            // one set gets only that label active. One in neither, for example Kontakt Secure
            // only, gets both labels inactive.
            if (isFullySynced(device)) {
                viewHolder.eddystoneProfile.setTextColor(ContextCompat.getColor(context, R.color.profile_eddystone_active));
                viewHolder.iBeaconProfile.setTextColor(ContextCompat.getColor(context, R.color.profile_ibeacon_active));
            } else if (statusHolder.ibeaconIds.contains(uid)) {
                viewHolder.eddystoneProfile.setTextColor(ContextCompat.getColor(context, R.color.profile_inactive));
                viewHolder.iBeaconProfile.setTextColor(ContextCompat.getColor(context, R.color.profile_ibeacon_active));
            } else if (statusHolder.eddystoneIds.contains(uid)) {
                viewHolder.eddystoneProfile.setTextColor(ContextCompat.getColor(context, R.color.profile_eddystone_active));
                viewHolder.iBeaconProfile.setTextColor(ContextCompat.getColor(context, R.color.profile_inactive));
            } else {
                viewHolder.eddystoneProfile.setTextColor(ContextCompat.getColor(context, R.color.profile_inactive));
                viewHolder.iBeaconProfile.setTextColor(ContextCompat.getColor(context, R.color.profile_inactive));
            }
            viewHolder.deviceProfilesView.setVisibility(View.VISIBLE);

            if (statusHolder.isUsbBeacon(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.usbBeaconImage);
            } else if (statusHolder.isTough(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.toughBeaconImage);
            } else if (statusHolder.isTough2Beacon(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.toughBeacon2Image);
            } else if (statusHolder.isCardBeacon(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.cardBeaconImage);
            } else if (statusHolder.isCardBeacon2(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.cardBeacon2Image);
            } else if (statusHolder.isSmartBeacon(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.smartBeaconImage);
            } else if (statusHolder.isSmartBeacon3H(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.smartBeaconImage);
            } else if (statusHolder.isTagBeacon(device) || statusHolder.isUniversalTag(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.tagImage);
            } else if (statusHolder.isBraceletTag(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.braceletImage);
            } else if (statusHolder.isHeavyDutyBeacon(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.heavyDutyImage);
            } else if (statusHolder.isGateway(device)) {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.gatewayImage);
            } else {
                viewHolder.deviceModelImage.setImageDrawable(viewHolder.defaultImage);
            }
        }
    }

    @SuppressWarnings("ResourceType")
    private void bindBattery(ViewHolder viewHolder, double batteryPower) {
        if (batteryPower >= 0 && batteryPower <= 20) {
            viewHolder.batteryLevel.setTextColor(Color.RED);
            viewHolder.batteryLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery_low, 0, 0, 0);
        } else {
            viewHolder.batteryLevel.setTextColor(ContextCompat.getColor(context, R.color.black54));
            viewHolder.batteryLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery, 0, 0, 0);
        }

        if (batteryPower > 0) {
            viewHolder.batteryLevel.setText(resources.getString(R.string.battery_level, (int) batteryPower));
        } else {
            viewHolder.batteryLevel.setText(resources.getString(R.string.battery_level_unknown));
        }
    }

    /**
     * Prints the RSSI cast to int, e.g. -67.0 becomes -67.
     */
    private void bindRssi(ViewHolder viewHolder, double rssi) {
        viewHolder.deviceRssi.setText(String.valueOf((int) rssi));
    }

    /**
     * Re-reads the scan settings first, so changes made elsewhere to sort order, RSSI level or
     * profiles take effect too. Empty or null text leaves the previous match string in place;
     * setMatchString writes whatever it is given.
     */
    @SuppressWarnings(value = "unchecked")
    public void setSearchText(CharSequence text) {
        scanSettings = applicationSettings.getScanSettings();
        if (!TextUtils.isEmpty(text)) {
            scanSettings.setMatchString(text.toString());
        }
        needsRefilter = true;
        notifyDataSetChanged();
    }

    /**
     * Filters run before sorting, so the sorts see only kept rows. sortBySyncStatus runs after the
     * chosen order, and pendingCount is counted on the final list. The base call comes last, so
     * the list redraws from finished state.
     */
    @Override
    public void notifyDataSetChanged() {
        if (needsRefilter) {
            Collection<ScannedDevice> filteredByProfile = filterByProfiles();
            if (visibleDevices != filteredByProfile) {
                visibleDevices.clear();
                visibleDevices.addAll(filteredByProfile);
            }
            needsRefilter = false;
        }
        applyProfileFilter();
        applyRssiFilter();
        sortDevices(scanSettings.getSortOrder());
        DetailsOrderings.sortBySyncStatus(visibleDevices, statusHolder);
        // Example: five visible rows, two of them in a profile set, give pendingCount 2, so the
        // headers read 2 and 3.
        int pendingCount = 0;
        for (ScannedDevice device : visibleDevices) {
            pendingCount = statusHolder.isSyncPending(device) ? pendingCount + 1 : pendingCount;
        }
        this.pendingCount = pendingCount;
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds visibleDevices from allDevices, not from its current content. A device is kept when
     * its profile is enabled and it passes the match-string predicate, which is built from the
     * match text and the holder's tags. When the range is not ALL, its unique id must also be in
     * the holder's set for that profile. Each device has one profile, so it is added at most once.
     */
    private void applyProfileFilter() {
        final boolean scanAll = ScanSettings.ScanRange.ALL == scanSettings.getScanRange();
        final boolean eddystoneEnabled = scanSettings.isProfileEnabled(DeviceProfile.EDDYSTONE);
        final boolean iBeaconEnabled = scanSettings.isProfileEnabled(DeviceProfile.IBEACON);
        final boolean kontaktSecureEnabled = scanSettings.isProfileEnabled(DeviceProfile.KONTAKT_SECURE);

        List<ScannedDevice> matchingConfigured = new ArrayList<>();

        final Predicate<ScannedDevice> deviceMatcher = AppPredicates.matchStringPredicate(
                scanSettings.getMatchString(),
                statusHolder.getTagsByHash());

        // Example: with the range not ALL and iBeacon enabled, a scanned iBeacon whose id is only
        // in the Eddystone set is dropped.
        for (ScannedDevice scannedDevice : allDevices) {
            if (scannedDevice == null) {
                continue;
            }
            if (DeviceProfile.EDDYSTONE == scannedDevice.getProfile() && eddystoneEnabled) {
                if (scanAll) {
                    addIfMatches(matchingConfigured, deviceMatcher, scannedDevice);
                } else {
                    if (statusHolder.getEddystoneIds().contains(scannedDevice.getUniqueId())) {
                        addIfMatches(matchingConfigured, deviceMatcher, scannedDevice);
                    }
                }
            }

            if (DeviceProfile.IBEACON == scannedDevice.getProfile() && iBeaconEnabled) {
                if (scanAll) {
                    addIfMatches(matchingConfigured, deviceMatcher, scannedDevice);
                } else {
                    if (statusHolder.getIbeaconIds().contains(scannedDevice.getUniqueId())) {
                        addIfMatches(matchingConfigured, deviceMatcher, scannedDevice);
                    }
                }
            }

            if (DeviceProfile.KONTAKT_SECURE == scannedDevice.getProfile() && kontaktSecureEnabled) {
                if (scanAll) {
                    addIfMatches(matchingConfigured, deviceMatcher, scannedDevice);
                } else {
                    if (statusHolder.getKontaktSecureIds().contains(scannedDevice.getUniqueId())) {
                        addIfMatches(matchingConfigured, deviceMatcher, scannedDevice);
                    }
                }
            }
        }
        if (visibleDevices != matchingConfigured) {
            visibleDevices.clear();
            visibleDevices.addAll(matchingConfigured);
        }
    }

    /**
     * Keeps a row only when the settings predicate accepts it and its stored RSSI is at least the
     * configured level. With level -80, a row at -75 stays, one at -90 goes, and a row with no
     * stored RSSI goes too.
     */
    private void applyRssiFilter() {
        int rssiLevel = scanSettings.getRssi();
        Predicate<ScannedDevice> rssiPredicate = AppPredicates.rssiPredicate(rssiLevel);
        List<ScannedDevice> filtered = new ArrayList<>();
        for (ScannedDevice device : visibleDevices) {
            if (rssiPredicate.apply(device)) {
                Integer rssi = rssiByHash.get(device.hashCode());
                if (rssi != null && rssi >= rssiLevel) {
                    filtered.add(device);
                }
            }
        }
        if (visibleDevices != filtered) {
            visibleDevices.clear();
            visibleDevices.addAll(filtered);
        }
    }

    private void addIfMatches(List<ScannedDevice> scannedDevices, Predicate<ScannedDevice> deviceMatcher, ScannedDevice scannedDevice) {
        if (deviceMatcher.apply(scannedDevice)) {
            scannedDevices.add(scannedDevice);
        }
    }

    /**
     * Writes the value as given, empty text included, into the cached settings and refilters at
     * once.
     */
    public void setMatchString(String matchString) {
        scanSettings.setMatchString(matchString);
        needsRefilter = true;
        notifyDataSetChanged();
    }

    /**
     * DISABLED leaves the filtered order. Pending-config order uses the holder's sync flags, both
     * RSSI orders use rssiByHash, and every other order goes to DetailsOrderings.forSortOrder.
     */
    private void sortDevices(ScanSettings.SortOrder sortOrder) {
        if (sortOrder != ScanSettings.SortOrder.DISABLED) {
            if (ScanSettings.SortOrder.PENDING_CONFIG_ASC == sortOrder) {
                Collections.sort(visibleDevices, DetailsOrderings.syncedOrdering(statusHolder.syncNeeded));
            } else if (ScanSettings.SortOrder.RSSI_ASC == sortOrder || ScanSettings.SortOrder.RSSI_DESC == sortOrder) {
                Collections.sort(visibleDevices, DetailsOrderings.rssiOrdering(sortOrder, rssiByHash));
            } else {
                Collections.sort(visibleDevices, DetailsOrderings.forSortOrder(sortOrder));
            }
        }
    }

    /**
     * Returns an empty list when no profile is enabled and every non-null device when all three
     * are. Otherwise it returns devices of just one profile, chosen in the priority iBeacon, then
     * Eddystone, then Kontakt Secure; with iBeacon and Eddystone enabled, only iBeacon devices are
     * returned.
     */
    @SuppressWarnings("unchecked")
    private Collection<ScannedDevice> filterByProfiles() {
        Collection<DeviceProfile> deviceProfiles = scanSettings.getDeviceProfiles();

        boolean hasIBeacon = deviceProfiles.contains(DeviceProfile.IBEACON);
        boolean hasEddystone = deviceProfiles.contains(DeviceProfile.EDDYSTONE);
        boolean hasKontaktSecure = deviceProfiles.contains(DeviceProfile.KONTAKT_SECURE);
        boolean allProfiles = hasIBeacon && hasEddystone && hasKontaktSecure;
        boolean noProfiles = !(hasEddystone || hasIBeacon || hasKontaktSecure);

        if (noProfiles) {
            return Collections.emptyList();
        }
        List<ScannedDevice> filteredScans = new ArrayList<>();
        if (allProfiles) {
            for (ScannedDevice scannedDevice : allDevices) {
                if (scannedDevice == null) {
                    continue;
                }
                filteredScans.add(scannedDevice);
            }
        } else {
            if (hasIBeacon) {
                Predicate<ScannedDevice> predicate = AppPredicates.profilePredicate(DeviceProfile.IBEACON);
                for (ScannedDevice scannedDevice : allDevices) {
                    if (scannedDevice == null) {
                        continue;
                    }
                    if (predicate.apply(scannedDevice)) {
                        filteredScans.add(scannedDevice);
                    }
                }
            } else if (hasEddystone) {
                Predicate<ScannedDevice> predicate = AppPredicates.profilePredicate(DeviceProfile.EDDYSTONE);
                for (ScannedDevice scannedDevice : allDevices) {
                    if (scannedDevice == null) {
                        continue;
                    }
                    if (predicate.apply(scannedDevice)) {
                        filteredScans.add(scannedDevice);
                    }
                }
            } else {
                Predicate<ScannedDevice> predicate = AppPredicates.profilePredicate(DeviceProfile.KONTAKT_SECURE);
                for (ScannedDevice scannedDevice : allDevices) {
                    if (scannedDevice == null) {
                        continue;
                    }
                    if (predicate.apply(scannedDevice)) {
                        filteredScans.add(scannedDevice);
                    }
                }
            }
        }
        return filteredScans;
    }

    /**
     * The position indexes visibleDevices, so it is valid only from 0 to getCount minus 1.
     */
    public boolean isSyncPendingAt(int position) {
        ScannedDevice scannedDevice = getDevice(position);
        return statusHolder.isSyncPending(scannedDevice);
    }

    private boolean isFullySynced(ScannedDevice scannedDevice) {
        return statusHolder.isFullySynced(scannedDevice);
    }

    /**
     * True only when a firmware is scheduled for the device's unique id in the cached list and the
     * device is not shuffled.
     */
    private boolean needsFirmwareUpdate(ScannedDevice scannedDevice, boolean isShuffled) {
        Firmware firmwareScheduledFor = firmwareManager.findScheduledFirmware(scannedDevice.getUniqueId(), firmwareList);
        if (firmwareScheduledFor != null) {
            return !isShuffled;
        }
        return false;
    }

    private String getSectionTitle(int position) {
        // Section 0 rows get nearbyTitle and all other rows get otherTitle.
        return isSyncPendingAt(position) ? nearbyTitle : otherTitle;
    }

    /**
     * Takes a row position, not a section index. A row in section 0 gets pendingCount, and any
     * other row gets the remainder.
     */
    private String getSectionCount(int sectionIndex) {
        return isSyncPendingAt(sectionIndex) ? String.valueOf(pendingCount) : String.valueOf(visibleDevices.size() - pendingCount);
    }

    /**
     * Read-only snapshot of per-device database state from one cursor load; the adapter swaps
     * whole holders rather than editing one. Set lookups use the unique id string, and the sparse
     * arrays use its hashCode.
     */
    public static class DeviceStatusHolder {
        /**
         * Used before any cursor load and for an empty cursor. All its collections are empty, so
         * every device reads as not pending, with default flags.
         */
        static final DeviceStatusHolder EMPTY = new DeviceStatusHolder(new HashSet<String>(), new HashSet<String>(), new HashSet<String>(),
                new SparseBooleanArray(), new SparseBooleanArray(), new SparseArray<String>(), new SparseArray<String>(),
                new HashMap<String, Pair<Model, Specification>>(), new SparseArray<>());

        /**
         * Ids carrying each profile; membership in any of the three puts a device in section 0.
         */
        private final Set<String> ibeaconIds;
        private final Set<String> eddystoneIds;
        private final Set<String> kontaktSecureIds;
        /**
         * The flag is true when the row's sync column equals SYNC_NEEDED.
         */
        private final SparseBooleanArray syncNeeded;
        private final SparseBooleanArray shuffled;
        private final SparseArray<String> names;
        private final SparseArray<String> firmwareVersions;
        /**
         * Model and specification per unique id. The is* checks read it, and a missing id or a
         * null half gives false.
         */
        private final Map<String, Pair<Model, Specification>> modelsByUniqueId;
        private final SparseArray<List<String>> tagsByHash;

        DeviceStatusHolder(Set<String> ibeaconIds,
                           Set<String> eddystoneIds,
                           Set<String> kontaktSecureIds,
                           SparseBooleanArray syncNeeded,
                           SparseBooleanArray shuffled,
                           SparseArray<String> names,
                           SparseArray<String> firmwareVersions,
                           Map<String, Pair<Model, Specification>> modelsByUniqueId,
                           SparseArray<List<String>> tagsByHash) {
            this.ibeaconIds = ibeaconIds;
            this.eddystoneIds = eddystoneIds;
            this.kontaktSecureIds = kontaktSecureIds;
            this.syncNeeded = syncNeeded;
            this.shuffled = shuffled;
            this.names = names;
            this.firmwareVersions = firmwareVersions;
            this.modelsByUniqueId = modelsByUniqueId;
            this.tagsByHash = tagsByHash;
        }

        /**
         * Read-only views, so callers cannot change the snapshot's sets through them.
         */
        public Set<String> getIbeaconIds() {
            return Collections.unmodifiableSet(ibeaconIds);
        }

        public Set<String> getEddystoneIds() {
            return Collections.unmodifiableSet(eddystoneIds);
        }

        public Set<String> getKontaktSecureIds() {
            return Collections.unmodifiableSet(kontaktSecureIds);
        }

        /**
         * Checks the specification half of the pair, unlike the other model checks, which read the
         * model half.
         */
        boolean isTough(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.second != null && modelSpecPair.second == Specification.TOUGH;
        }

        boolean isTough2Beacon(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.TOUGH_BEACON_2;
        }

        boolean isUsbBeacon(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.USB_BEACON;
        }

        /**
         * Covers SMART_BEACON and SMART_BEACON_3; the 3H variant has its own check.
         */
        boolean isSmartBeacon(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null
                    && (modelSpecPair.first == Model.SMART_BEACON || modelSpecPair.first == Model.SMART_BEACON_3);
        }

        boolean isSmartBeacon3H(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.SMART_BEACON_3H;
        }

        boolean isTagBeacon(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.TAG_BEACON;
        }

        /**
         * Covers both bracelet models.
         */
        boolean isBraceletTag(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null
                    && (modelSpecPair.first == Model.BRACELET_TAG || modelSpecPair.first == Model.BRACELET_TAG_2);
        }

        boolean isUniversalTag(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.UNIVERSAL_TAG;
        }

        boolean isHeavyDutyBeacon(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.HEAVY_DUTY_BEACON;
        }

        boolean isCardBeacon(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.CARD_BEACON;
        }

        boolean isCardBeacon2(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.CARD_BEACON_2;
        }

        boolean isGateway(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null && modelSpecPair.first != null && modelSpecPair.first == Model.GATEWAY;
        }

        /**
         * True when the id is in any of the three profile sets; this is the test that splits rows
         * into sections 0 and 1.
         */
        boolean isSyncPending(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            return eddystoneIds.contains(uniqueId) || ibeaconIds.contains(uniqueId) || kontaktSecureIds.contains(uniqueId);
        }

        /**
         * Needs both Eddystone and iBeacon membership; Kontakt Secure membership is not
         * considered.
         */
        boolean isFullySynced(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            return eddystoneIds.contains(uniqueId) && ibeaconIds.contains(uniqueId);
        }

        public Model getModel(ScannedDevice scannedDevice) {
            String uniqueId = scannedDevice.getUniqueId();
            Pair<Model, Specification> modelSpecPair = modelsByUniqueId.get(uniqueId);
            return modelSpecPair != null ? modelSpecPair.first : null;
        }

        /**
         * Returned as is, not wrapped, and passed to the match-string predicate in
         * applyProfileFilter.
         */
        public SparseArray<List<String>> getTagsByHash() {
            return tagsByHash;
        }
    }

    /**
     * Together with getProjection, this describes the query whose cursor buildStatusHolder
     * expects.
     */
    public static Uri getContentUri() {
        return DeviceContract.contentUri;
    }

    /**
     * Every column that buildStatusHolder reads by name must be listed here, since getColumnIndex
     * returns -1 for an absent column.
     */
    public static String[] getProjection() {
        return new String[]{"device_profiles", "packets", "unique_id", "device_synchronized", "name", "specification",
                "model", "shuffled", "firmware_version", "tags"};
    }

    /**
     * Reads all rows from the first into new sets and maps and leaves the cursor after the last
     * row; an empty cursor gives EMPTY. The cursor is not closed here.
     */
    public static DeviceStatusHolder buildStatusHolder(Cursor cursor) {
        final DeviceStatusHolder statusHolder;
        if (cursor.moveToFirst()) {
            int count = cursor.getCount();
            Set<String> ibeaconIds = new HashSet<>(count);
            Set<String> eddystoneIds = new HashSet<>(count);
            Set<String> kontaktSecureIds = new HashSet<>(count);
            SparseBooleanArray syncNeeded = new SparseBooleanArray(count);
            SparseBooleanArray shuffled = new SparseBooleanArray(count);
            SparseArray<String> names = new SparseArray<>();
            SparseArray<String> firmwareVersions = new SparseArray<>();
            SparseArray<List<String>> tagsByHash = new SparseArray<>();
            Map<String, Pair<Model, Specification>> modelsByUniqueId = new HashMap<>();
            while (!cursor.isAfterLast()) {
                Collection<PacketType> packetTypes = ContentMapperUtil.parsePacketTypes(cursor.getString(cursor.getColumnIndex("packets")));
                Collection<DeviceProfile> profiles = ContentMapperUtil.parseProfiles(cursor.getString(cursor.getColumnIndex("device_profiles")));
                // A device sending Kontakt packets also counts as a Kontakt Secure device
                if (packetTypes.contains(PacketType.KONTAKT) && !profiles.contains(DeviceProfile.KONTAKT_SECURE)) {
                    profiles.add(DeviceProfile.KONTAKT_SECURE);
                }

                String uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
                // Only the exact SYNC_NEEDED value yields true; any other value yields false.
                Boolean needsConfig = cursor.getInt(cursor.getColumnIndex("device_synchronized")) == RestSyncStatus.SYNC_NEEDED.getValue() ? Boolean.TRUE : Boolean.FALSE;
                // Stored as 1 for shuffled; any other value means not shuffled.
                Boolean isShuffled = cursor.getInt(cursor.getColumnIndex("shuffled")) == 1;
                Model model = Model.fromString(cursor.getString(cursor.getColumnIndex("model")));
                String firmware = cursor.getString(cursor.getColumnIndex("firmware_version"));
                Specification specification = Specification.fromString(cursor.getString(cursor.getColumnIndex("specification")));
                modelsByUniqueId.put(uniqueId, new Pair<>(model, specification));

                if (profiles.contains(DeviceProfile.IBEACON)) {
                    ibeaconIds.add(uniqueId);
                }
                if (profiles.contains(DeviceProfile.EDDYSTONE)) {
                    eddystoneIds.add(uniqueId);
                }
                if (profiles.contains(DeviceProfile.KONTAKT_SECURE)) {
                    kontaktSecureIds.add(uniqueId);
                }
                // Besides the profile column, RTC support for this model and firmware, and the
                // gateway model, also put a device in the Kontakt Secure set, which makes it
                // pending.
                if (DeviceUtilsWrapper.supportsRtc(model, firmware)) {
                    kontaktSecureIds.add(uniqueId);
                }

                if (model == Model.GATEWAY) {
                    kontaktSecureIds.add(uniqueId);
                }

                // The sparse arrays key by int, so two unique ids with the same hashCode share one
                // entry, and the later row wins.
                int deviceHash = uniqueId.hashCode();
                syncNeeded.put(deviceHash, needsConfig);
                shuffled.put(deviceHash, isShuffled);
                names.put(deviceHash, cursor.getString(cursor.getColumnIndex("name")));
                firmwareVersions.put(deviceHash, firmware);
                tagsByHash.put(deviceHash, ContentMapperUtil.parseStrings(cursor.getString(cursor.getColumnIndex("tags"))));
                cursor.moveToNext();
            }
            statusHolder = new DeviceStatusHolder(ibeaconIds, eddystoneIds, kontaktSecureIds, syncNeeded,
                    shuffled, names, firmwareVersions, modelsByUniqueId, tagsByHash);
        } else {
            statusHolder = DeviceStatusHolder.EMPTY;
        }

        return statusHolder;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * Section 0 starts at 0. Section 1 starts at the first row that is not pending, which relies
     * on pending rows coming first; if every row is pending, it returns 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex == 0 || visibleDevices.isEmpty()) {
            return 0;
        } else {
            int N = visibleDevices.size();
            for (int i = 0; i < N; i++) {
                ScannedDevice scannedDevice = visibleDevices.get(i);
                if (!statusHolder.isSyncPending(scannedDevice)) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Same split as getHeaderId.
     */
    @Override
    public int getSectionForPosition(int position) {
        return isSyncPendingAt(position) ? 0 : 1;
    }

    /**
     * Holds one device row's views and the model drawables. The drawables are loaded once per
     * inflated row and reused by bindDevice whenever the row is recycled.
     */
    static class ViewHolder {
        @Bind(R.id.device_unique_id)
        TextView uniqueIdField;
        @Bind(R.id.device_name)
        TextView deviceNameField;
        @Bind(R.id.shuffled_device_image)
        ImageView shuffledDeviceImage;
        @Bind(R.id.sync_needed)
        View syncNeededIcon;
        @Bind(R.id.fw_update_available)
        View firmwareUpdateAvailableIcon;
        @Bind(R.id.space)
        Space verticalRectanglesSpace;
        @Bind(R.id.device_model_image)
        ImageView deviceModelImage;
        @Bind(R.id.device_profiles)
        View deviceProfilesView;
        @Bind(R.id.eddystone_profile)
        TextView eddystoneProfile;
        @Bind(R.id.ibeacon_profile)
        TextView iBeaconProfile;
        @Bind(R.id.battery_power_level)
        TextView batteryLevel;
        @Bind(R.id.device_rssi)
        TextView deviceRssi;
        @Bind(R.id.device_rssi_label)
        TextView deviceRssiLabel;
        private final Drawable smartBeaconImage;
        private final Drawable toughBeaconImage;
        private final Drawable usbBeaconImage;
        private final Drawable cardBeaconImage;
        private final Drawable cardBeacon2Image;
        private final Drawable defaultImage;
        private final Drawable tagImage;
        private final Drawable heavyDutyImage;
        private final Drawable braceletImage;
        private final Drawable spareImage;
        private final Drawable toughBeacon2Image;
        private final Drawable gatewayImage;

        /**
         * Binding must come before the visibility calls, since the fields stay null until
         * ButterKnife.bind fills them.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // The RSSI, its label and the battery level are forced visible each time a row is
            // inflated.
            deviceRssi.setVisibility(View.VISIBLE);
            deviceRssiLabel.setVisibility(View.VISIBLE);
            batteryLevel.setVisibility(View.VISIBLE);

            this.smartBeaconImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_standard);
            this.toughBeaconImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_rugged);
            this.usbBeaconImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_usb);
            this.cardBeaconImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_card);
            this.cardBeacon2Image = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_card_2);
            this.defaultImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_default);
            this.tagImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_tag);
            this.heavyDutyImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_outdoor);
            this.braceletImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_bracelet);
            this.spareImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_spare); // unused
            this.toughBeacon2Image = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_rugged_2);
            this.gatewayImage = ContextCompat.getDrawable(view.getContext(), R.drawable.img_model_gateway);
        }
    }

    /**
     * A header row's views, bound once per inflated header and kept as the view's tag.
     */
    static class HeaderViewHolder {
        @Bind(R.id.collapsed_indicator)
        ImageView collapsedIndicator;
        @Bind(R.id.section_title)
        TextView title;
        @Bind(R.id.header_count)
        TextView headerCount;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
