/*
 * Pins down Typewriter's timing by idling the main looper for set spans and reading the text after
 * each one. Every test gets a fresh view inflated from the main layout. The assertions fix when
 * each character appears and that '+' clears the text. They also check that a restart or an empty
 * text leaves no stray scheduled steps.
 */
package com.as.ironhud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypewriterTest
{
    private Typewriter typewriter;

    @Before
    public void inflate()
    {
        typewriter = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main, null).findViewById(R.id.statutInfos);
    }

    @Test
    public void plusClearsAndTypingGoesOnWithTheRest()
    {
        typewriter.setCharacterDelay(100);
        typewriter.animateText("ab+cd");
        // At 100 ms per step, 200 ms types 'a' and 'b'. The third step meets '+' and clears the
        // text, and then 'c' and 'd' follow one step apart.
        assertEquals("ab", after(200));
        assertEquals("", after(100));
        assertEquals("c", after(100));
        assertEquals("cd", after(1000));
    }

    @Test
    public void secondAnimateTextRestartsWithOneChain()
    {
        typewriter.setCharacterDelay(100);
        typewriter.animateText("abcdef");
        // At 250 ms two characters show. The new call must drop the old chain, so the text empties
        // and 'x' arrives 100 ms after the restart, not at the old chain's 300 ms tick.
        assertEquals("ab", after(250));
        typewriter.animateText("xy");
        assertEquals("", after(50));
        assertEquals("x", after(50));
        assertEquals("xy", after(1000));
    }

    @Test
    public void characterDelaySetsThePaceOfTheFollowingSteps()
    {
        typewriter.animateText("abc");
        typewriter.setCharacterDelay(100);
        // The first step was scheduled before the delay changed, so it comes later than 400 ms;
        // the steps after it use the new 100 ms.
        assertEquals("", after(400));
        assertEquals("a", after(100));
        assertEquals("ab", after(100));
    }

    @Test
    public void emptyTextStaysEmptyAndStops()
    {
        typewriter.animateText("");
        assertEquals("", after(1000));
        // A zero next scheduled time means no task is left on the main looper once the empty text
        // is done.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private String after(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return typewriter.getText().toString();
    }
}
