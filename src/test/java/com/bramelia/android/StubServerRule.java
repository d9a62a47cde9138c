package com.bramelia.android;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Runs the app servers' stand-in (stubs/server) in the test's JVM for each test:
 * {@code @Rule public final StubServerRule server = new StubServerRule();}
 * The app reaches it at its own URLs through stubs/hosts and the build's trust store (surefire's argLine).
 */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start();
    }

    /** See {@link StubServer#user}. */
    public String user(String id, String column) {
        return server.user(id, column);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
