/*
 * Launches the activity through StartApp.launch with a heading of 123 and runs the main looper for
 * five seconds. It then expects the compass to have finished turning exactly to 123 and the
 * typewriter to show the whole app name.
 */
package com.as.ironhud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronHudActivityTest
{
    @Test
    public void startTurnsTheCompassToTheHeadingAndTypesTheName()
    {
        IronHudActivity activity = StartApp.launch(123);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(123f, ((CompassView) activity.findViewById(R.id.compassView)).getNorthOrientation(), 0f);
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.statutInfos)).getText().toString());
    }
}
