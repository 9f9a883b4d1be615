package com.alrilix.drio;

/** SKELETON: a request to the game's server. */
public class HttpRequest {
    public static void init() {}
    public HttpRequest(GameListener listener, String params) { listener.onResponse(null); }
}
