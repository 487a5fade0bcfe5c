/*
 * Client-side wrapper that forwards activity starts, interceptor registration and home-key events
 * to a system service looked up by name through the binder service manager. Every public method
 * fetches the shared cached proxy via getService(), returns early with a log line when it is null,
 * and otherwise makes one remote call. The activity-start, interceptor and shouldIntercept methods
 * rethrow remote failures as runtime exceptions. The home-key methods only log them.
 */
package android.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.util.Singleton;
import android.view.KeyEvent;

public class StartupInterceptor {
    private static final String TAG = "StartupInterceptor";

    /**
     * Each call goes through the Singleton, so all instances of this class share one proxy; every
     * public method calls this twice, once for the null check and once for the call.
     */
    public static IStartupInterceptor getService() {
        return IStartupInterceptorSingleton.get();
    }

    // Lazily binds to the "startup_interceptor" system service.
    private static final Singleton<IStartupInterceptor> IStartupInterceptorSingleton =
            new Singleton<IStartupInterceptor>() {
                @Override
                protected IStartupInterceptor create() {
                    // If no service is registered under this name, the lookup gives null and
                    // asInterface passes that null on; Singleton.get() then runs create() again on
                    // a later call.
                    IBinder b = ServiceManager.getService("startup_interceptor");
                    return IStartupInterceptor.Stub.asInterface(b);
                }
            };

    /**
     * The result is whatever the service returns; false when the service is unavailable.
     */
    public boolean startActivity(Context context, Intent intent, Bundle options, int displayId) {
        if (getService() == null) {
            Log.d(TAG, "startActivity, getService is null");
            return false;
        }
        try {
            return getService().startActivity(intent, options, displayId);
        } catch (RemoteException e) {
            // rethrowFromSystemServer always throws, so the following return is reached only in
            // the compiler's view.
            e.rethrowFromSystemServer();
            return false;
        }
    }

    /**
     * requestCode and displayId are passed through unchanged to the service.
     */
    public boolean startActivityForResult(Activity activity, Intent intent, Bundle options,
            int requestCode, int displayId) {
        if (getService() == null) {
            Log.d(TAG, "startActivityForResult, getService is null");
            return false;
        }
        try {
            return getService().startActivityForResult(intent, options, requestCode, displayId);
        } catch (RemoteException e) {
            e.rethrowFromSystemServer();
            return false;
        }
    }

    /**
     * Starts by task id and bundle options alone, with no intent.
     */
    public boolean startActivityFromRecents(int taskId, Bundle options, int displayId) {
        if (getService() == null) {
            Log.d(TAG, "startActivityFromRecents, getService is null");
            return false;
        }
        try {
            return getService().startActivityFromRecents(taskId, options, displayId);
        } catch (RemoteException e) {
            e.rethrowFromSystemServer();
            return false;
        }
    }

    /**
     * Registration is not done if the service is missing, and the caller is not told.
     */
    public void registerInterceptor(IInterceptor interceptor) {
        if (getService() == null) {
            Log.d(TAG, "registerInterceptor, getService is null");
            return;
        }
        try {
            getService().registerInterceptor(interceptor);
        } catch (RemoteException e) {
            e.rethrowFromSystemServer();
        }
    }

    /**
     * Must be given the same binder object passed to registerInterceptor for the service to match
     * it.
     */
    public void unregisterInterceptor(IInterceptor interceptor) {
        if (getService() == null) {
            Log.d(TAG, "unregisterInterceptor, getService is null");
            return;
        }
        try {
            getService().unregisterInterceptor(interceptor);
        } catch (RemoteException e) {
            e.rethrowFromSystemServer();
        }
    }


    /**
     * Sends only the flag value to the service.
     */
    public void shouldIntercept(boolean shouldIntercept) {
        if (getService() == null) {
            Log.d(TAG, "shouldIntercept, getService is null");
            return;
        }
        try {
            getService().shouldIntercept(shouldIntercept);
        } catch (RemoteException e) {
            e.rethrowFromSystemServer();
        }
    }



    /**
     * A missing service and a remote failure both yield false, which the caller cannot tell apart
     * from the service's own false answer.
     */
    public boolean interceptHomeKeyEvent(KeyEvent event) {
        if (getService() == null) {
            Log.w(TAG, "interceptHomeKeyEvent, getService is null");
            return false;
        }
        try {
            return getService().interceptHomeKeyEvent(event);
        } catch (RemoteException e) {
            // The failure is logged at warning level and control falls through to return false
            // instead of rethrowing.
            Log.w(TAG, "interceptHomeKeyEvent RemoteException", e);
        }
        return false;
    }

    /**
     * A remote failure is only logged, so the caller cannot detect that registration failed.
     */
    public void registerHomeKeyInterceptor(IInterceptor interceptor) {
        if (getService() == null) {
            Log.w(TAG, "registerHomeKeyInterceptor, getService is null");
            return;
        }
        try {
            getService().registerHomeKeyInterceptor(interceptor);
        } catch (RemoteException e) {
            Log.w(TAG, "registerHomeKeyInterceptor RemoteException", e);
        }
    }

    /**
     * As with registration, failures are logged at warning level and never reported to the caller.
     */
    public void unregisterHomeKeyInterceptor(IInterceptor interceptor) {
        if (getService() == null) {
            Log.w(TAG, "unregisterHomeKeyInterceptor, getService is null");
            return;
        }
        try {
            getService().unregisterHomeKeyInterceptor(interceptor);
        } catch (RemoteException e) {
            Log.w(TAG, "unregisterHomeKeyInterceptor RemoteException", e);
        }
    }
}
