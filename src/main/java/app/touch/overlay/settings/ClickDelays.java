/*
 * Picks the default click interval once, at class load, from DeviceYearEstimator: 150 ms for 2008
 * to 2014, 80 ms for 2015 and 2016, and 100 ms otherwise. TouchApp.appContext is read at that
 * moment, so it must be set before the class is first used.
 */
package app.touch.overlay.settings;

import com.beyondsw.touchmaster.app.TouchApp;

import app.device.DeviceYearEstimator;

public class ClickDelays {
    public static final long DEFAULT;

    static {
        long delay = 100L;
        int year = DeviceYearEstimator.getDeviceYear(TouchApp.appContext);
        switch (year) {
            default:
                break;
            case 2009:
            case 2010:
            case 2011:
            case 2012:
            case 2013:
            case 2014:
            case 2008:
                delay = 150L;
                break;
            case 2015:
            case 2016:
                delay = 80L;
                break;
        }
        DEFAULT = delay;
    }
}
