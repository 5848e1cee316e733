/*
 * Runs the whole app under Robolectric with native graphics. launch registers a fake orientation
 * sensor, drives the activity through setup and sends it one heading. start then advances the main
 * looper by five seconds, prints the compass angle and the typed text, and renders the decor view
 * to target/screen.png. IronHudActivityTest also uses launch.
 */
package com.as.ironhud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Starts the app in Robolectric and plays the device: one heading from -Dheading, then a few
 * seconds of the main looper. Run with: mvn test -Dtest=StartApp -Dheading=90
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        // Without -Dheading the heading defaults to 90; a value that is not a number makes
        // parseFloat throw and fails the test.
        IronHudActivity activity = launch(Float.parseFloat(System.getProperty("heading", "90")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("compass angle: " + ((CompassView) activity.findViewById(R.id.compassView)).getNorthOrientation());
        System.out.println("typed text: " + ((TextView) activity.findViewById(R.id.statutInfos)).getText());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which exists because setup() has
        // already taken the activity through resume.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; quality 100 is ignored for PNG, which is
        // lossless.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Launches the activity with an orientation sensor and delivers one heading to it. */
    static IronHudActivity launch(float heading)
    {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor must be added before setup(), because onResume asks for the default
        // orientation sensor when it registers the listener.
        sensors.addSensor(orientation);
        IronHudActivity activity = Robolectric.buildActivity(IronHudActivity.class).setup().get();
        // The event reaches the activity only because setup() has already resumed it and
        // registered its listener; values[0] carries the heading and the other two values are
        // zero.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {heading, 0, 0}).build());
        return activity;
    }
}
