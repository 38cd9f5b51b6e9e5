/*
 * Lets the user choose which backend account, environment and API version the app uses. On
 * creation it injects AppConfiguration and AccountsLoader, binds the views and shows the stored
 * credentials, environment URL and API version. It also starts an asynchronous account fetch that
 * replaces the account list when it returns. Each of three tappable rows opens an edit dialog
 * built from its view-model item. The dialog's change callback writes the choice to
 * AppConfiguration, refreshes the visible fields and, for environment changes, sends the
 * ENVIRONMENT_CHANGED broadcast. The login and password typed by hand are saved only when the user
 * leaves through back or the toolbar's up arrow.
 */
package io.kontakt.app.configuration.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.views.text.KontaktTextInput;
import io.kontakt.app.common.utils.UiUtils;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.configuration.accounts.AccountsLoader;
import io.kontakt.app.configuration.accounts.LoadAccountsCallback;
import io.kontakt.app.configuration.model.AccountData;
import io.kontakt.app.configuration.model.Environment;
import io.kontakt.app.configuration.viewmodel.AccountViewModelItem;
import io.kontakt.app.configuration.viewmodel.ApiVersionViewModelItem;
import io.kontakt.app.configuration.viewmodel.EnvironmentViewModelItem;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.domain.listener.ChangeCallback;

import javax.inject.Inject;

public class ConfigurationActivity extends AppCompatActivity {

    private static final String TAG = ConfigurationActivity.class.getSimpleName();

    /**
     * A plain explicit intent; the screen reads no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ConfigurationActivity.class);
    }

    @Inject
    AppConfiguration appConfiguration;
    @Inject
    AccountsLoader accountsLoader;
    
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    
    @Bind(R.id.currentEnvironmentField)
    TextView environmentField;
    @Bind(R.id.loginField)
    KontaktTextInput loginField;
    @Bind(R.id.passwordField)
    KontaktTextInput passwordField;
    @Bind(R.id.apiVersionField)
    TextView apiVersionField;

    /**
     * Starts as the built-in list so the account dialog works before the fetch completes;
     * accountsCallback replaces it as a whole.
     */
    private AccountData[] accounts = AppConfiguration.defaultAccounts;
    private BaseViewModelItem<String> accountItem;
    private BaseViewModelItem<String> environmentItem;
    private BaseViewModelItem<Integer> apiVersionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        // Injection must come before anything that uses appConfiguration or accountsLoader, and
        // ButterKnife.bind must come before populateCredentials and initItems, which write to the
        // bound views.
        KontaktInjector.getComponent().inject(this);
        ButterKnife.bind(this);
        
