/*
 * Watches the accelerometer, turns the direction of gravity into one of four screen rotations, and
 * locks the host activity to the matching orientation. start and stop register or unregister a
 * single AccelListener. The listener keeps a filtered gravity vector, a ring of recent tilt angles
 * and timestamps, and time marks for flat, jumping and shaking motion. Each reading proposes a
 * rotation, which must pass tilt bounds, hysteresis against owner.rotation and several settle
 * delays before it becomes the candidate. Only a change of candidate reaches
 * ScreenUtils.setScreenOrientation, and this requires the owner to also be a RotationHost.
 */
package app.rotation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.screen.ScreenUtils;
import app.layout.util.ViewStringUtils;

/**
 * 设备屏幕方向传感器类，用于检测设备旋转状态并更新屏幕方向
 * 通过加速度传感器监测重力方向，判断设备当前朝向并控制屏幕旋转
 */
public abstract class OrientationSensor {
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final int delay = SensorManager.SENSOR_DELAY_UI;
    public AccelListener listener;
    /**
     * Guards start and stop so the listener is registered at most once and is unregistered only
     * while registered.
     */
    public boolean listening;
    /**
     * Rotation 0-3 that the hysteresis in onSensorChanged is measured against; any negative value
     * turns that hysteresis off.
     */
    public int rotation = -1;

    /**
     * 构造方法，初始化传感器管理器和监听器
     * @param context 应用上下文
     */
    public OrientationSensor(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // listener stays null when there is no accelerometer; start and stop test sensor first, so
        // a null listener is never passed on.
        if(sensor != null) listener = new AccelListener(this);
    }

    /** 停止监听传感器数据 */
    public void stop() {
        if(sensor == null || !listening) return;
        sensorManager.unregisterListener(listener);
        listening = false;
    }

    /** 开始监听传感器数据 */
    public void start() {
        if(sensor == null || listening) return;
        sensorManager.registerListener(listener, sensor, delay);
        listening = true;
    }

    /**
     * 加速度传感器监听器实现
     * 实现传感器数据处理和屏幕方向计算算法
     */
    public static final class AccelListener implements SensorEventListener {
        public long lastTimestamp;
        /**
         * Filtered gravity components, carried from one event to the next.
         */
        public float filteredX, filteredY, filteredZ;
        /**
         * Ring buffers of tilt in degrees and event time in nanoseconds; the slot after the newest
         * holds Long.MIN_VALUE in timeHistory as an end marker, so at most 39 samples can be
         * reached by walking back.
         */
        public float[] angleHistory = new float[40];
        public long[] timeHistory = new long[40];
        public int historyIndex;
        /**
         * candidate is the rotation last committed, while pendingRotation is the one proposed and
         * waiting out the delays counted from candidateTime.
         */
        public int candidate;
        public int pendingRotation;
        public long candidateTime;
        /**
         * Times of the last flat-for-a-second, sudden-tilt and out-of-range-magnitude readings;
         * Long.MIN_VALUE means none, which lets the delay checks pass.
         */
        public long steadyTime, jumpTime, shakeTime;
        public final OrientationSensor owner;
        
        /** 不同旋转角度的角度范围阈值数组 */
        public static final int[][] ANGLE_BOUNDS = new int[][] {{-25, 70}, {-25, 65}, {-25, 60}, {-25, 65}};

        public AccelListener(OrientationSensor owner) {
            this.owner = owner;
            reset();
        }

        /**
         * 获取历史记录中前一个索引
         * @param index 当前索引
         * @return 前一个有效索引，如果没有则返回-1
         */
        public final int previousIndex(int index) {
            // Steps back one slot with wraparound, so 0 goes to 39; hitting the end marker returns
            // -1, so older slots are never read.
            index = (index == 0 ? 40 : index) - 1;
            return timeHistory[index] == Long.MIN_VALUE ? -1 : index;
        }

        /** 重置候选旋转状态 */
        public final void resetCandidate() {
            pendingRotation = -1;
            candidateTime = Long.MIN_VALUE;
        }

