/*
 * Entry screen of the app. When an account is already signed in, it starts MainActivity and
 * finishes without building its layout. Otherwise it shows a pager of four welcome pages, logs
 * each page change as an analytics event, and opens the sign-in or sign-up screen from the
 * buttons.
 */
package io.kontakt.app.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.kontakt.app.R;
import io.kontakt.app.account.SignInActivity;
import io.kontakt.app.account.SignUpActivity;
import io.kontakt.app.answers.event.WelcomePageScrolledEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.main.MainActivity;

import javax.inject.Inject;

/**
 * The launcher: welcome pages with sign-in and sign-up buttons, or the main screen at once when an
 * account is signed in.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Positions run from 0 to 3, and each is passed to a WelcomePage as its index.
     */
    private static final int PAGE_COUNT = 4;

    @Inject
    AppController appController;
    @Inject
    Resources resources;

    @Bind(R.id.welcome_pager)
    ViewPager viewPager;

    /**
     * The flags are added to those the new intent already has, not put in their place.
     */
    public static Intent createIntent(Context context, int flags) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(flags);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
        // Returning here skips setContentView and ButterKnife.bind, so viewPager stays null in an
        // activity that is already finishing.
        if (openMainIfSignedIn()) {
            return;
        }
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        viewPager.setAdapter(new WelcomePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are logged from 1: selecting the third page, at position 2, logs 3.
                AnswersLogger.logCustomEvent(new WelcomePageScrolledEvent(position + 1));
            }
        });
    }

    @OnClick(R.id.welcome_sign_in)
    void onSignInClicked() {
        startActivity(new Intent(this, SignInActivity.class));
    }

    @OnClick(R.id.welcome_sign_up)
    void onSignUpClicked() {
        startActivity(new Intent(this, SignUpActivity.class));
    }

    private boolean openMainIfSignedIn() {
        if (!appController.hasLoggedInAccount()) {
            return false;
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the welcome screen, so going back from the main screen does not return
        // here.
        finish();
        return true;
    }

    private class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new page is built for each position the pager asks for, and destroyItem removes it
            // from the container again.
            WelcomePage page = new WelcomePage(WelcomeActivity.this);
            page.setIndex(position);
            page.setData(resources);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }
    }
}
