/*
 * Checks that an admin key saved through one controller is stored encrypted in the
 * "app_controller" preferences and is read back in clear by a new instance. It also checks that
 * replacing the stored "encryption_key" makes the saved key unreadable.
 */
package io.kontakt.app.common.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppControllerImplTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AppController newController() {
        return new AppControllerImpl(context, new Crypto(), new Gson());
    }

    @Test
    public void adminKeyIsStoredEncryptedAndReadBackByAnotherInstance() {
        // Nothing has been saved yet, so a new controller returns null.
        assertNull(newController().getAdminKey());

        newController().saveAdminKey("api-key-123");

        SharedPreferences stored = context.getSharedPreferences("app_controller", Context.MODE_PRIVATE);
        // The raw "admin_key" value must differ from the plain key, which shows it is not stored
        // as given.
        assertNotEquals("api-key-123", stored.getString("admin_key", null));
        assertEquals("api-key-123", newController().getAdminKey());
    }

    @Test
    public void adminKeyEncryptedWithAnotherKeyIsNotReturned() throws Exception {
        AppController controller = newController();
        controller.saveAdminKey("api-key-123");

        // Overwrites the key used for encryption, so the stored ciphertext no longer decrypts with
        // it.
        context.getSharedPreferences("app_controller", Context.MODE_PRIVATE).edit()
                .putString("encryption_key", new Crypto().generateKey()).commit();

        // The same instance must now give null, not the old key.
        assertNull(controller.getAdminKey());
    }
}
