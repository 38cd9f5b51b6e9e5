/*
 * Opens the Zendesk support screen with the current user's identity and device details attached,
 * then closes itself. onCreate injects the AppController first because configureIdentity reads
 * personal data from it. The identity and custom fields are set on the shared ZendeskConfig
 * singleton before the SupportActivity is shown, so requests made from that screen carry them. The
 * activity finishes right after launching, so it does not stay on the back stack.
 */
package io.kontakt.app.zendesk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.answers.ContentViewEvent;
import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import io.kontakt.app.R;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ZendeskActivity extends AppCompatActivity {

    @Inject
    AppController appController;

    /**
     * The explicit intent carries no extras; the activity needs none.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ZendeskActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zendesk);
        // Must run before configureIdentity, which dereferences appController.
        KontaktInjector.getComponent().inject(this);
        configureIdentity();
        configureCustomFields();
        logContentView();
        // The SDK asks the anonymous configuration for the request subject when needed, and
        // buildRequestSubject computes it each time.
        new SupportActivity.Builder()
                .listCategories()
                .withContactConfiguration(new BaseZendeskFeedbackConfiguration() {

                    @Override
                    public String getRequestSubject() {
                        return buildRequestSubject();
                    }
                })
                .show(this);
        // The slide animations apply to the transition as this activity closes straight away
        // through finish.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    private void configureIdentity() {
        // The stored manager id serves as the external identifier of the anonymous identity.
        String anonymousId = DatabaseManager.getManagerId(getContentResolver());
        PersonalData personalData = appController.getPersonalData();
        // The name is the first and last name joined by one space; String.format writes "null" for
        // either part that is null.
        Identity identity = new AnonymousIdentity.Builder()
                .withExternalIdentifier(anonymousId)
                .withNameIdentifier(String.format("%s %s", personalData.getFirstName(), personalData.getLastName()))
                .withEmailIdentifier(personalData.getEmail())
                .build();
        ZendeskConfig.INSTANCE.setIdentity(identity);
    }

    private void configureCustomFields() {
        ZendeskConfig.INSTANCE.setCustomFields(buildCustomFields());
    }

    /**
     * Each field pairs a numeric custom field id with a value: the app version, the device maker
     * and model, and the SDK level with its release. For example, SDK level 28 with release 9
     * gives "28 (9)". Locale.ENGLISH keeps the digits in ASCII form whatever the device locale is.
     */
    private List<CustomField> buildCustomFields() {
        List<CustomField> customFields = new ArrayList<>();
        customFields.add(new CustomField(25352755L, "1.0.3"));
        customFields.add(new CustomField(25352765L, String.format("%s %s", Build.MANUFACTURER, Build.MODEL)));
        customFields.add(new CustomField(25271929L, String.format(Locale.ENGLISH, "%d (%s)", Build.VERSION.SDK_INT, Build.VERSION.RELEASE)));
        return customFields;
    }

    /**
     * Repeats the custom field values in one line, such as "Android App Ticket: App Version: 1.0.3
     * | Device: <maker> <model> | OS: 28 (9)".
     */
    private String buildRequestSubject() {
        return "Android App Ticket: " +
                String.format("App Version: %s", "1.0.3") +
                " | Device: " +
                String.format("%s %s", Build.MANUFACTURER, Build.MODEL) +
                " | OS: " +
                String.format(Locale.ENGLISH, "%d (%s)", Build.VERSION.SDK_INT, Build.VERSION.RELEASE);
    }

    /**
     * Records an Answers content view for the support section each time the activity is created.
     */
    private void logContentView() {
        AnswersLogger.logContentView(new ContentViewEvent()
                .putContentName("Support section")
                .putContentType("Support"));
    }
}
