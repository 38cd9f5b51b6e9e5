/*
 * Ties every KontaktAppGraph method to one component type; Initializer.init builds it around an
 * AndroidComponentsModule that wraps the given App, the only module it sets explicitly.
 */
package io.kontakt.app.dagger;

import io.kontakt.app.App;
import io.kontakt.app.dagger.module.AndroidComponentsModule;

import javax.inject.Singleton;

@Singleton
public interface KontaktMainComponent extends KontaktAppGraph {
    final class Initializer {

        public static KontaktMainComponent init(App app) {
            return DaggerKontaktMainComponent.newBuilder()
                    .setAndroidComponentsModule(new AndroidComponentsModule(app))
                    .build();
        }
    }
}
