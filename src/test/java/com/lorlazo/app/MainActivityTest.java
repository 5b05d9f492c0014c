package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorlazo.app731.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void startShowsHomeScreen() {
        MainActivity activity = AppTestSupport.launch();
        View home = activity.findFragment(R.id.container_center).getView();
        assertEquals("Schedule", ((TextView) home.findViewById(R.id.tvItem1)).getText().toString());
        assertEquals("Monthly Giving", ((TextView) home.findViewById(R.id.tvItem7)).getText().toString());
        assertEquals(activity.appData.info.sponsorText, ((TextView) home.findViewById(R.id.tvSponsor)).getText().toString());
        assertNotNull(((TextView) home.findViewById(R.id.tvParsha)).getText());
    }
}
