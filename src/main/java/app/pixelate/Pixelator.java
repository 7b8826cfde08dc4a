/*
 * Pixelates a bitmap by shrinking it by SCALE and passing its pixel array, with a block size
 * shrunk the same way, to NUtils.pixelateBitmap. The result is then scaled back up to the original
 * dimensions. Strings with the duration of each stage are passed to MediaSessionCompat.logDebug. A null
 * original returns null.
 */
package app.pixelate;

import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import app.layout.util.ViewStringUtils;
import com.beyondsw.lib.common.NUtils;

public class Pixelator {

    private static final int SCALE=4;

    public static Bitmap pixelate(Bitmap original,int size){
        if(original==null){
            return null;
        }
        long sTime=System.currentTimeMillis();
        // Integer division drops remainders: a 1080x1920 original becomes 270x480, and a width of
        // 1083 also gives 270.
        Bitmap resized=Bitmap.createScaledBitmap(original,original.getWidth()/SCALE,original.getHeight()/SCALE,true);
        // Divided by the same factor so a block covers the same area of the original; a size of 40
        // becomes 10, and any size under 4 becomes 0.
        int scaledSize=size/SCALE;
        int width=resized.getWidth();
        int height=resized.getHeight();
        MediaSessionCompat.logDebug("pixelate: width="+width+",height="+height);
        int[] sourcePixels=new int[width*height];
        long partTime1=System.currentTimeMillis();
        // Fills the array row by row with ARGB ints, using width as the stride.
        resized.getPixels(sourcePixels, 0, width, 0, 0, width, height);
        MediaSessionCompat.logDebug(ViewStringUtils.startBuilder("pixelate: part1 cost +").append(System.currentTimeMillis()-partTime1).append("mills").toString());
        long partTime2=System.currentTimeMillis();
        int[] targetPixels=NUtils.pixelateBitmap(sourcePixels,width,height,scaledSize);
        MediaSessionCompat.logDebug(ViewStringUtils.startBuilder("pixelate part2 cost +").append(System.currentTimeMillis()-partTime2).append("mills").toString());
        long partTime3=System.currentTimeMillis();
        // The returned array must hold at least width*height values in the same row-major layout.
        resized.setPixels(targetPixels, 0, width, 0, 0, width, height);
        MediaSessionCompat.logDebug(ViewStringUtils.startBuilder("pixelate part3 cost +").append(System.currentTimeMillis()-partTime3).append("mills").toString());
        // Filtered upscaling restores the original size, so a 10-pixel block grows to about 40
        // pixels.
        Bitmap pixelated= Bitmap.createScaledBitmap(resized,original.getWidth(),original.getHeight(),true);
        MediaSessionCompat.logDebug(ViewStringUtils.startBuilder("pixelate:: w=").append(original.getWidth()).append(",h=")
                .append(original.getHeight()).append(",size=").append(size).append(",SCALE=").append(SCALE).append("+,cost ").append(System.currentTimeMillis()-sTime).append("mills").toString());
        return pixelated;
    }
}
