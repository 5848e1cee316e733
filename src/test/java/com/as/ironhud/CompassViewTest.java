/*
 * Checks CompassView's turn animation and its measuring under Robolectric. Each test sets a
 * heading, advances the paused main looper in small steps and samples getNorthOrientation. Each
 * test inflates a fresh view from the main layout, and the view's animation moves only while the
 * looper is idled.
 */
package com.as.ironhud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompassViewTest
{
    private CompassView compass;

    @Before
    public void inflate()
    {
        compass = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main, null).findViewById(R.id.compassView);
    }

    @Test
    public void turnsTheShortWayAcrossNorthAndEndsWithinOneTurn()
    {
        // The first turn settles the compass at 350, so the next two turns cross north: 350 to 10
        // is 20 degrees one way and 340 the other.
        turnTo(350);
        // Turning to 10 must rise through 360, passing values up to 370, and the last value must
        // be 10 rather than 370.
        assertTurn(turnTo(10), 1, 10);
        // Back to 350, the angle must fall from near 370 toward 350, the reverse direction.
        assertTurn(turnTo(350), -1, 350);
    }

    @Test
    public void aNewHeadingMidTurnStartsFromTheCurrentAngle()
    {
        compass.setNorthOrientation(90);
        idle(100);
        float current = compass.getNorthOrientation();
        // After 100 ms of a turn to 90, the angle has left 0 but is still short of half the way.
        assertTrue(current > 0 && current < 45);

        compass.setNorthOrientation(180);
        idle(5);
        float next = compass.getNorthOrientation();
        // The second turn must carry on from the mid-turn angle without jumping back or ahead, and
        // 5 ms may add less than 5 degrees.
        assertTrue(next + " after " + current, next >= current && next < current + 5);
    }

    @Test
    public void measuresSquareBySmallerSideAnd200WhenUnspecified()
    {
        // An exact width of 300 against a height of at most 120 gives the smaller side, 120, for
        // both dimensions.
        assertMeasured(120, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.AT_MOST));
        assertMeasured(150, MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        // With no constraint on either side, the view falls back to 200.
        assertMeasured(200, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    private void assertMeasured(int side, int widthMeasureSpec, int heightMeasureSpec)
    {
        compass.measure(widthMeasureSpec, heightMeasureSpec);
        assertEquals(side, compass.getMeasuredWidth());
        assertEquals(side, compass.getMeasuredHeight());
    }

    /** Sets the heading and returns the angle after each 5 ms frame, well past the end of the turn. */
    private List<Float> turnTo(float heading)
    {
        compass.setNorthOrientation(heading);
        List<Float> angles = new ArrayList<>();
        // 250 frames of 5 ms give 1250 ms of looper time, which the tests take as enough for any
        // turn to finish.
        for (int i = 0; i < 250; i++) {
            idle(5);
            angles.add(compass.getNorthOrientation());
        }
        return angles;
    }

    /** Up to the final heading, every angle lies between 350 and 370 and moves in the given direction. */
    private void assertTurn(List<Float> angles, int direction, float heading)
    {
        // The last sample must equal the heading with zero tolerance, so the animation ends on the
        // heading itself, for example 10 and not 370.
        assertEquals(heading, angles.get(angles.size() - 1), 0f);
        // indexOf finds the first frame that reached the heading, and only the frames before it
        // are checked; end > 0 requires at least one frame in between.
        int end = angles.indexOf(heading);
        assertTrue(end > 0);
        // Starting previous at the far end of the 350 to 370 band lets the first sample pass the
        // direction check whatever its value.
        float previous = direction > 0 ? 350 : 370;
        for (float angle : angles.subList(0, end)) {
            assertTrue(angle + " after " + previous, angle >= 350 && angle <= 370 && (angle - previous) * direction >= 0);
            previous = angle;
        }
    }

    private void idle(long millis)
    {
        // Advances the paused main looper's clock and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
