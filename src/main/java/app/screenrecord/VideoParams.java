/*
 * Holds two static integer lookup tables and computes the output video size from the chosen
 * resolution and the current screen shape.
 */
package app.screenrecord;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.Surface;

import app.doodle.pen.DoodlePenHolder;
import app.media.ScreenRecordUtils;
import app.screen.ScreenUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoParams {
    /**
     * Maps each Surface rotation constant to a fixed value. append is valid here because the keys
     * are added in ascending order, ROTATION_0 through ROTATION_270.
     */
    public static final SparseIntArray rotationMap=new SparseIntArray();
    static {
        rotationMap.append(Surface.ROTATION_0,90);
        rotationMap.append(Surface.ROTATION_90,0);
        rotationMap.append(Surface.ROTATION_180,270);
        rotationMap.append(Surface.ROTATION_270,180);
    }

    public static final SparseIntArray bitrateMap=new SparseIntArray();
    static {
        bitrateMap.put(240,838860);
        bitrateMap.put(360,1048576);
        bitrateMap.put(480,2621440);
        bitrateMap.put(720,5242880);
        bitrateMap.put(1080,8388608);
        bitrateMap.put(1440,12582912);
    }

    /**
     * The resolution from ScreenRecordUtils becomes the short output side. For example, in
     * landscape at 2340×1080 with resolution 720: 2340*720/1080 = 1560, 1560 % 16 = 8, and 1560 +
     * 16 - 8 = 1568, giving {1568, 720}. Portrait gives {720, 1568}. Index 0 is always width and
     * index 1 height.
     */
    public static int[] getVideoSize(){
        DoodlePenHolder context=DoodlePenHolder.instance;
        int resolution=ScreenRecordUtils.getResolution();
        int shortSide=ScreenUtils.getShortSide(context);
        int longSide=ScreenUtils.getLongSide(context);
        boolean isLandscape=ScreenUtils.isLandscape(context);
        int[] result;
        // the long output side keeps the screen's aspect ratio and is rounded up to a multiple of 16
        if(isLandscape){
            // The product is formed in int before the float division, and the cast truncates any
            // fraction before the rounding up to a multiple of 16.
            int outputWidth=(int)(((float)(longSide*resolution))/shortSide);
            int offset=outputWidth%16;
            if(offset!=0){
                outputWidth+=16;
                outputWidth-=offset;
            }
            result=new int[]{outputWidth,resolution};
        }else {
            int outputHeight=(int)(((float)(longSide*resolution))/shortSide);
            int offset=outputHeight%16;
            if(offset!=0){
                outputHeight+=16;
                outputHeight-=offset;
            }
            result=new int[]{resolution,outputHeight};
        }
        return result;
    }
}
