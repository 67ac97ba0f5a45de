package com.syvano.delivery.ctoc;

import com.syvano.delivery.ctoc.util.OKHttpUtil;
import com.syvano.delivery.ctoc.util.SPUtil;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.StubServer;

/**
 * Tests run the app's real screens under Robolectric against a fresh stub server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.restart();
        // OKHttpUtil's handler binds to the thread that first loads it: the main thread, as in the app
        OKHttpUtil.getInstance();
    }

    /** ButterKnife re-enables clicks through a posted runnable; run it before the next test. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for a toast with this text. */
    protected static void awaitToast(final String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stores a session for this courier, as a login does. */
    protected Accounts.Courier loginAs(String username) {
        Accounts.Courier courier = server.accounts.byUsername(username);
        courier.token = "token-" + username;
        SPUtil.put("account", username);
        SPUtil.put("token", courier.token);
        SPUtil.put("token_type", Accounts.TOKEN_TYPE);
        return courier;
    }
}
