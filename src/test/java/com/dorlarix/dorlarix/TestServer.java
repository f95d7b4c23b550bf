package com.dorlarix.dorlarix;

import stubserver.StubServer;

/**
 * One stub server per class loader, started on a free loopback port before the app reads the
 * URLs, with the app pointed at it through the system properties.
 */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
            System.setProperty(StubServer.API_URL_PROPERTY, server.getBaseUrl());
            System.setProperty(StubServer.FOURSQUARE_URL_PROPERTY, server.getFoursquareUrl());
            System.setProperty(StubServer.LINKEDIN_TOKEN_URL_PROPERTY, server.getLinkedinTokenUrl());
        }
        return server;
    }
}
