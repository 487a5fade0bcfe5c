/*
 * Runs a small example under Robolectric. It registers the stub service under
 * "startup_interceptor", builds a StartupInterceptor and registers one interceptor that claims
 * only starts aimed at the package "com.example.held". It then turns interception on and prints
 * the result of a start for a held package and for another package.
 */
package android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class StartupInterceptorExample {
    @Test
    public void run() {
        // The service must be registered before the StartupInterceptor first looks it up, because
        // StartupInterceptor keeps the service it finds.
        ShadowServiceManager.addBinderService("startup_interceptor", IStartupInterceptor.class,
                new StartupInterceptorService());
        StartupInterceptor startupInterceptor = new StartupInterceptor();
        startupInterceptor.registerInterceptor(new IInterceptor.Stub() {
            @Override
            public boolean startActivity(Intent intent, Bundle options, int requestCode,
                    int displayId) {
                // Calling equals on the constant keeps this false, with no exception, when the
                // intent carries no package.
                return "com.example.held".equals(intent.getPackage());
            }

            @Override
            public boolean startActivityFromRecents(int taskId, Bundle options, int displayId) {
                return false;
            }

            @Override
            public boolean interceptHomeKeyEvent(KeyEvent event) {
                return false;
            }
        });
        // The stub service consults interceptors only while this flag is on, so without this call
        // both packages would print false.
        startupInterceptor.shouldIntercept(true);
        for (String pkg : new String[] {"com.example.held", "com.example.other"}) {
            System.out.println(pkg + ": "
                    + startupInterceptor.startActivity(null, new Intent().setPackage(pkg), null, 0));
        }
    }
}
