/*
 * Detects shakes from accelerometer readings. Each event counts as a spike when its squared
 * magnitude exceeds the squared threshold, and it is appended to a queue that keeps about the last
 * half second of samples. When the queue spans at least a quarter second and at least three
 * quarters of its samples are spikes, the queue is emptied and the listener is told. start
 * registers at the fastest sensor rate and stop unregisters, both locking on the detector, and
 * dropped samples are recycled through a pool rather than reallocated.
 */
package app.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	public interface ShakeListener {
		void onShake();
	}

	public final ShakeListener listener;
	public Sensor sensor;
	public SensorManager sensorManager;
	/**
	 * Compared against the acceleration magnitude; 13 applies until setThreshold changes it.
	 */
	public int threshold = 13;

	public ShakeDetector(final ShakeListener handler) {
		listener = handler;
	}

	/**
	 * Does nothing when not started; otherwise drops queued samples and unregisters, so a later
	 * start registers afresh.
	 */
	public void stop() {
		synchronized (this) {
			if (sensor != null) {
				samples.clear();
				sensorManager.unregisterListener(this, sensor);
				sensorManager = null;
				sensor = null;
			}
		}
	}

	public void setThreshold(final int k) {
		threshold = k;
	}

    /**
     * Returns true at once if already started, ignoring the given manager; otherwise returns
     * whether an accelerometer exists, registering only in that case.
     */
    public boolean start(final SensorManager sensorManager) {
		synchronized (this) {
			if (sensor == null) {
				final Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if (defaultSensor != null) {
					this.sensorManager = sensorManager;
					sensor = defaultSensor;
					sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
				}
				return defaultSensor != null;
			}
		}
		return true;
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		if (event == null) {
			return;
		}

		final float[] values = event.values;
		final float x = values[0];
		final float y = values[1];
		final float z = values[2];

		try {
			// Squares are compared to avoid a square root: with threshold 13, a reading (10, 8, 5)
			// gives 100+64+25 = 189, above 169, so it is a spike.
			final boolean isSpike =
			        (double) (x * x + y * y + z * z) > threshold * threshold;

			final long timestamp = event.timestamp;

			samples.add(timestamp, isSpike);

			boolean isShake = false;
			// Needs a span of at least 250,000,000 ns (a quarter second) and spikeCount of at
			// least size/2 + size/4 by integer shifts; for 10 samples that is 5 + 2 = 7 spikes.
			if (samples.tail != null && samples.head != null
			    && (samples.tail.timestamp - samples.head.timestamp >= 250000000L)
			    && (samples.spikeCount >= ((samples.size >> 1) + (samples.size >> 2)))) {
				isShake = true;
			}
			if (isShake) {
				// Emptying first means the same burst cannot trigger again on the next event.
				samples.clear();
				listener.onShake();
			}
		} catch (final Throwable ignored) {
			// Failures while processing a sensor event are ignored
		}
	}

	public final SampleQueue samples = new SampleQueue();

	public static class Sample {
		public boolean spike;
		public long timestamp;
		public Sample next;
	}

	/**
	 * A singly linked stack of spare samples; release pushes onto head and SampleQueue.add pops
	 * from it.
	 */
	public static class SamplePool {
		public Sample head;

		public void release(final Sample sample) {
			sample.next = head;
			head = sample;
		}
	}

	/**
	 * Samples run from head (oldest) to tail (newest); size and spikeCount must always match the
	 * linked samples.
	 */
	public static class SampleQueue {
		public int size;
		public int spikeCount;
		public final SamplePool pool = new SamplePool();
		public Sample head;
		public Sample tail;

		/**
		 * Every sample goes to the pool, so later adds reuse them.
		 */
		public void clear() {
			while (head != null) {
				final Sample oldHead = head;
				head = oldHead.next;
				pool.release(oldHead);
			}

			head = tail = null;
			size = spikeCount = 0;
		}

		/**
		 * Trimming drops samples older than 500,000,000 ns before the new timestamp but stops once
		 * three remain, so the queue keeps at least four after adding; with a new timestamp of
		 * 1,000,000,000, a head at 400,000,000 is dropped and one at 600,000,000 is kept.
		 */
		public void add(final long timestamp, final boolean isSpike) {
			// Clear out old samples
			while (size >= 4 && head != null
			       && timestamp - 500000000L - head.timestamp > 0) {
				final Sample oldHead = head;
				if (oldHead.spike) {
					--spikeCount;
				}
				--size;

				head = oldHead.next;
				// Once the queue empties, tail must go too, or the next add would link onto a
				// pooled sample.
				if (head == null) {
					tail = null;
				}
				pool.release(oldHead);
			}

			final SamplePool pool = this.pool;
			final Sample sample;
			if (pool.head == null) {
				sample = new Sample();
			}
			else {
				sample = pool.head;
				pool.head = sample.next;
			}

			sample.timestamp = timestamp;
			sample.spike = isSpike;
			// A pooled sample still points into the pool chain, so its link is cut here.
			sample.next = null;
			if (tail != null) {
				tail.next = sample;
			}
			tail = sample;
			if (head == null) {
				head = sample;
			}

			++size;
			if (isSpike) {
				++spikeCount;
			}
		}

	}
}
