/*
 * Turns accelerometer readings into face-down, face-up and shake events. onCreate keeps the
 * callback only when an accelerometer exists. startDetection registers one lazily created listener
 * that low-pass filters the readings into a gravity estimate, reports that estimate multiplied by
 * 100, and runs two state machines on this object's fields. An orientation must persist longer
 * than timeThreshold before its event fires. A shake needs shakeCountThreshold strong readings
 * within shakeTimeOut of the first one. Call onCreate before startDetection, and stopDetection to
 * unregister.
 */
package com.ss.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class GeoSensorEventDetector {

	public static interface GeoSensorEventListener {
		void onGeoSensorChanged(int x, int y, int z);
		void onGeoSensorEvent(int e);
	}
	
	public static final int EVENT_SCREEN_DOWN = 1;
	public static final int EVENT_SCREEN_UP = 2;
	public static final int EVENT_SHAKE = 3;
	
	public static final float SHAKE_SENSITIVITY_HIGH = 4.0f;
	public static final float SHAKE_SENSITIVITY_NORMAL = 7.0f;
	public static final float SHAKE_SENSITIVITY_LOW = 11.0f;
	
    /**
     * A limit in hundredths of m/s² for the x and y gravity components; below it on both axes, the
     * screen counts as lying flat.
     */
    private int directionThreshold = 80;
	/**
	 * Milliseconds an orientation must persist before it is reported.
	 */
	private long timeThreshold = 200;
	private long shakeTimeOut = 300;
	/**
	 * A threshold in m/s² on the largest per-axis deviation from gravity. The SHAKE_SENSITIVITY
	 * constants are values for it, and a lower value reacts to weaker shakes.
	 */
	private float shakeThreshold = 7.0f;
	private int shakeCountThreshold = 3;
	private SensorManager sensorManager;
	private SensorEventListener sensorEventListener;
	private Sensor aSensor;
    /**
     * timeDown and timeUp hold 0 when idle and the start time while an orientation persists.
     * Long.MAX_VALUE minus timeThreshold marks an event as already fired: adding timeThreshold
     * then gives Long.MAX_VALUE without overflow, so the event cannot fire again until the
     * orientation is left.
     */
    private long timeDown;
    private long timeUp;
    private long ignoreDirectionUntil;
    private long ignoreShakeUntil;
    private GeoSensorEventListener callback;
	private long shakeBegin;
	private int shakeCount;
	
	/**
	 * Every event type depends only on the accelerometer, and unknown codes return false.
	 */
	public static boolean isDetectable(Context context, int e) {
		SensorManager sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		boolean detectable = false;
		switch (e) {
		case EVENT_SCREEN_DOWN:
		case EVENT_SCREEN_UP:
		case EVENT_SHAKE:
			List<Sensor> s = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
			detectable = s.size() > 0;
			break;
		}
		
		return detectable;
	}
	
	public void onCreate(Context context, GeoSensorEventListener callback) {
        // Both timers start in the already-fired state, so no orientation event fires until the
        // device has first left that orientation.
        this.timeDown = this.timeUp = Long.MAX_VALUE - this.timeThreshold;
        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        
        // Without a sensor the callback stays null, so no events are ever delivered.
        if (sensorManager != null && aSensor != null) {
        	this.callback = callback;
        }
	}
	
	public void setShakeSensitivity(float shakeSensitivity) {
		shakeThreshold = shakeSensitivity;
	}
	
	public void startDetection() {
		startDetection(0);
	}
	
	/**
	 * The previous registration is removed first, so repeated calls do not stack listeners. Only
	 * orientation events are suppressed until now plus the given delay; shakes are not.
	 */
	public void startDetection(long ignoreInitialDetectionInMillis) {
		
		stopDetection();
		
		shakeBegin = 0;
		ignoreDirectionUntil = System.currentTimeMillis() + ignoreInitialDetectionInMillis;
		
		if (sensorManager != null && aSensor != null) {
			if (this.sensorEventListener == null) {
				this.sensorEventListener = new SensorEventListener() {
					
					private float gravity[] = new float[3];
		            private float[] accel;
		            
					@Override
		            public void onSensorChanged(SensorEvent event) {
		                //alpha is calculated as t / (t + dT)
		                //with t, the low-pass filter's time-constant
		                //and dT, the event delivery rate

		                final float alpha = 0.8f;

		                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		                    // Each reading moves the gravity estimate a fifth of the way toward
		                    // the raw value; for example, an estimate of 0 and a reading of 9.8
		                    // give 1.96.
		                    gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
		                    gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
		                    gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
		                    // accel keeps the raw values for the shake test. It stays null until
		                    // the first accelerometer event, so nothing is reported before then.
		                    accel = event.values;
		                }
		                
		                if (accel != null) {
		                    int x = (int)(gravity[0] * 100);
		                    int y = (int)(gravity[1] * 100);
		                    int z = (int)(gravity[2] * 100);
		                    if (callback != null) {
		                    	callback.onGeoSensorChanged(x, y, z);
		                    }
		                    x = Math.abs(x);
		                    y = Math.abs(y);
		                    long current = System.currentTimeMillis();
		                    // z below -900 means gravity points out of the back of a nearly level
		                    // screen, which counts as face-down. z is not made absolute because
		                    // its sign is what separates face-down from face-up.
		                    if (x < directionThreshold && y < directionThreshold && z < -900) {
		                        if (timeDown == 0) {
		                            timeDown = current;
		                        } else if (timeDown + timeThreshold < current) {
		                        	if (callback != null && current > ignoreDirectionUntil) {
		                        		callback.onGeoSensorEvent(EVENT_SCREEN_DOWN);
		                        	}
		                        	timeDown = Long.MAX_VALUE - timeThreshold;
		                        }
		                        // Clearing the opposite timer lets face-up be detected again once
		                        // the device turns back over.
		                        timeUp = 0;
		                    } else if (x < directionThreshold && y < directionThreshold && z > 900) {
		                        if (timeUp == 0) {
		                            timeUp = current;
		                        } else if (timeUp + timeThreshold < current) {
		                        	if (callback != null && current > ignoreDirectionUntil) {
		                        		callback.onGeoSensorEvent(EVENT_SCREEN_UP);
		                        	}
		                            timeUp = Long.MAX_VALUE - timeThreshold;
		                        }
		                        timeDown = 0;
		                    } else {
		                    	// Any tilt clears both timers, so an orientation must hold without
		                    	// interruption.
		                    	timeUp=timeDown = 0;
		                    }
		                    
		                    // After a shake fires, further shakes are ignored for one second.
		                    if (current > ignoreShakeUntil) {
			                    // Shaking
			                    double x_force = Math.abs(accel[0] - gravity[0]);
			                    double y_force = Math.abs(accel[1] - gravity[1]);
			                    double z_force = Math.abs(accel[2] - gravity[2]);
			                    
			                    // Trigger shaking when the biggest force is bigger than shakeThreshold
			                    double force = Math.max(Math.max(x_force, y_force), z_force);
			                    
			                    // The first strong reading sets shakeBegin, and later ones count
			                    // only within shakeTimeOut of it. A strong reading after that
			                    // window resets the count to 0 without being counted itself. For
			                    // example, with threshold 3, strong readings at 0, 100 and 200 ms
			                    // fire a shake at 200.
			                    if (force > shakeThreshold) {
			                    	if (shakeCount == 0) {
			                    		shakeCount = 1;
			                    		shakeBegin = current;
			                    	} else if (shakeBegin + shakeTimeOut > current) {
			                    		shakeCount++;
			                    		if (shakeCount >= shakeCountThreshold) {
			                    			if (callback != null) {
			                    				callback.onGeoSensorEvent(EVENT_SHAKE);
			                    			}
			                    			ignoreShakeUntil = current + 1000;
			                    			shakeCount = 0;
			                    			shakeBegin = 0;
			                    		}
			                    	} else {
			                    		shakeCount = 0;
			                    		shakeBegin = 0;
			                    	}
			                    }
		                    }
		                }
		            }
		        
		            @Override
		            public void onAccuracyChanged(Sensor sensor, int accuracy) {
		            }
				};
			}
			sensorManager.registerListener(sensorEventListener, aSensor, SensorManager.SENSOR_DELAY_UI);
		}
	}
	
	/**
	 * The listener object is kept, so a later startDetection registers the same instance again.
	 */
	public void stopDetection() {
		if (sensorManager != null && aSensor != null) {
			try {
				sensorManager.unregisterListener(sensorEventListener);
			} catch (Exception e) {
				// Do nothing here
			}
		}
	}
}
