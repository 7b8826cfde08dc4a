/*
 * Test stand-in for the device's service binding, which Robolectric lacks (it answers a bind with
 * no binder): when a MediaBrowser connects to one of this app's services, the service is created
 * once, as Android would, and its binder is handed to the connection. Installed for every test
 * through robolectric.properties.
 */
package com.beyondsw.touchmaster.device;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.service.media.MediaBrowserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;
import java.util.WeakHashMap;

@Implements(MediaBrowser.class)
public class MediaBrowserDevice {
    /** The running services of the current application, by class. */
    static final Map<Application, Map<String, Service>> RUNNING = new WeakHashMap<>();

    @RealObject
    MediaBrowser real;

    /** The service instance that connections to this class reach, or null before any. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T running(Class<T> cls) {
        Map<String, Service> services = RUNNING.get(RuntimeEnvironment.getApplication());
        return services == null ? null : (T) services.get(cls.getName());
    }

    @Implementation
    protected void connect() {
        ComponentName component = ReflectionHelpers.getField(real, "mServiceComponent");
        Application app = RuntimeEnvironment.getApplication();
        if (component.getPackageName().equals(app.getPackageName())) {
            Intent intent = new Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(component);
            Map<String, Service> services = RUNNING.computeIfAbsent(app, a -> new java.util.HashMap<>());
            Service service = services.get(component.getClassName());
            if (service == null) {
                try {
                    Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
                    service = Robolectric.buildService(cls, intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(component.getClassName(), service);
            }
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
        }
        reflector(Direct_.class, real).connect();
    }

    @ForType(MediaBrowser.class)
    interface Direct_ {
        @Direct
        void connect();
    }
}
