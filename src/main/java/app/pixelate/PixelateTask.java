/*
 * Runs Pixelator.pixelate on a background thread and hands the resulting Bitmap to a Callback once
 * the work is done. Only params[0] is read. A cancelled task skips both the pixelation and the
 * callback.
 */
package app.pixelate;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class PixelateTask extends AsyncTask<PixelateTask.Params, Void, Bitmap> {

    public static class Params {
        public Bitmap bitmap;
        public int size;
    }

    public interface Callback{
        void onBitmapReady(Bitmap bitmap);
    }

    public Context context;
    /**
     * Held weakly so a pending task does not keep the callback alive; if it has been collected,
     * the result is silently dropped.
     */
    public WeakReference<Callback> callbackRef;

    public PixelateTask(Context context,Callback callback) {
        this.context=context.getApplicationContext();
        callbackRef=new WeakReference<>(callback);
    }

    @Override
    public Bitmap doInBackground(Params... params) {
        Bitmap result=null;
        if (!isCancelled()) {
            Params param = params[0];
            // Running out of memory is caught, so result stays null and the callback receives null
            // instead of the task failing.
            try{
                result=Pixelator.pixelate(param.bitmap,param.size);
            }catch(OutOfMemoryError e){
                System.gc();
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        // Checked again here because the task can be cancelled after the background work finishes.
        if(!isCancelled()){
            if(callbackRef!=null){
                Callback callback=callbackRef.get();
                if(callback!=null){
                    callback.onBitmapReady(bitmap);
                }
            }
        }
    }

}
