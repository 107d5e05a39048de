/*
 * A single int carries the whole event; no other detail about the click is passed.
 */
package com.garreza.gif.keyboard.callbacks;

/**
 * Receives the position of a clicked sound row.
 */
public interface OnErrorListener {
    void onError(int position);
}
