/*
 * Lets Glide load app icons, which the app asks for by a ResolveInfo or by an "appicon://<package>"
 * string: both are answered with the icon from the PackageManager. Glide finds this module
 * through the manifest (meta-data with the class name and the value "GlideModule").
 */
package app.glide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Registers one loader for ResolveInfo models and one for strings. Both share the fetch and
 * cache-key logic of IconLoader.
 */
public class AppIconModule implements GlideModule {
    public static final String SCHEME = "appicon://";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        // prepend places these loaders ahead of Glide's own loaders for the same model type, so
        // they are tried first.
        registry.prepend(ResolveInfo.class, Drawable.class, new ModelLoaderFactory<ResolveInfo, Drawable>() {
            @Override
            public ModelLoader<ResolveInfo, Drawable> build(MultiModelLoaderFactory factory) {
                return new IconLoader<ResolveInfo>(pm) {
                    @Override
                    public boolean handles(ResolveInfo model) {
                        // Every ResolveInfo is accepted.
                        return true;
                    }

                    @Override
                    public String packageOf(ResolveInfo model) {
                        // The key includes the activity name, so two activities of one package get
                        // separate cache entries. Without activityInfo, the object's string form
                        // is used instead.
                        return model.activityInfo != null ? model.activityInfo.packageName + "/" + model.activityInfo.name : String.valueOf(model);
                    }

                    @Override
                    public Drawable load(ResolveInfo model) {
                        return model.loadIcon(pm);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        registry.prepend(String.class, Drawable.class, new ModelLoaderFactory<String, Drawable>() {
            @Override
            public ModelLoader<String, Drawable> build(MultiModelLoaderFactory factory) {
                return new IconLoader<String>(pm) {
                    @Override
                    public boolean handles(String model) {
                        // Other strings are refused, so Glide's usual string loaders still handle
                        // them.
                        return model.startsWith(SCHEME);
                    }

                    @Override
                    public String packageOf(String model) {
                        return model.substring(SCHEME.length());
                    }

                    @Override
                    public Drawable load(String model) throws PackageManager.NameNotFoundException {
                        // A package that is not installed throws NameNotFoundException, which
                        // loadData reports through onLoadFailed.
                        return pm.getApplicationIcon(packageOf(model));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    /**
     * Subclasses say which models they take, which key names the icon and how to get the Drawable.
     * The fetch and cache-key code is shared.
     */
    public abstract static class IconLoader<T> implements ModelLoader<T, Drawable> {
        public final PackageManager pm;

        public IconLoader(PackageManager pm) {
            this.pm = pm;
        }

        public abstract String packageOf(T model);

        public abstract Drawable load(T model) throws Exception;

        @Override
        public LoadData<Drawable> buildLoadData(final T model, int width, int height, Options options) {
            // The key depends only on the model, not on the requested width, height or options.
            return new LoadData<>(new ObjectKey(SCHEME + packageOf(model)), new DataFetcher<Drawable>() {
                @Override
                public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
                    try {
                        // The icon is read synchronously on the thread Glide calls the fetcher on.
                        // Any exception becomes a failed load.
                        callback.onDataReady(load(model));
                    } catch (Exception e) {
                        callback.onLoadFailed(e);
                    }
                }

                @Override
                public void cleanup() {
                }

                @Override
                public void cancel() {
                }

                @Override
                public Class<Drawable> getDataClass() {
                    return Drawable.class;
                }

                @Override
                public DataSource getDataSource() {
                    // LOCAL marks the data as read from the device.
                    return DataSource.LOCAL;
                }
            });
        }
    }
}
