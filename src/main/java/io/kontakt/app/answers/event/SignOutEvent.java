/*
 * Analytics event for signing out, reporting the provider's display name under the Provider
 * attribute.
 */
package io.kontakt.app.answers.event;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.account.model.Provider;

import java.util.Collections;
import java.util.Map;

public class SignOutEvent extends KontaktEvent {

    private Provider provider;

    public SignOutEvent(Provider provider) {
        super(Type.SIGN_OUT);
        this.provider = SDKPreconditions.checkNotNull(provider);
    }

    @Override
    public Map<String, String> getAttributes() {
        // Uses getProviderName, the same name LoginService reports for login attempts.
        return Collections.singletonMap("Provider", provider.getProviderName());
    }
}
