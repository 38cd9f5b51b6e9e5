package io.kontakt.app.sync.model;

/**
 * Empty marker event whose type alone carries its meaning.
 */
public class ConfigPushEvent {

}
