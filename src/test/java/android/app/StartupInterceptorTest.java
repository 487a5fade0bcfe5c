/*
 * Tests StartupInterceptor by subclassing it, so each test calls its methods directly against a
 * fresh stub service. Before every test, connect clears the cached service, registers a new stub
 * and adds one Mockito mock as both start and home-key interceptor, with interception on. The mock
 * answers true to every call, or throws RemoteException while fail is set. The tests check three
 * things: how arguments are forwarded, when starts are offered, and that each call declines and
 * logs when the service is absent or an interceptor fails.
 */
package android.app;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.shadows.ShadowServiceManager.*;
import static org.robolectric.util.ReflectionHelpers.*;

import android.content.Intent;
import android.os.RemoteException;
import android.view.KeyEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each test is a StartupInterceptor of its own. */
@RunWith(RobolectricTestRunner.class)
public class StartupInterceptorTest extends StartupInterceptor {
    final KeyEvent home = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME);
    boolean fail;
    /**
     * This is the default answer for every method of the mock, so the tests stub nothing one by
     * one.
     */
    final IInterceptor interceptor = mock(IInterceptor.class, invocation -> {
        if (fail) throw new RemoteException();
        return true;
    });

    /**
     * The tests rely on this order: the cache is cleared before the stub is added, and the stub is
     * added before the register calls reach it.
     */
    @Before
    public void connect() {
        // StartupInterceptor keeps the service it finds: make it look again.
        setField(getStaticField(StartupInterceptor.class, "IStartupInterceptorSingleton"),
                "mInstance", null);
        addBinderService("startup_interceptor", IStartupInterceptor.class,
                new StartupInterceptorService());
        registerInterceptor(interceptor);
        registerHomeKeyInterceptor(interceptor);
        shouldIntercept(true);
    }

    @Test
    public void withoutTheServiceEachCallLogsAndDeclines() {
        // This reruns connect with the service marked unavailable, so the cleared cache finds no
        // service. The count below is then 9: three calls from connect, four queries and two
        // unregisters. The earlier @Before run found the service and logs nothing.
        setServiceAvailability("startup_interceptor", false);
        connect();
        assertFalse(startActivity(null, null, null, 0));
        assertFalse(startActivityForResult(null, null, null, 1, 0));
        assertFalse(startActivityFromRecents(1, null, 0));
        assertFalse(interceptHomeKeyEvent(home));
        unregisterInterceptor(interceptor);
        unregisterHomeKeyInterceptor(interceptor);
        assertEquals(9, ShadowLog.getLogs().stream()
                .filter(log -> log.msg.endsWith(", getService is null")).count());
    }

    @Test
    public void eachStartIsTakenWithItsArguments() throws RemoteException {
        Intent intent = new Intent();
        assertTrue(startActivity(null, intent, null, 3));
        // The four-argument start passes -1 as the request code, and its last argument, 3, becomes
        // the display id.
        verify(interceptor).startActivity(intent, null, -1, 3);
        assertTrue(startActivityForResult(null, intent, null, 7, 5));
        verify(interceptor).startActivity(intent, null, 7, 5);
        assertTrue(startActivityFromRecents(4, null, 2));
        verify(interceptor).startActivityFromRecents(4, null, 2);
    }

    @Test
    public void startsAreOfferedOnlyWhileOnAndOnlyToRegisteredInterceptors() {
        // While interception is off, the start is declined even though the mock would claim it.
        // After unregistering, no start interceptor is left, so interception being on changes
        // nothing.
        shouldIntercept(false);
        assertFalse(startActivity(null, null, null, 0));
        shouldIntercept(true);
        unregisterInterceptor(interceptor);
        assertFalse(startActivityFromRecents(1, null, 0));
    }

    @Test
    public void homeKeyEventIsTakenUntilItsInterceptorIsUnregistered() {
        assertTrue(interceptHomeKeyEvent(home));
        unregisterHomeKeyInterceptor(interceptor);
        assertFalse(interceptHomeKeyEvent(home));
    }

    @Test
    public void failingInterceptorThrowsOnStartsAndIsLoggedOnHomeKey() {
        fail = true;
        // On starts the RemoteException comes back as a RuntimeException. The home key call
        // instead logs and returns false, and that log is the first one under the tag.
        assertThrows(RuntimeException.class, () -> startActivity(null, null, null, 0));
        assertFalse(interceptHomeKeyEvent(home));
        assertEquals("interceptHomeKeyEvent RemoteException",
                ShadowLog.getLogsForTag("StartupInterceptor").get(0).msg);
    }
}
