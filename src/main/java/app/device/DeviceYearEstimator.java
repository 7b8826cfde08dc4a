/*
 * Estimates a device's release year from the total memory, CPU core count and maximum CPU
 * frequency reported by DeviceInfo. When total memory is known, memory picks the year band and the
 * CPU figures only split the lower bands. When it is unknown, each signal that can be read maps to
 * a year, and the median of those years is used. getDeviceYear runs the estimate once per process
 * and caches it; -1 means no signal was available.
 */
package app.device;

import android.content.Context;

import com.facebook.device.yearclass.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceYearEstimator {
    /**
     * -1 marks a signal that could not be read, so it is left out of the median.
     */
    public static void addYearIfValid(ArrayList<Integer> al, int numYear) {
        if (numYear != -1) {
            al.add(numYear);
        }
    }

    public static int estimateDeviceYear(Context context) {
        ArrayList<Integer> al = new ArrayList<Integer>();
        long nMem = DeviceInfo.getTotalMemory(context);
        int nResultYear;

        // Memory unknown: map each readable signal to a year and take the median.
        if (nMem == -1) {
            int nCpuCount = DeviceInfo.getNumberOfCPUCores();
            int nCpuYear = -1;
            if (nCpuCount >= 1) {
                if (nCpuCount == 1) {
                    nCpuYear = 2008;
                } else if (nCpuCount <= 3) {
                    nCpuYear = 2011;
                } else {
                    nCpuYear = 2012;
                }
            }
            addYearIfValid(al, nCpuYear);

            long nMaxFreq = DeviceInfo.getCPUMaxFreqKHz();
            int nFreqYear = -1;
            if (nMaxFreq == -1) {
                nFreqYear = -1;
            } else if (nMaxFreq <= 528000) {
                nFreqYear = 2008;
            } else if (nMaxFreq <= 620000) {
                nFreqYear = 2009;
            } else if (nMaxFreq <= 1020000) {
                nFreqYear = 2010;
            } else if (nMaxFreq <= 1220000) {
                nFreqYear = 2011;
            } else if (nMaxFreq <= 1520000) {
                nFreqYear = 2012;
            } else if (nMaxFreq <= 2020000) {
                nFreqYear = 2013;
            } else {
                nFreqYear = 2014;
            }
            addYearIfValid(al, nFreqYear);

            // Memory is read again here; if it is still -1, the check below treats it as missing.
            nMem = DeviceInfo.getTotalMemory(context);
            int nMemYear = -1;
            if (nMem <= 0) {
                nMemYear = -1;
            } else if (nMem <= 192 * 1024 * 1024) {
                nMemYear = 2008;
            } else if (nMem <= 290 * 1024 * 1024) {
                nMemYear = 2009;
            } else if (nMem <= 512 * 1024 * 1024) {
                nMemYear = 2010;
            } else if (nMem <= 1024 * 1024 * 1024) {
                nMemYear = 2011;
            } else if (nMem <= 1536 * 1024 * 1024) {
                nMemYear = 2012;
            } else if (nMem <= 2048L * 1024 * 1024) {
                nMemYear = 2013;
            } else {
                nMemYear = 2014;
            }
            addYearIfValid(al, nMemYear);

            if (al.isEmpty()) {
                nResultYear = -1;
            } else {
                Collections.sort(al);
                // An odd count takes the middle year; an even count takes the lower middle year
                // plus half the gap, rounded down. With 2 cores (2011) and frequency 1800000
                // (2013), the list [2011, 2013] gives 2011 + 1 = 2012.
                if ((al.size() & 1) == 1) {
                    nResultYear = al.get(al.size() / 2);
                } else {
                    int nIndex = (al.size() / 2) - 1;
                    int nY0 = al.get(nIndex);
                    int nY1 = al.get(nIndex + 1);
                    nResultYear = nY0 + (nY1 - nY0) / 2;
                }
            }
        } else {
            // Memory known: exactly 1024 * 1024 * 1024 with a max frequency of 1500000 falls in
            // the second band and returns 2012.
            if (nMem <= 768 * 1024 * 1024) {
                nResultYear = DeviceInfo.getNumberOfCPUCores() <= 1 ? 2009 : 2010;
            } else if (nMem <= 1024 * 1024 * 1024) {
                nResultYear = DeviceInfo.getCPUMaxFreqKHz() < 1300000 ? 2011 : 2012;
            } else if (nMem <= 1536 * 1024 * 1024) {
                nResultYear = DeviceInfo.getCPUMaxFreqKHz() < 1800000 ? 2012 : 2013;
            } else if (nMem <= 2048L * 1024 * 1024) {
                nResultYear = 2013;
            } else if (nMem <= 3 * 1024 * 1024 * 1024L) {
                nResultYear = 2014;
            } else if (nMem <= 5 * 1024 * 1024 * 1024L) {
                nResultYear = 2015;
            } else {
                nResultYear = 2016;
            }
        }

        return nResultYear;
    }

    /**
     * Holds the first estimate, -1 included; volatile so the unsynchronized null check in
     * getDeviceYear sees a fully published value.
     */
    public static volatile Integer cachedYear;

    /**
     * Double-checked locking computes the estimate at most once, using the first caller's context.
     */
    public static int getDeviceYear(Context context) {
        if (cachedYear == null) {
            synchronized (DeviceYearEstimator.class) {
                if (cachedYear == null) {
                    cachedYear = estimateDeviceYear(context);
                }
            }
        }

        return cachedYear;
    }


}
