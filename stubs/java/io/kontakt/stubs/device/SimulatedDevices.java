// Stand-in for real Bluetooth devices: the registry of simulated beacons and gateways around the phone.
package io.kontakt.stubs.device;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices the phone's radio can reach, filled from a JSON file ({"devices": [device, ...]},
 * see stubs/data/devices.json) and from code. Scans and connections of the SDK stand-in look
 * devices up here.
 */
public final class SimulatedDevices {

    private static final Map<String, SimulatedDevice> DEVICES = new LinkedHashMap<>();

    private SimulatedDevices() {
    }

    public static void load(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            load(in);
        } finally {
            in.close();
        }
    }

    /**
     * Adds the file's devices; one with the unique id of a device already here replaces it.
     */
    public static void load(InputStream in) throws IOException {
        Reader reader = new InputStreamReader(in, "UTF-8");
        Data data = new Gson().fromJson(reader, Data.class);
        if (data == null || data.devices == null) {
            throw new IOException("No \"devices\" list in the device data");
        }
        for (SimulatedDevice device : data.devices) {
            add(device);
        }
    }

    public static synchronized void add(SimulatedDevice device) {
        DEVICES.put(device.getUniqueId(), device);
    }

    public static synchronized void remove(String uniqueId) {
        DEVICES.remove(uniqueId);
    }

    public static synchronized void clear() {
        DEVICES.clear();
    }

    public static synchronized SimulatedDevice get(String uniqueId) {
        return DEVICES.get(uniqueId);
    }

    /**
     * By Bluetooth address when one is given, else by unique id.
     */
    public static synchronized SimulatedDevice find(String address, String uniqueId) {
        for (SimulatedDevice device : DEVICES.values()) {
            if (address != null ? address.equalsIgnoreCase(device.getAddress()) : device.getUniqueId().equals(uniqueId)) {
                return device;
            }
        }
        return null;
    }

    public static synchronized List<SimulatedDevice> all() {
        return new ArrayList<>(DEVICES.values());
    }

    public static synchronized List<SimulatedDevice> inRange() {
        List<SimulatedDevice> result = new ArrayList<>();
        for (SimulatedDevice device : DEVICES.values()) {
            if (device.isInRange()) {
                result.add(device);
            }
        }
        return result;
    }

    private static final class Data {
        List<SimulatedDevice> devices;
    }
}
