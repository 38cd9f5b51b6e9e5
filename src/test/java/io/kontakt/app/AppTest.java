package io.kontakt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.kontakt.app.dagger.KontaktAppGraph;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private CloudServer cloud;

    @After
    public void tearDown() {
        // start may throw before cloud is assigned, so it can still be null here.
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void appBuildsTheGraphAndASignInReachesTheCloudClient() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        KontaktAppGraph graph = KontaktInjector.getComponent();
        assertNotNull(graph.getDatabaseManager());

        cloud = StandIns.start();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);

        assertEquals(cloud.data().apiKeyOf(StandIns.EMAIL), ((App) RuntimeEnvironment.getApplication()).appController.getAdminKey());
        assertNotNull(graph.getApiClient().getCloud());
    }
}
