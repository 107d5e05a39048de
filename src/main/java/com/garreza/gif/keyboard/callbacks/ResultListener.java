/*
 * The position and the full map arrive together on every click, so a receiver can rebuild its
 * state from the map alone.
 */
package com.garreza.gif.keyboard.callbacks;

import java.util.HashMap;

/**
 * Receives the clicked position and the selection map after every language click.
 */
public interface ResultListener {
    void onResult(int position, HashMap<String, Boolean> map);
}
