/*
 * Converts seek bar progress into a pen size and applies it to the panel's penSize field, its
 * preview and its palette.
 */
package app.brush;

import android.widget.SeekBar;

public class PenSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final BrushPanel panel;

    public PenSizeListener(BrushPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is an offset from minSize, so progress 0 gives minSize and the bar's maximum
        // gives maxSize.
        int size = BrushDefaults.minSize + progress;
        this.panel.penSize = size;
        this.panel.penPreview.setStrokeWidth(size);
        this.panel.palette.setPenRawSize(size);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
