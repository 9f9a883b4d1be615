package com.alrilix.drio;

/**
 * Answers of the game's server: HttpRequest hands each reply, or null when none came, to onResponse.
 */
public interface GameListener {
    void onResponse(String response);
}
