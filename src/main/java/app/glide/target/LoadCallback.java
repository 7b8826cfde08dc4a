/*
 * Single no-argument hook that DrawableViewTarget calls after applying a loaded drawable.
 */
package app.glide.target;

public interface LoadCallback {

	void onComplete();

}
