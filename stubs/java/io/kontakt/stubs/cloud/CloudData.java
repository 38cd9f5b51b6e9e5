// Stand-in for the company's cloud API: what it keeps (accounts, devices, configs, firmwares), in memory.
package io.kontakt.stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.FirmwareVersion;
import com.kontakt.sdk.android.common.model.SubscriptionPlan;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Records are Gson trees with the SDK models' field names. Links between them (companyId, managerId,
 * venueId) and secrets (password, apiKey) stay here; the server answers with copies without them.
 * The inspection and setting calls at the end are for tests and the start.
 */
public class CloudData {

    private static final Gson GSON = new Gson();
    private static final List<String> NOT_SETTINGS = Arrays.asList("uniqueId", "secureRequest", "secureResponse", "secureResponseTime");

    private final Map<String, JsonObject> companies = new LinkedHashMap<>();
    private final List<JsonObject> managers = new ArrayList<>();
    private final Map<String, JsonObject> venues = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, Long> lastUpdates = new HashMap<>();
    private final Map<String, JsonObject> credentials = new HashMap<>();
    private final Map<String, JsonObject> pendingConfigs = new LinkedHashMap<>();
    private final List<JsonObject> appliedConfigs = new ArrayList<>();
    private final List<JsonObject> firmwares = new ArrayList<>();
    private final Map<String, String> socialTokens = new HashMap<>();
    private final List<JsonObject> gcmRegistrations = new ArrayList<>();
    private final List<JsonObject> locations = new ArrayList<>();
    private final List<JsonObject> createdAccounts = new ArrayList<>();
    private final List<String> passwordReminders = new ArrayList<>();
    private long clock;

    /**
     * Reads cloud.json and, when present, the social profiles of social.json from the folder.
     */
    public static CloudData load(File dataDir) throws IOException {
        CloudData data = new CloudData();
        JsonObject cloud = read(new File(dataDir, "cloud.json"));
        for (JsonElement company : cloud.getAsJsonArray("companies")) {
            data.companies.put(string(company, "id"), company.getAsJsonObject());
        }
        for (JsonElement manager : cloud.getAsJsonArray("managers")) {
            data.managers.add(manager.getAsJsonObject());
        }
        for (JsonElement venue : cloud.getAsJsonArray("venues")) {
            data.venues.put(string(venue, "id"), venue.getAsJsonObject());
        }
        for (JsonElement device : cloud.getAsJsonArray("devices")) {
            data.devices.put(string(device, "uniqueId"), device.getAsJsonObject());
            data.lastUpdates.put(string(device, "uniqueId"), ++data.clock);
        }
        for (JsonElement entry : cloud.getAsJsonArray("credentials")) {
            data.credentials.put(string(entry, "uniqueId"), entry.getAsJsonObject());
        }
        for (JsonElement config : cloud.getAsJsonArray("pendingConfigs")) {
            data.pendingConfigs.put(string(config, "uniqueId"), config.getAsJsonObject());
        }
        for (JsonElement firmware : cloud.getAsJsonArray("firmwares")) {
            data.firmwares.add(firmware.getAsJsonObject());
        }
        File social = new File(dataDir, "social.json");
        if (social.exists()) {
            for (Map.Entry<String, JsonElement> profile : read(social).entrySet()) {
                data.registerSocialToken(profile.getKey(), string(profile.getValue(), "token"), string(profile.getValue(), "email"));
            }
        }
        return data;
    }

    // Accounts

    synchronized JsonObject managerByKey(String apiKey) {
        return apiKey == null ? null : find(managers, "apiKey", apiKey);
    }

    synchronized JsonObject managerByEmail(String email) {
        for (JsonObject manager : managers) {
            if (string(manager, "email").equalsIgnoreCase(email)) {
                return manager;
            }
        }
        return null;
    }

    synchronized JsonObject managerBySocialToken(String provider, String token) {
        return managerByEmail(socialTokens.get(socialKey(provider, token)));
    }

    synchronized String emailOfSocialToken(String provider, String token) {
        return socialTokens.get(socialKey(provider, token));
    }

