/*
 * Turns orientation sensor readings into compass headings and starts typing the app name once the
 * layout is inflated. onCreate must run before onResume, because it fetches the SensorManager and
 * the CompassView that the listener writes to. The listener is registered only between onResume
 * and onPause, so no headings reach the compass while the activity is paused.
 */
package com.as.ironhud;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

/**
 * The launcher activity: the compass follows the device's heading and the app's name is typed.
 */
public class IronHudActivity extends Activity implements SensorEventListener
{
    private SensorManager sensorManager;
    private CompassView compassView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        compassView = findViewById(R.id.compassView);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        ((Typewriter) findViewById(R.id.statutInfos)).animateText(getString(R.string.app_name));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    // values[0] of the orientation sensor is the heading in degrees.
    public void onSensorChanged(SensorEvent event) { compassView.setNorthOrientation(event.values[0]); }
    /**
     * Accuracy changes are ignored, so only heading values drive the compass.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }
}
