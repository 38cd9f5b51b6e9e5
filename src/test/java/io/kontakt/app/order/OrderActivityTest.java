package io.kontakt.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        StandIns.sync();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void anOrderIdAddsTheOrdersDevicesAndAWrongOneShowsItsError() throws Exception {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.order_id_field);
        TextView error = activity.findViewById(R.id.order_error);

        field.setText("ORDER-9");
        activity.findViewById(R.id.order_add_button).performClick();
        for (int i = 0; i < 100 && !error.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("There is no order with this id", error.getText().toString());

        field.setText("ORDER-1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        activity.findViewById(R.id.order_add_button).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("The devices of the order are in your account", ShadowToast.getTextOfLatestToast());
        StandIns.sync();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DeviceContract.contentUri,
                new String[]{"unique_id"}, "unique_id LIKE 'ord%'", null, "unique_id")) {
            assertEquals(4, c.getCount());
        }
    }
}
