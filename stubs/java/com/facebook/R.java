// Stand-in for the Facebook SDK's resource class: its ids are the app's, as in a merged build.
package com.facebook;

public final class R {

    public static final class id {

        /**
         * The app's R.id.title, 0x7f0f01f6: the number that ScanSettingsDialogFragment's binder
         * uses for its @Bind(R.id.title).
         */
        public static final int title = 2131689974;
    }
}
