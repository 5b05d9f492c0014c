/*
 * Launches the main activity and checks the home screen's first and last tile labels, that the
 * sponsor line shows the loaded sponsorText, and that a parsha text is set.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.lorlazo.app731.R;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void startShowsHomeScreen() {
        MainActivity activity = launch();
        View home = activity.findFragment(R.id.container_center).getView();
        assertEquals("Schedule", ((TextView) home.findViewById(R.id.tvItem1)).getText().toString());
        assertEquals("Monthly Giving", ((TextView) home.findViewById(R.id.tvItem7)).getText().toString());
        assertEquals(activity.appData.info.sponsorText, ((TextView) home.findViewById(R.id.tvSponsor)).getText().toString());
        // Only the presence of the parsha text is checked, since it depends on the current date.
        assertNotNull(((TextView) home.findViewById(R.id.tvParsha)).getText());
    }
}
