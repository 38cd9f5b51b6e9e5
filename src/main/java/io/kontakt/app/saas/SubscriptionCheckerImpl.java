/*
 * Polls the manager endpoint every 30 seconds on one background thread and mirrors the server's
 * subscription plans into the local database. Each run compares the fetched company's plans with
 * the stored ones. On a difference it saves the fetched manager, then broadcasts if the user
 * crossed between having and lacking an active plan. stopPolling shuts the executor down and
 * clears it, so a later startPolling builds a new one. isSubscribed reads only the database, so it
 * reflects the last saved plans.
 */
package io.kontakt.app.saas;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.kontakt.sdk.android.common.model.Company;
import com.kontakt.sdk.android.common.model.Manager;
import com.kontakt.sdk.android.common.model.SubscriptionPlan;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.database.DatabaseManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SubscriptionCheckerImpl implements SubscriptionChecker {

    private static final String TAG = SubscriptionCheckerImpl.class.getSimpleName();

    /**
     * Resolves to a vendor media type with version 10; Locale.ENGLISH keeps the digits ASCII
     * whatever the device locale.
     */
    private static final String ACCEPT_HEADER = String.format(Locale.ENGLISH, "application/vnd.com.kontakt+json; version=%d", 10);

    /**
     * Receivers listen on LocalBroadcastManager for this action and read the boolean extra
     * "is_user_subscribed".
     */
    public static final String ACTION_USER_SUBSCRIPTIONS_CHANGED = TAG + ".USER_SUBSCRIPTIONS_CHANGED";

    private final Context context;

    private final ContentResolver contentResolver;

    private final OkHttpClient httpClient;

    private final AppController appController;

    private final AppConfiguration appConfiguration;

    private final Gson gson;

    private ScheduledExecutorService scheduler;

    public SubscriptionCheckerImpl(Context context, OkHttpClient httpClient, AppController appController, AppConfiguration appConfiguration) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.httpClient = httpClient;
        this.appController = appController;
        this.appConfiguration = appConfiguration;
        this.gson = new Gson();
    }

    @Override
    public void startPolling() {
        // The null check stops repeat calls from starting a second executor. The first check runs
        // at once, and each later one runs 30 seconds after the previous one ends, so runs never
        // overlap.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(syncTask, 0, 30, TimeUnit.SECONDS);
        }
    }

    @Override
    public void stopPolling() {
        if (scheduler != null) {
            // shutdownNow interrupts a check in progress; a shut-down executor cannot be reused,
            // hence the reset to null.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public boolean isSubscribed() {
        Company company = DatabaseManager.getCompany(contentResolver);
        return company != null && hasActivePlan(company.getSubscriptionPlans());
    }

    /**
     * Does nothing when the fetch fails or either company is missing, so nothing is saved while no
     * company is stored. An unchecked exception here, such as a JSON parse error, ends the
     * schedule, as a scheduled executor never reruns a task that threw.
     */
    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            Manager manager = fetchManager();
            if (manager != null) {
                Company fetchedCompany = manager.getCompany();
                Company existingCompany = DatabaseManager.getCompany(contentResolver);

                if (fetchedCompany != null && existingCompany != null) {
                    List<SubscriptionPlan> fetchedPlans = fetchedCompany.getSubscriptionPlans();
                    List<SubscriptionPlan> existingPlans = existingCompany.getSubscriptionPlans();

                    if (hasPlanChanged(existingPlans, fetchedPlans)) {
                        // Saving before the broadcast lets a receiver that calls isSubscribed see
                        // the new plans.
                        DatabaseManager.saveManager(context, manager);
                        updateSubscriptionState(existingPlans, fetchedPlans);
                    }
                }
            }
        }
    };

    /**
     * Returns null on any status other than 200, on an empty body, or on an IOException, which is
     * logged.
     */
    private Manager fetchManager() {
        Request request = new Request.Builder()
                .header("Accept", ACCEPT_HEADER)
                .header("Api-key", appController.getAdminKey())
                .url(String.format("%s/manager/me", getBaseUrl()))
                .get()
                .build();
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200 && response.body() != null) {
                return gson.fromJson(response.body().string(), Manager.class);
            }
        } catch (IOException exception) {
            Log.e(TAG, exception.getMessage());
        }
        return null;
    }

    private String getBaseUrl() {
        return appConfiguration.getEnvironment();
    }

    /**
     * Only a switch between no active plan and some active plan is broadcast; swapping MANAGEMENT
     * for LEGACY changes no state and sends nothing.
     */
    private void updateSubscriptionState(List<SubscriptionPlan> previous, List<SubscriptionPlan> current) {
        if (!hasActivePlan(previous) && hasActivePlan(current)) {
            notifyUserSubscriptionsChanged(true);
        } else if (hasActivePlan(previous) && !hasActivePlan(current)) {
            notifyUserSubscriptionsChanged(false);
        }
    }

    /**
     * Set-style comparison that ignores order and duplicates: [A, A, B] against [B, A] counts as
     * unchanged.
     */
    private boolean hasPlanChanged(List<SubscriptionPlan> existing, List<SubscriptionPlan> fetched) {
        return !existing.containsAll(fetched) || !fetched.containsAll(existing);
    }

    private boolean hasActivePlan(List<SubscriptionPlan> plans) {
        return plans.contains(SubscriptionPlan.LOCATION_ENGINE) || plans.contains(SubscriptionPlan.MANAGEMENT) || plans.contains(SubscriptionPlan.LEGACY);
    }

    private void notifyUserSubscriptionsChanged(boolean isUserSubscribed) {
        Intent intent = new Intent(ACTION_USER_SUBSCRIPTIONS_CHANGED);
        intent.putExtra("is_user_subscribed", isUserSubscribed);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Log.d(TAG, "notifyUserSubscriptionsChanged: " + (isUserSubscribed ? "USER_SUBSCRIBED" : "USER_UNSUBSCRIBED"));
    }

}
