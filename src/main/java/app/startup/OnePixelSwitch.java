/*
 * Implements KeepAliveState by reading one remote-config switch chosen by Android version:
 * "onepxEnableBelow24" before 7.0 and "onepxEnableAbove24" from 7.0 on. Any nonzero value enables
 * the feature. A missing key falls back to 0, which leaves it off. The constructor does not keep
 * its app argument.
 */
package app.startup;

import android.os.Build;

import com.beyondsw.touchmaster.app.TouchApp;

import app.remoteconfig.RemoteConfig;
import app.keepalive.KeepAliveState;

/**
 * 1像素保活开关控制器。
 * 根据系统版本和远程配置决定是否启用1像素保活功能。
 */
public class OnePixelSwitch implements KeepAliveState {

    public OnePixelSwitch(TouchApp app) {
    }

    /**
     * 检查1像素保活功能是否启用。
     * - Android < 7.0 (API 24): 根据 onepxEnableBelow24 配置
     * - Android >= 7.0 (API 24): 根据 onepxEnableAbove24 配置
     * 
     * @return true if 1px keepalive should be enabled
     */
    public boolean isOnePixelEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Android < 7.0: 检查 onepxEnableBelow24
            return RemoteConfig.getLong("onepxEnableBelow24", 0L) != 0L;
        }

        // Android >= 7.0: 检查 onepxEnableAbove24
        return RemoteConfig.getLong("onepxEnableAbove24", 0L) != 0L;
    }
}
