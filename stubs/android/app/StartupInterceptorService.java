/*
 * Keeps the start and home-key interceptors in registration order and offers each call to them in
 * turn. It returns true at the first interceptor that claims the call. Starts are offered only
 * while the shouldIntercept flag is on, while home key events are offered regardless of it.
 */
package android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/** Stands in for the "startup_interceptor" system service. */
public class StartupInterceptorService extends IStartupInterceptor.Stub {
    private final List<IInterceptor> mInterceptors = new ArrayList<>();
    private final List<IInterceptor> mHomeKeyInterceptors = new ArrayList<>();
    private boolean mShouldIntercept;

    @Override
    public boolean startActivity(Intent intent, Bundle options, int displayId)
            throws RemoteException {
        return startActivityForResult(intent, options, -1, displayId);
    }

    @Override
    public boolean startActivityForResult(Intent intent, Bundle options, int requestCode,
            int displayId) throws RemoteException {
        for (IInterceptor interceptor : mInterceptors) {
            if (mShouldIntercept
                    && interceptor.startActivity(intent, options, requestCode, displayId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean startActivityFromRecents(int taskId, Bundle options, int displayId)
            throws RemoteException {
        for (IInterceptor interceptor : mInterceptors) {
            if (mShouldIntercept
                    && interceptor.startActivityFromRecents(taskId, options, displayId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerInterceptor(IInterceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    @Override
    public void unregisterInterceptor(IInterceptor interceptor) {
        mInterceptors.remove(interceptor);
    }

    @Override
    public void shouldIntercept(boolean shouldIntercept) {
        mShouldIntercept = shouldIntercept;
    }

    @Override
    public boolean interceptHomeKeyEvent(KeyEvent event) throws RemoteException {
        for (IInterceptor interceptor : mHomeKeyInterceptors) {
            if (interceptor.interceptHomeKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerHomeKeyInterceptor(IInterceptor interceptor) {
        mHomeKeyInterceptors.add(interceptor);
    }

    @Override
    public void unregisterHomeKeyInterceptor(IInterceptor interceptor) {
        mHomeKeyInterceptors.remove(interceptor);
    }
}
