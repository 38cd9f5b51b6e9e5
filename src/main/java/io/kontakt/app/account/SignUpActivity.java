package io.kontakt.app.account;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.kontakt.app.R;
import io.kontakt.app.account.model.AuthorizeEvent;
import io.kontakt.app.account.model.CreateAccountEvent;
import io.kontakt.app.account.model.KontaktAccount;
import io.kontakt.app.account.model.LoginEvent;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.account.model.Provider;
import io.kontakt.app.account.service.LoginService;
import io.kontakt.app.common.ui.views.material.CaptionedCheckBox;
import io.kontakt.app.common.ui.views.text.KontaktTextInput;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import javax.inject.Inject;

/**
 * Creates an account, with an e-mail and password or with the Facebook or Google profile that
 * sign-in did not find (the AuthorizeEvent extra), then signs in with it.
 */
public class SignUpActivity extends AppCompatActivity {

    private static final String EXTRA_AUTHORIZATION = "authorization";

    @Inject
    Bus bus;
    @Inject
    Resources resources;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sign_up_first_name)
    KontaktTextInput firstNameField;
    @Bind(R.id.sign_up_last_name)
    KontaktTextInput lastNameField;
    @Bind(R.id.sign_up_email)
    KontaktTextInput emailField;
    @Bind(R.id.sign_up_password)
    KontaktTextInput passwordField;
    @Bind(R.id.sign_up_company)
    KontaktTextInput companyField;
    @Bind(R.id.sign_up_order_id)
    KontaktTextInput orderIdField;
    @Bind(R.id.sign_up_technical_updates)
    CaptionedCheckBox technicalUpdatesCheckBox;
    @Bind(R.id.sign_up_marketing)
    CaptionedCheckBox marketingCheckBox;

    /**
     * The social profile to sign up with; null for an e-mail account.
     */
    private AuthorizeEvent authorization;
    private final RequestProgress progress = new RequestProgress(this);

    public static Intent createIntent(Context context) {
        return new Intent(context, SignUpActivity.class);
    }

    public static Intent createIntent(Context context, AuthorizeEvent authorization) {
        return createIntent(context).putExtra(EXTRA_AUTHORIZATION, authorization);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        KontaktInjector.getComponent().inject(this);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setTitle(R.string.sign_up_title);
        String required = resources.getString(R.string.sign_up_error_required);
        firstNameField.setValidator(ValidatorsFactory.createNonEmptyTextValidator(required, true));
        lastNameField.setValidator(ValidatorsFactory.createNonEmptyTextValidator(required, true));
        emailField.setValidator(ValidatorsFactory.createEmailValidator());
        passwordField.setValidator(ValidatorsFactory.createNonEmptyTextValidator(required, true));
        technicalUpdatesCheckBox.setText(R.string.sign_up_technical_updates);
        marketingCheckBox.setText(R.string.sign_up_marketing);

        authorization = getIntent().getParcelableExtra(EXTRA_AUTHORIZATION);
        if (authorization != null) {
            showSocialProfile(authorization.getPersonalData());
        }
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        progress.hide();
        super.onDestroy();
    }

    /**
     * The provider's token stands for the e-mail and password, so those fields are not asked.
     */
    private void showSocialProfile(PersonalData personalData) {
        if (personalData != null) {
            firstNameField.setText(personalData.getFirstName());
            lastNameField.setText(personalData.getLastName());
            emailField.setText(personalData.getEmail());
        }
        emailField.setEnabled(false);
        passwordField.setVisibility(View.GONE);
    }

    @OnClick(R.id.sign_up_button)
    public void onCreateAccountClick() {
        boolean valid = firstNameField.validate() & lastNameField.validate();
        if (authorization == null) {
            valid = emailField.validate() & passwordField.validate() & valid;
        }
        if (!valid) {
            return;
        }
        KontaktAccount.Builder builder = new KontaktAccount.Builder()
                .firstName(firstNameField.getText().trim())
                .lastName(lastNameField.getText().trim())
                .email(emailField.getText().trim())
                .companyName(textOrNull(companyField))
                .orderId(textOrNull(orderIdField))
                .technicalUpdatesClauseAccepted(technicalUpdatesCheckBox.isChecked())
                .marketingClauseAccepted(marketingCheckBox.isChecked());
        if (authorization == null) {
            builder.provider(Provider.EMAIL).password(passwordField.getText());
        } else {
            PersonalData personalData = authorization.getPersonalData();
            builder.provider(authorization.getProvider())
                    .accessToken(authorization.getAccessToken())
                    .imageUrl(personalData == null ? null : personalData.getImageUrl());
        }
        progress.show(R.string.sign_up_creating);
        LoginService.startAccountCreation(this, builder.build());
    }

    private static String textOrNull(KontaktTextInput field) {
        String text = field.getText().trim();
        return TextUtils.isEmpty(text) ? null : text;
    }

    @Subscribe
    public void onCreateAccountEvent(final CreateAccountEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!progress.takeAnswer()) {
                    return;
                }
                if (event.isSuccess()) {
                    signIn(event.getAccount());
                } else {
                    Toast.makeText(SignUpActivity.this, event.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Signs in with the account just created, the way sign-in does for its provider.
     */
    private void signIn(KontaktAccount account) {
        progress.show(R.string.sign_in_signing_in);
        switch (account.getProvider()) {
            case FACEBOOK:
                LoginService.startFacebookLogin(this);
                break;
            case GOOGLE_PLUS:
                String name = account.getFirstName() + " " + account.getLastName();
                LoginService.startGoogleLogin(this, name, account.getEmail(), account.getImageUrl());
                break;
            default:
                LoginService.startEmailLogin(this, account.getEmail(), account.getPassword());
                break;
        }
    }

    @Subscribe
    public void onLoginEvent(final LoginEvent event) {
        onSignInAnswer(event.isSuccess(), event.getMessage());
    }

    @Subscribe
    public void onAuthorizeEvent(final AuthorizeEvent event) {
        onSignInAnswer(event.isAuthorized(), resources.getString(R.string.authentication_error_message));
    }

    private void onSignInAnswer(final boolean success, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!progress.takeAnswer()) {
                    return;
                }
                if (success) {
                    startActivity(new Intent(SignUpActivity.this, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else {
                    Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
