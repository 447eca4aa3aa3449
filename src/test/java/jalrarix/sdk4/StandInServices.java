/*
 * Registers bind results on Robolectric's ShadowApplication for the emv and keymanager packages,
 * so a bindService with those intents connects to the binder of a BinderPoolService Robolectric
 * built; bind() must run before anything binds.
 */
package jalrarix.sdk4;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * Test helper: serves the stand-in device services under the names EmvBinder and BaseBinder bind,
 * as the terminal's system would; connections are made at once, on the binding thread.
 */
public final class StandInServices {
    private StandInServices() {
    }

    public static void bind(Application application) {
        ShadowApplication shadow = Shadows.shadowOf(application);
        shadow.setBindServiceCallsOnServiceConnectedDirectly(true);
        serve(shadow, "jalrarix.sdk4.emv", jalrarix.sdk4.emv.service.BinderPoolService.class);
        serve(shadow, "jalrarix.sdk4.keymanager", jalrarix.sdk4.keymanager.service.BinderPoolService.class);
    }

    private static void serve(ShadowApplication shadow, String packageName, Class<? extends Service> service) {
        // For the emv package the action is jalrarix.sdk4.emv.service.BinderPoolService, limited
        // to that package.
        Intent intent = new Intent(packageName + ".service.BinderPoolService").setPackage(packageName);
        // The service is created once here, so every later bind gets this same binder.
        shadow.setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(packageName, service.getName()),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }
}
