/*
 * Analytics event for a successful configuration apply, reporting the config type and the view it
 * was applied from as two attributes.
 */
package io.kontakt.app.answers.event;

import io.kontakt.app.answers.enums.ApplyContext;
import io.kontakt.app.answers.enums.ConfigType;

import java.util.HashMap;
import java.util.Map;

public class ConfigApplySuccessEvent extends KontaktEvent {

    private final ConfigType configType;
    private final ApplyContext applyContext;

    public ConfigApplySuccessEvent(ConfigType configType, ApplyContext applyContext) {
        super(Type.CONFIG_APPLY_SUCCESS);
        this.configType = configType;
        this.applyContext = applyContext;
    }

    /**
     * Builds a fresh map on each call; a null configType or applyContext throws here rather than
     * in the constructor.
     */
    @Override
    public Map<String, String> getAttributes() {
        Map<String, String> result = new HashMap<>();
        result.put("Config type", configType.getValue());
        result.put("Apply context", applyContext.getValue());

        return result;
    }
}
