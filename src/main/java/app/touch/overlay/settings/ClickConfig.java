/*
 * Mutable holder for one task's click settings. Its defaults are enabled, 50 ms spacing and
 * duration, 10 random pixels and one repeat.
 */
package app.touch.overlay.settings;

/**
 * 悬浮窗口模拟点击配置
 */
public class ClickConfig {
    public boolean enabled = true;
    public long clickSpacingMs = 50;
    public long clickDurationMs = 50;
    public int clickRandomPixels = 10;
    public long durationMs;
    public int slideCount;
    public int repeatCount = 1;
    public String profile;

    public long getClickSpacing() {
        return clickSpacingMs;
    }
}