    /**
     * A new manager with a new company of its own (no subscription plan, no devices).
     */
    synchronized JsonObject createManager(Map<String, String> form, String email) {
        JsonObject company = new JsonObject();
        String companyId = UUID.randomUUID().toString();
        company.addProperty("id", companyId);
        String companyName = form.get("companyName");
        company.addProperty("name", companyName != null ? companyName : form.get("firstName") + " " + form.get("lastName"));
        company.add("subscriptionPlans", new JsonArray());
        companies.put(companyId, company);

        JsonObject manager = new JsonObject();
        manager.addProperty("id", UUID.randomUUID().toString());
        manager.addProperty("email", email);
        manager.addProperty("password", form.get("password"));
        manager.addProperty("apiKey", UUID.randomUUID().toString().replace("-", ""));
        manager.addProperty("firstName", form.get("firstName"));
        manager.addProperty("lastName", form.get("lastName"));
        manager.addProperty("role", "ADMIN");
        manager.addProperty("companyId", companyId);
        managers.add(manager);
        JsonObject received = GSON.toJsonTree(form).getAsJsonObject();
        received.remove("password");
        received.addProperty("email", email);
        createdAccounts.add(received);
        return manager;
    }

    synchronized boolean remindPassword(String email) {
        if (managerByEmail(email) == null) {
            return false;
        }
        passwordReminders.add(email);
        return true;
    }

    /**
     * The manager as served: its own fields and its company, plus the API key when asked.
     */
    synchronized JsonObject managerJson(JsonObject manager, boolean withApiKey) {
        JsonObject json = manager.deepCopy();
        json.remove("password");
        json.remove("companyId");
        if (!withApiKey) {
            json.remove("apiKey");
        }
        json.add("company", companyOf(manager).deepCopy());
        return json;
    }

    // Devices