        setupToolbar();
        // Loading is asynchronous, so accountItem starts from the built-in accounts and is rebuilt
        // when the callback fires.
        createAccountItem();
        loadAccounts();
        populateCredentials();
        initItems();
    }

    @Override
    public void onBackPressed() {
        // This is the only place where typed credentials are saved; leaving by any path that skips
        // onBackPressed does not call saveFields.
        saveFields();
        finish();
        // Android applies a custom transition only if overridePendingTransition is called right
        // after finish.
        overridePendingTransition(R.anim.kontakt_card_anim_exit_to_right, R.anim.kontakt_card_anim_exit_ro_right_2);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.app_name_environment));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Sends the up arrow through onBackPressed so it also saves the fields and plays the exit
        // animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    private void loadAccounts() {
        // The result arrives later through accountsCallback, which receives the built-in accounts
        // if anything goes wrong.
        accountsLoader.loadAccounts(accountsCallback);
    }

    private void createAccountItem() {
        // Called again from accountsCallback so that the item is built from whatever accounts
        // currently holds.
        accountItem = new AccountViewModelItem(accounts);
    }

    private void populateCredentials() {
        Pair<String, String> credentials = appConfiguration.getCredentials();
        loginField.setText(credentials.first);
        passwordField.setText(credentials.second);
    }

    private void initItems() {
        environmentItem = createEnvironmentItem();
        apiVersionItem = createApiVersionItem();

        // The first display uses the items' display text, while later refreshes write the stored
        // URL and version directly.
        environmentField.setText(environmentItem.getDisplayText());
        apiVersionField.setText(apiVersionItem.getDisplayText());
    }

    private BaseViewModelItem createEnvironmentItem() {
        return new EnvironmentViewModelItem(appConfiguration.getEnvironment());
    }

    private BaseViewModelItem createApiVersionItem() {
        return new ApiVersionViewModelItem(appConfiguration.getApiVersion());
    }

    private void saveFields() {
        String email = loginField.getText();
        String password = passwordField.getText();
        appConfiguration.saveCredentials(email, password);
    }

    private void refreshEnvironmentField() {
        String environment = appConfiguration.getEnvironment();
        // Shows the stored API URL string as is, not an environment name.
        environmentField.setText(environment);
    }

    private void refreshApiVersionField() {
        int apiVersion = appConfiguration.getApiVersion();
        apiVersionField.setText(String.valueOf(apiVersion));
    }

    /**
     * Replaces the list, then rebuilds accountItem from it so the next account dialog offers the
     * loaded accounts.
     */
    private final LoadAccountsCallback accountsCallback = new LoadAccountsCallback() {
        @Override
        public void onAccountsLoaded(AccountData[] accounts) {
            ConfigurationActivity.this.accounts = accounts;
            createAccountItem();
        }
    };

    @OnClick(R.id.chooseDemoAccountButton)
    public void onChooseAccountClick() {
        // Each click builds a new dialog wired to the current accountItem and the shared
        // accountChangeCallback.
        BaseEditDialogFragment accountDialog = accountItem.createEditDialog();
        accountDialog.setItem(accountItem);
        accountDialog.setChangeCallback(accountChangeCallback);
        accountDialog.show(getSupportFragmentManager(), TAG);
    }

    private final ChangeCallback accountChangeCallback = new ChangeCallback() {
        @Override
        public void onChanged() {
            UiUtils.hideKeyboard(ConfigurationActivity.this, getCurrentFocus());
            // The item's value is compared with AccountData.toString, that is "email
            // (ENVIRONMENT)"; if nothing matches, nothing is saved or refreshed.
            AccountData account = findAccount(accountItem.getValue());
            if (account != null) {
                // Read before setEnvironment so the broadcast goes out only when the stored URL
                // really changes; switching from one TEST account to another sends none.
                String previousEnvironment = appConfiguration.getEnvironment();
                appConfiguration.saveCredentials(account.getEmail(), account.getPassword());
                appConfiguration.setEnvironment(account.getEnvironment());
                if (!TextUtils.equals(previousEnvironment, appConfiguration.getEnvironment())) {
                    sendBroadcast(new Intent("io.kontakt.app.action.ENVIRONMENT_CHANGED_ACTION"));
                }
                // An account's version must be positive to pass the check in setApiVersion.
                appConfiguration.setApiVersion(account.getApiVersion());
                // Reloads every field from storage so the screen shows what was actually saved.
                refreshFields();
            }

        }
    };

    @OnClick(R.id.kontaktTextEnvironment)
    public void onEnvironmentContainerClick() {
        BaseEditDialogFragment environmentDialog = environmentItem.createEditDialog();
        environmentDialog.setItem(environmentItem);
        environmentDialog.setChangeCallback(environmentChangeCallback);
        environmentDialog.show(getSupportFragmentManager(), TAG);
    }

    private final ChangeCallback environmentChangeCallback = new ChangeCallback() {
        @Override
        public void onChanged() {
            UiUtils.hideKeyboard(ConfigurationActivity.this, getCurrentFocus());
            // The dialog's display text must equal an environment URL, ignoring case; otherwise
            // fromApiUrl returns null and nothing is stored or broadcast.
            Environment environment = Environment.fromApiUrl(environmentItem.getDisplayText());
            if (environment != null) {
                appConfiguration.setEnvironment(environment);
                refreshEnvironmentField();
                
                // Unlike the account path, this broadcast is sent even when the chosen environment
                // equals the one already stored.
                Intent intent = new Intent("io.kontakt.app.action.ENVIRONMENT_CHANGED_ACTION");
                sendBroadcast(intent);
                Log.i(TAG, "ENVIRONMENT_CHANGED broadcast sent");
            }
        }
    };

    @OnClick(R.id.kontaktTextApiVersion)
    public void onApiVersionContainerClick() {
        BaseEditDialogFragment apiVersionDialog = apiVersionItem.createEditDialog();
        apiVersionDialog.setItem(apiVersionItem);
        apiVersionDialog.setChangeCallback(apiVersionChangeCallback);
        apiVersionDialog.show(getSupportFragmentManager(), TAG);
    }

    private final ChangeCallback apiVersionChangeCallback = new ChangeCallback() {
        @Override
        public void onChanged() {
            UiUtils.hideKeyboard(ConfigurationActivity.this, getCurrentFocus());

            // Kept when the text is not an integer, such as "abc" or an empty string, so 10 is
            // stored.
            int version = 10;

            try {
                // A parsed value of 0 or less does not pass the positive check in setApiVersion.
                version = Integer.parseInt(apiVersionItem.getDisplayText());
            } catch (NumberFormatException ignore) {
            }

            appConfiguration.setApiVersion(version);
            refreshApiVersionField();
        }
    };

    /**
     * Searches the current accounts in order; if two accounts share an email and an environment,
     * the first one wins.
     */
    private AccountData findAccount(String text) {
        for (AccountData account : accounts) {
            if (account.toString().equals(text)) {
                return account;
            }
        }
        return null;
    }

    private void refreshFields() {
        // Reads back from storage rather than from the chosen account, so the screen shows exactly
        // what AppConfiguration returns, fallbacks included.
        Pair<String, String> credentials = appConfiguration.getCredentials();
        String email = credentials.first;
        String password = credentials.second;
        String environment = appConfiguration.getEnvironment();
        int apiVersion = appConfiguration.getApiVersion();

        loginField.setText(email);
        passwordField.setText(password);
        environmentField.setText(environment);
        apiVersionField.setText(String.valueOf(apiVersion));

    }
}
