// Stand-in for Zendesk's feedback configuration: what a support request is titled.
package com.zendesk.sdk.feedback;

public abstract class BaseZendeskFeedbackConfiguration {

    public abstract String getRequestSubject();
}
