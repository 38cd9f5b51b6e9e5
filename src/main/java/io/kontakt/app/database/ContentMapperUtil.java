/*
 * Encodes column values as strings and decodes them back: single enum-like values by name, and
 * lists as comma-joined text that is split again on commas. List encoders differ on empty input.
 * The enum-list ones write null for an empty list and read null or empty text back as an empty
 * list. The string and integer ones write an empty list as empty text and read empty text back as
 * an empty list. Single-value decoders return null for null.
 */
package io.kontakt.app.database;

import android.text.TextUtils;

import com.kontakt.sdk.android.common.model.Access;
import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.PacketType;
import com.kontakt.sdk.android.common.model.PowerSavingFeature;
import com.kontakt.sdk.android.common.model.Specification;
import com.kontakt.sdk.android.common.model.SubscriptionPlan;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class ContentMapperUtil {

    /**
     * Stores each profile by name(), so two profiles X and Y become "X,Y". Null and an empty list
     * both give null, so the column cannot tell them apart; parseProfiles turns either one back
     * into an empty list.
     */
    public static String profilesToString(List<DeviceProfile> profiles) {
        if (profiles == null || profiles.isEmpty()) {
            return null;
        } else {
            List<String> profileList = new ArrayList<>();
            for (DeviceProfile p : profiles) {
                profileList.add(p.name());
            }
            return TextUtils.join(",", profileList);
        }
    }

    /**
     * Each comma-separated token is passed to valueOf, so it must be a name that profilesToString
     * could have written. Tokens are not trimmed, so "X, Y" would pass " Y" with its leading
     * space.
     */
    public static List<DeviceProfile> parseProfiles(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<String> profiles = Arrays.asList(TextUtils.split(value, ","));
            List<DeviceProfile> deviceProfiles = new ArrayList<>();
            for (String profile : profiles) {
                DeviceProfile deviceProfile = DeviceProfile.valueOf(profile);
                deviceProfiles.add(deviceProfile);
            }
            return deviceProfiles;
        }
    }

    public static String packetTypesToString(List<PacketType> packetTypes) {
        if (packetTypes == null || packetTypes.isEmpty()) {
            return null;
        } else {
            List<String> packetTypeList = new ArrayList<>();
            for (PacketType packetType : packetTypes) {
                packetTypeList.add(packetType.name());
            }
            return TextUtils.join(",", packetTypeList);
        }
    }

    /**
     * Same scheme as parseProfiles: the tokens must match the names written by
     * packetTypesToString.
     */
    public static List<PacketType> parsePacketTypes(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<String> packetTypes = Arrays.asList(TextUtils.split(value, ","));
            List<PacketType> packets = new ArrayList<>();
            for(String eddstoneFrame : packetTypes) {
                PacketType frame = PacketType.valueOf(eddstoneFrame);
                packets.add(frame);
            }
            return packets;
        }
    }

    /**
     * Null stays null, but an empty list becomes empty text. An element that contains a comma
     * splits into several on read: ["a,b"] is written as "a,b" and read back as ["a", "b"].
     */
    public static String stringsToString(List<String> strings) {
        if(strings == null) {
            return null;
        } else {
            List<String> list = new ArrayList<>();
            for(String s: strings) {
                list.add(s);
            }
            return TextUtils.join(",", list);
        }
    }

    /**
     * Returns the fixed-size list from Arrays.asList, so callers cannot add or remove items. Empty
     * text splits into no elements with TextUtils.split, giving an empty list.
     */
    public static List<String> parseStrings(String value) {
        if(value == null) {
            return new ArrayList<String>();
        } else {
            return Arrays.asList(TextUtils.split(value, ","));
        }
    }


    /**
     * Writes each value with String.valueOf, so [7, 42] becomes "7,42". A null element is written
     * as "null", which parseIntegers cannot read back.
     */
    public static String integersToString(List<Integer> integers) {
        if(integers == null) {
            return null;
        } else {
            List<String> list = new ArrayList<>();
            for(Integer i: integers) {
                list.add(String.valueOf(i));
            }
            return TextUtils.join(",", list);
        }
    }



    /**
     * Each token goes through Integer.valueOf, so a token that is non-numeric or outside the int
     * range throws NumberFormatException. "7,42" gives [7, 42], and empty text gives an empty
     * list.
     */
    public static List<Integer> parseIntegers(String value) {
        if(value == null) {
            return new ArrayList<Integer>();
        } else {
            List<String> result = Arrays.asList(TextUtils.split(value, ","));
            List<Integer> integers = new ArrayList();
            for(String s: result) {
                integers.add(Integer.valueOf(s));
            }
            return integers;
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty text, and either gives null. Any other text
     * must be a name that Access.valueOf accepts.
     */
    public static Access parseAccess(String value) {
        if(TextUtils.isEmpty(value)) {
            return null;
        } else {
            Access result = Access.valueOf(value);
            return result;
        }
    }

    public static String accessToString(Access value) {
        if(value == null) {
            return null;
        } else {
            return value.name();
        }
    }


       public static String deviceTypeToString(DeviceType value) {
          return value == null ? null : value.name();
    }

     /**
      * Only null maps to null here, so empty text still reaches valueOf.
      */
     public static DeviceType parseDeviceType(String value) {
       return value == null ? null : DeviceType.valueOf(value);
    }

    /**
     * UUID.fromString needs the hyphenated 8-4-4-4-12 form and throws IllegalArgumentException for
     * anything else.
     */
    public static UUID parseUuid(String value) {
       return value == null ? null : UUID.fromString(value);
    }

    public static String specificationToString(Specification specification) {
        return specification == null ? null : specification.name();
    }

    /**
     * Specification and Model are written with name() but read through fromString, so their round
     * trip depends on fromString accepting name() output.
     */
    public static Specification parseSpecification(String value) {
       return value == null ? null : Specification.fromString(value);
    }

    public static String modelToString(Model value) {
       return value == null ? null : value.name();
    }

    public static Model parseModel(String value) {
       return value == null ? null : Model.fromString(value);
    }

    public static String subscriptionPlansToString(List<SubscriptionPlan> value) {
         if (value == null || value.isEmpty()) {
            return null;
         } else {
             List<String> result = new ArrayList<>();
             for (SubscriptionPlan sp : value) {
                 result.add(sp.name());
             }
             return TextUtils.join(",", result);

         }
    }

    /**
     * Decodes with SubscriptionPlan.fromString rather than valueOf.
     */
    public static List<SubscriptionPlan> parseSubscriptionPlans(String value) {
         if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        } else {
             List<String> t = Arrays.asList(TextUtils.split(value, ","));
             List<SubscriptionPlan> result = new ArrayList<>();
             for(String s: t) {
                SubscriptionPlan sp = SubscriptionPlan.fromString(s);
                result.add(sp);
             }
            return result;
        }
    }

    /**
     * Unlike the other enum lists, this one writes toString() rather than name(), and
     * parsePowerSavingFeatures reads it back through fromString.
     */
    public static String powerSavingFeaturesToString(List<PowerSavingFeature> value) {
         if (value == null || value.isEmpty()) {
            return null;
        } else {
             List<String> result = new ArrayList<>();
             for (PowerSavingFeature sp : value) {
                 result.add(sp.toString());
             }
             return TextUtils.join(",", result);

         }
    }

    public static List<PowerSavingFeature> parsePowerSavingFeatures(String value) {
         if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        } else {
             List<String> t = Arrays.asList(TextUtils.split(value, ","));
             List<PowerSavingFeature> result = new ArrayList<>();
             for(String s: t) {
                PowerSavingFeature sp = PowerSavingFeature.fromString(s);
                result.add(sp);
             }
            return result;
        }
    }
}
