package com.jalbenor.ads;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.stream.Collectors;

import adserver.AdServer;

/** What the shared stand-in ad server has been sent, for the ad tests' waits and checks. */
final class Server {

    private Server() {
    }

    static AdServer get() {
        try {
            return AdServer.shared();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The SDK asks for its control rules once the config is in and the networks are started. */
    static boolean sdkStarted() {
        return get().hits(AdServer.PATH_CONTROL) > 0;
    }

    /** The network of each ad event of the given ad type and event type, as the server got them. */
    static List<String> platforms(String adtype, String etype) {
        return get().trackEvents().stream()
                .filter(e -> "ad_info".equals(e.get("token")) && adtype.equals(e.get("adtype")) && etype.equals(e.get("etype")))
                .map(e -> e.get("platform")).collect(Collectors.toList());
    }
}