        /** 重置所有状态和历史记录 */
        public final void reset() {
            lastTimestamp = Long.MIN_VALUE;
            candidate = -1;
            steadyTime = Long.MIN_VALUE;
            jumpTime = Long.MIN_VALUE;
            shakeTime = Long.MIN_VALUE;
            resetCandidate();
            // Empties the ring by putting the end marker in slot 0 and writing the next sample to
            // slot 1.
            timeHistory[0] = Long.MIN_VALUE;
            historyIndex = 1;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        /**
         * 传感器数据变化回调，实现屏幕方向计算核心算法
         * @param event 传感器事件对象
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            long timestamp = event.timestamp;
            // Sensor timestamps are in nanoseconds, so this is the gap in milliseconds.
            float elapsedMs = (timestamp - this.lastTimestamp) * 1e-06F;
            boolean ignore = false;
            // A clock going backwards, a gap over one second or an all-zero reading restarts all
            // tracking. The first event after a reset always lands here, because lastTimestamp is
            // Long.MIN_VALUE. The raw values are then stored below as the new filter state.
            if (timestamp < this.lastTimestamp || timestamp > this.lastTimestamp + 1000000000L || x == 0.0F && y == 0.0F && z == 0.0F) {
                this.reset();
                ignore = true;
            } else {
                // 按时间间隔计算滤波系数，与上次滤波值混合
                float alpha = elapsedMs / (200.0F + elapsedMs);
                x = ViewStringUtils.scaleOffset(x, this.filteredX, alpha, this.filteredX);
                y = ViewStringUtils.scaleOffset(y, this.filteredY, alpha, this.filteredY);
                z = ViewStringUtils.scaleOffset(z, this.filteredZ, alpha, this.filteredZ);
            }

            this.lastTimestamp = timestamp;
            this.filteredX = x;
            this.filteredY = y;
            this.filteredZ = z;
            if (!ignore) {
                float magnitude = (float)Math.sqrt(x * x + y * y + z * z);
                // Too little total acceleration gives no usable direction, so any pending rotation
                // is dropped.
                if (magnitude < 1.0F) {
                    this.resetCandidate();
                } else {
                    // A magnitude outside 5.80665-13.80665 counts as shaking and holds off commits
                    // for 500 ms.
                    boolean lowAccuracy = magnitude < 5.80665F || magnitude > 13.80665F;
                    if (lowAccuracy) this.shakeTime = timestamp;
                    // Tilt out of the screen plane in degrees, converting radians by 57.2958: it
                    // is 90 when z carries the whole vector and 0 when the vector lies in x and y.
                    int tiltAngle = (int)Math.round(Math.asin((double)(z / magnitude)) * 57.295780181884766D);
                    this.angleHistory[this.historyIndex] = (float)tiltAngle;
                    this.timeHistory[this.historyIndex] = timestamp;
                    this.historyIndex = (this.historyIndex + 1) % 40;
                    this.timeHistory[this.historyIndex] = Long.MIN_VALUE;
                    int index = this.historyIndex;
                    boolean steady = false;
                    int index2;
                    // Walks back over consecutive samples tilted at least 75 degrees, starting
                    // with the one just stored. Reaching one that is a second or more old means
                    // the device has lain that flat for a full second.
                    while((index2 = this.previousIndex(index)) >= 0 && !((double)this.angleHistory[index2] < 75.0D)) {
                        if (this.timeHistory[index2] + 1000000000L <= timestamp) {
                            steady = true;
                            break;
                        }
                        index = index2;
                    }

                    if (steady) this.steadyTime = timestamp;
                    index = this.historyIndex;
                    boolean jump = false;
                    int index3;
                    // Scans samples from the last 300 ms; if any was 20 or more degrees below the
                    // current tilt, the tilt has jumped.
                    while((index3 = this.previousIndex(index)) >= 0 && this.timeHistory[index3] + 300000000L >= timestamp) {
                        if ((double)this.angleHistory[index3] + 20.0D <= (double)tiltAngle) {
                            jump = true;
                            break;
                        }
                        index = index3;
                    }

                    if (jump) this.jumpTime = timestamp;
                    // Near-flat in either direction gives no reliable rotation.
                    if (Math.abs(tiltAngle) > 75) {
                        this.resetCandidate();
                    } else {
                        // Angle of gravity in the screen plane, normalised to 0-359. Adding 45 and
                        // dividing by 90 picks the nearest quarter: 100 gives 1, and 330 gives 375
                        // / 90 = 4, which is folded back to 0.
                        int gravityAngle = (int)Math.round(-Math.atan2(-x, y) * 57.295780181884766D);
                        if (gravityAngle < 0) gravityAngle += 360;
                        int newRotation = (gravityAngle + 45) / 90;
                        if (newRotation == 4) newRotation = 0;
                        boolean verticalMatch = tiltAngle >= ANGLE_BOUNDS[newRotation][0] && tiltAngle <= ANGLE_BOUNDS[newRotation][1];
                        if (!verticalMatch) {
                            this.resetCandidate();
                        } else {
                            boolean rotationSafe;
                            label90: {
                                // With a known current rotation, moving to the next rotation needs
                                // gravity 22 degrees past their shared 45-degree boundary. For
                                // current 0 and proposed 1, diff is 67, so 60 is refused and 70
                                // passes; for proposed 0, angles 315-336 are refused.
                                if (owner.rotation >= 0) {
                                    int diff;
                                    if (newRotation == owner.rotation || newRotation == (owner.rotation + 1) % 4) {
                                        diff = newRotation * 90 - 45 + 22;
                                        if (newRotation == 0) {
                                            if (gravityAngle >= 315) {
                                                diff += 360;
                                                if (gravityAngle < diff) {
                                                    rotationSafe = false;
                                                    break label90;
                                                }
                                            }
                                        } else if (gravityAngle < diff) {
                                            rotationSafe = false;
                                            break label90;
                                        }
                                    }

                                    // Toward the previous rotation the angle must stay at most 23
                                    // degrees past the centre; for proposed 0, angles 24-45 are
                                    // refused. When the proposal equals the current rotation, both
                                    // checks apply. The opposite rotation skips both checks and is
                                    // accepted.
                                    if (newRotation == owner.rotation || newRotation == (owner.rotation + 3) % 4) {
                                        diff = newRotation * 90 + 45 - 22;
                                        if (newRotation == 0) {
                                            rotationSafe = gravityAngle > 45 || gravityAngle <= diff;
                                        } else {
                                            rotationSafe = gravityAngle <= diff;
                                        }
                                        break label90;
                                    }
                                }

                                rotationSafe = true;
                            }

                            if (!rotationSafe) {
                                this.resetCandidate();
                            } else if (this.pendingRotation != newRotation) {
                                this.pendingRotation = newRotation;
                                this.candidateTime = timestamp;
                            }
                        }
                    }
                }
            }

            int previousCandidate = this.candidate;
            // With no proposal, the candidate is cleared at once, without any wait.
            if (this.pendingRotation < 0) {
                this.candidate = this.pendingRotation;
            } else {
                boolean allowed = true;
                // A proposal is committed only after it has held 40 ms, and after 500 ms since the
                // last flat, 300 ms since the last jump and 500 ms since the last shake.
                allowed = allowed && timestamp >= this.candidateTime + 40000000L;
                allowed = allowed && timestamp >= this.steadyTime + 500000000L;
                allowed = allowed && timestamp >= this.jumpTime + 300000000L;
                allowed = allowed && timestamp >= this.shakeTime + 500000000L;
                if (allowed) {
                    this.candidate = this.pendingRotation;
                }
            }

            // Only a change to a real rotation touches the screen; clearing to -1 leaves the last
            // orientation as it is.
            if (this.candidate != previousCandidate && this.candidate >= 0) {
                RotationHost host = (RotationHost)owner;
                int actualRotation = this.candidate;
                // orientationMode 2 shifts the result a quarter turn, so 3 wraps to 0.
                if (host.activity.orientationMode == 2) {
                    ++actualRotation;
                    if (actualRotation > 3) actualRotation = 0;
                }

                int screenOrientation;
                switch (actualRotation) {
                    case 0:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case 1:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case 2:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case 3:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                }
                ScreenUtils.setScreenOrientation(host.activity, screenOrientation);
            }
        }
    }
}
