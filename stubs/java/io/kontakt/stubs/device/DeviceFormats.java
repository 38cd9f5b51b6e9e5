// Stand-in for real Bluetooth devices: the formats the simulated devices and the cloud stand-in share.
package io.kontakt.stubs.device;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.SecureCommandType;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Sealed requests, responses and commands are a tag and the Base64 of a JSON object:
 * "request:" + Config (the settings for the device named by its uniqueId), "response:" + Config
 * (what the device holds after the write), "command:" + {"uniqueId", "type"}. A firmware image is
 * the line "FIRMWARE <version>" followed by its payload.
 */
public final class DeviceFormats {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();
    private static final String REQUEST = "request:";
    private static final String RESPONSE = "response:";
    private static final String COMMAND = "command:";
    private static final String FIRMWARE = "FIRMWARE ";

    private DeviceFormats() {
    }

    public static String sealRequest(Config settings) {
        return seal(REQUEST, GSON.toJson(settings));
    }

    public static Config openRequest(String sealed) {
        return open(REQUEST, sealed, Config.class);
    }

    public static String sealResponse(Config held) {
        return seal(RESPONSE, GSON.toJson(held));
    }

    public static Config openResponse(String sealed) {
        return open(RESPONSE, sealed, Config.class);
    }

    public static String sealCommand(String uniqueId, SecureCommandType type) {
        JsonObject command = new JsonObject();
        command.addProperty("uniqueId", uniqueId);
        command.addProperty("type", type.name());
        return seal(COMMAND, command.toString());
    }

    /**
     * The type of a command sealed for the given device, else null.
     */
    public static SecureCommandType openCommand(String sealed, String uniqueId) {
        JsonObject command = open(COMMAND, sealed, JsonObject.class);
        if (command == null || !command.has("uniqueId") || !command.has("type")
                || !command.get("uniqueId").getAsString().equals(uniqueId)) {
            return null;
        }
        try {
            return SecureCommandType.valueOf(command.get("type").getAsString());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] firmwareImage(String version) {
        StringBuilder image = new StringBuilder(FIRMWARE).append(version).append('\n');
        for (int i = 0; i < 64; i++) {
            image.append((char) ('A' + i % 26));
        }
        return image.toString().getBytes(UTF8);
    }

    /**
     * The version a firmware image installs, null when the image is empty or damaged.
     */
    public static String firmwareVersion(byte[] image) {
        if (image == null) {
            return null;
        }
        String text = new String(image, UTF8);
        int end = text.indexOf('\n');
        if (!text.startsWith(FIRMWARE) || end <= FIRMWARE.length() || end == text.length() - 1) {
            return null;
        }
        return text.substring(FIRMWARE.length(), end).trim();
    }

    private static String seal(String tag, String json) {
        return tag + Base64.getEncoder().encodeToString(json.getBytes(UTF8));
    }

    private static <T> T open(String tag, String sealed, Class<T> type) {
        if (sealed == null || !sealed.startsWith(tag)) {
            return null;
        }
        try {
            return GSON.fromJson(new String(Base64.getDecoder().decode(sealed.substring(tag.length())), UTF8), type);
        } catch (IllegalArgumentException | JsonParseException e) {
            return null;
        }
    }
}
