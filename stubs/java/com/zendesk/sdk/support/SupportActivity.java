// Stand-in for Zendesk's support screen: shows the request subject, the identity and the ticket fields it was handed.
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.network.impl.ZendeskConfig;

/**
 * Identity and ticket fields come from ZendeskConfig.INSTANCE; the subject and whether help
 * categories are listed come with the intent.
 */
public class SupportActivity extends Activity {

    private static final String EXTRA_LIST_CATEGORIES = "list_categories";
    private static final String EXTRA_REQUEST_SUBJECT = "request_subject";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only plain text lines are built here, one per value, unlike Zendesk's SupportActivity,
        // which shows the Help Center's content.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addLine(layout, "Support");
        if (getIntent().getBooleanExtra(EXTRA_LIST_CATEGORIES, false)) {
            addLine(layout, "Help categories");
        }
        addLine(layout, "Subject: " + getIntent().getStringExtra(EXTRA_REQUEST_SUBJECT));
        Identity identity = ZendeskConfig.INSTANCE.getIdentity();
        if (identity != null) {
            addLine(layout, "Name: " + identity.getName());
            addLine(layout, "E-mail: " + identity.getEmail());
            addLine(layout, "Id: " + identity.getExternalId());
        }
        for (CustomField field : ZendeskConfig.INSTANCE.getCustomFields()) {
            addLine(layout, field.toString());
        }
        setContentView(layout);
    }

    private void addLine(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
    }

    public static class Builder {

        private boolean listCategories;
        private BaseZendeskFeedbackConfiguration configuration;

        public Builder listCategories() {
            listCategories = true;
            return this;
        }

        public Builder withContactConfiguration(BaseZendeskFeedbackConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public void show(Context context) {
            Intent intent = new Intent(context, SupportActivity.class)
                    .putExtra(EXTRA_LIST_CATEGORIES, listCategories)
                    .putExtra(EXTRA_REQUEST_SUBJECT, configuration == null ? null : configuration.getRequestSubject());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