    /**
     * The devices of the manager's company, most recently changed first.
     */
    synchronized List<JsonObject> devicesOf(JsonObject manager) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject device : devices.values()) {
            if (owns(manager, device)) {
                result.add(device);
            }
        }
        result.sort((a, b) -> Long.compare(lastUpdates.get(string(b, "uniqueId")), lastUpdates.get(string(a, "uniqueId"))));
        return result;
    }

    synchronized JsonObject deviceOf(JsonObject manager, String uniqueId) {
        JsonObject device = devices.get(uniqueId);
        return device != null && owns(manager, device) ? device : null;
    }

    synchronized JsonObject deviceJson(JsonObject device) {
        JsonObject json = device.deepCopy();
        JsonElement venueId = json.remove("venueId");
        if (venueId != null && venues.containsKey(venueId.getAsString())) {
            json.add("venue", venues.get(venueId.getAsString()).deepCopy());
        }
        json.add("subscriptionPlans", companyOf(managerById(string(device, "managerId"))).get("subscriptionPlans").deepCopy());
        return json;
    }

    /**
     * Merges the sent fields: credentials go to the credentials, a config is what the device now
     * holds, a venue is linked by its id; the others replace the stored ones.
     */
    synchronized void updateDevice(JsonObject device, JsonObject fields) {
        String uniqueId = string(device, "uniqueId");
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            String name = field.getKey();
            if (name.equals("password") || name.equals("masterPassword")) {
                credentialsOf(uniqueId).add(name, field.getValue());
            } else if (name.equals("config") && field.getValue().isJsonObject()) {
                holdConfig(device, field.getValue().getAsJsonObject());
            } else if (name.equals("venue") && field.getValue().isJsonObject()) {
                String venueId = string(field.getValue(), "id");
                if (venues.containsKey(venueId)) {
                    device.addProperty("venueId", venueId);
                }
            } else if (!name.equals("id") && !name.equals("uniqueId") && !name.equals("managerId")) {
                device.add(name, field.getValue().deepCopy());
            }
        }
        lastUpdates.put(uniqueId, ++clock);
    }

    synchronized void receiveLocation(JsonObject device, JsonElement latitude, JsonElement longitude) {
        device.addProperty("latitude", latitude.getAsString());
        device.addProperty("longitude", longitude.getAsString());
        lastUpdates.put(string(device, "uniqueId"), ++clock);
        JsonObject location = new JsonObject();
        location.addProperty("uniqueId", string(device, "uniqueId"));
        location.add("lat", latitude);
        location.add("lng", longitude);
        locations.add(location);
    }

    synchronized JsonObject credentialsOf(String uniqueId) {
        JsonObject entry = credentials.get(uniqueId);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("uniqueId", uniqueId);
            credentials.put(uniqueId, entry);
        }
        return entry;
    }

    // Configs

    synchronized JsonObject pendingConfig(String uniqueId) {
        return pendingConfigs.get(uniqueId);
    }

    /**
     * A new pending config replaces the one the device had.
     */
    synchronized JsonObject createPendingConfig(JsonObject device, JsonObject config) {
        JsonObject pending = config.deepCopy();
        String uniqueId = string(device, "uniqueId");
        pending.addProperty("uniqueId", uniqueId);
        for (String name : NOT_SETTINGS.subList(1, NOT_SETTINGS.size())) {
            pending.remove(name);
        }
        pendingConfigs.remove(uniqueId);
        pendingConfigs.put(uniqueId, pending);
        lastUpdates.put(uniqueId, ++clock);
        return pending;
    }

    /**
     * The pending configs of the given devices, the newest first.
     */
    synchronized List<JsonObject> pendingConfigsOf(Collection<JsonObject> ofDevices) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject pending : pendingConfigs.values()) {
            if (ofDevices.contains(devices.get(string(pending, "uniqueId")))) {
                result.add(0, pending.deepCopy());
            }
        }
        return result;
    }

    /**
     * The device now holds these settings; its pending config is applied when the device holds
     * every setting it asks for.
     */
    synchronized void holdConfig(JsonObject device, JsonObject held) {
        JsonObject config = device.has("config") ? device.getAsJsonObject("config") : new JsonObject();
        for (Map.Entry<String, JsonElement> setting : held.entrySet()) {
            if (!NOT_SETTINGS.contains(setting.getKey())) {
                config.add(setting.getKey(), setting.getValue().deepCopy());
            }
        }
        device.add("config", config);
        String uniqueId = string(device, "uniqueId");
        JsonObject pending = pendingConfigs.get(uniqueId);
        if (pending != null && holdsAll(config, pending)) {
            appliedConfigs.add(pendingConfigs.remove(uniqueId));
        }
        lastUpdates.put(uniqueId, ++clock);
    }

    private static boolean holdsAll(JsonObject config, JsonObject pending) {
        for (Map.Entry<String, JsonElement> setting : pending.entrySet()) {
            if (!NOT_SETTINGS.contains(setting.getKey()) && !setting.getValue().equals(config.get(setting.getKey()))) {
                return false;
            }
        }
        return true;
    }

    // Firmwares

    /**
     * The scheduled firmwares for those of the devices whose firmware is older, each listing only
     * those devices.
     */
    synchronized List<JsonObject> scheduledFirmwares(Collection<JsonObject> forDevices) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject firmware : firmwares) {
            JsonArray outdated = new JsonArray();
            for (JsonElement uniqueId : firmware.getAsJsonArray("deviceUniqueIds")) {
                JsonObject device = devices.get(uniqueId.getAsString());
                if (forDevices.contains(device) && !new FirmwareVersion(string(device, "firmware"))
                        .isGreaterOrEqualTo(new FirmwareVersion(string(firmware, "name")))) {
                    outdated.add(uniqueId);
                }
            }
            if (firmware.get("scheduled").getAsBoolean() && outdated.size() > 0) {
                JsonObject json = firmware.deepCopy();
                json.add("deviceUniqueIds", outdated);
                result.add(json);
            }
        }
        return result;
    }

    synchronized boolean hasFirmware(String version) {
        return find(firmwares, "name", version) != null;
    }

    synchronized void registerGcmToken(JsonObject manager, JsonObject registration) {
        JsonObject entry = registration.deepCopy();
        entry.addProperty("email", string(manager, "email"));
        gcmRegistrations.add(entry);
    }

    // Inspection and setting, for tests and the start

    public synchronized String apiKeyOf(String email) {
        JsonObject manager = managerByEmail(email);
        return manager == null ? null : string(manager, "apiKey");
    }

    /**
     * The device as the API serves it, with its stored fields.
     */
    public synchronized Device device(String uniqueId) {
        JsonObject device = devices.get(uniqueId);
        return device == null ? null : GSON.fromJson(deviceJson(device), Device.class);
    }

    /**
     * Changes a device on the server as another client would (the next sync brings the change).
     */
    public synchronized void changeDevice(String uniqueId, Device fields) {
        updateDevice(devices.get(uniqueId), GSON.toJsonTree(fields).getAsJsonObject());
    }

    public synchronized List<Config> pendingConfigs() {
        return configs(pendingConfigs.values());
    }

    public synchronized List<Config> appliedConfigs() {
        return configs(appliedConfigs);
    }

    /**
     * The tokens registered for push notifications, in order.
     */
    public synchronized List<String> gcmTokens() {
        List<String> tokens = new ArrayList<>();
        for (JsonObject registration : gcmRegistrations) {
            tokens.add(string(registration, "token"));
        }
        return tokens;
    }

    /**
     * The locations received, each {"uniqueId", "lat", "lng"}.
     */
    public synchronized List<JsonObject> receivedLocations() {
        return new ArrayList<>(locations);
    }

    /**
     * The sign-up forms accepted (without the password), with the e-mail the account got.
     */
    public synchronized List<JsonObject> createdAccounts() {
        return new ArrayList<>(createdAccounts);
    }

    public synchronized List<String> passwordReminders() {
        return new ArrayList<>(passwordReminders);
    }

    /**
     * Gives the manager's company the devices of the order that no company has yet, as the order
     * endpoint does; null when no device belongs to the order, else the ids of the devices given.
     */
    public synchronized List<String> addOrder(String orderId, String managerEmail) {
        List<String> added = null;
        for (JsonObject device : devices.values()) {
            if (orderId != null && orderId.equals(string(device, "orderId"))) {
                added = added == null ? new ArrayList<String>() : added;
                if (!device.has("managerId")) {
                    device.addProperty("managerId", string(managerByEmail(managerEmail), "id"));
                    lastUpdates.put(string(device, "uniqueId"), ++clock);
                    added.add(string(device, "uniqueId"));
                }
            }
        }
        return added;
    }

    /**
     * Gives the company of the manager these plans. Only a test's own call does it.
     */
    public synchronized void setSubscriptionPlans(String managerEmail, SubscriptionPlan... plans) {
        companyOf(managerByEmail(managerEmail)).add("subscriptionPlans", GSON.toJsonTree(plans));
    }

    /**
     * Makes a provider's token ("Google", "Facebook") sign in as the manager with the e-mail.
     */
    public synchronized void registerSocialToken(String provider, String token, String email) {
        socialTokens.put(socialKey(provider, token), email);
    }

    // Helpers

    private JsonObject managerById(String id) {
        return find(managers, "id", id);
    }

    private JsonObject companyOf(JsonObject manager) {
        return companies.get(string(manager, "companyId"));
    }

    private boolean owns(JsonObject manager, JsonObject device) {
        JsonObject owner = device.has("managerId") ? managerById(string(device, "managerId")) : null;
        return owner != null && string(owner, "companyId").equals(string(manager, "companyId"));
    }

    private static List<Config> configs(Collection<JsonObject> trees) {
        List<Config> result = new ArrayList<>();
        for (JsonObject tree : trees) {
            result.add(GSON.fromJson(tree, Config.class));
        }
        return result;
    }

    private static JsonObject find(Collection<JsonObject> records, String field, String value) {
        for (JsonObject record : records) {
            if (value.equals(string(record, field))) {
                return record;
            }
        }
        return null;
    }

    private static String socialKey(String provider, String token) {
        return String.valueOf(provider).toLowerCase(Locale.ENGLISH) + " " + token;
    }

    static String string(JsonElement record, String field) {
        JsonElement value = record.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
