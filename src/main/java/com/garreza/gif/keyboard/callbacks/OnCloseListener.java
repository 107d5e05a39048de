/*
 * Carries no data, so the host must read again whatever state it needs.
 */
package com.garreza.gif.keyboard.callbacks;

/**
 * Told when a page closes or the keyboard state may have changed, so the host can refresh.
 */
public interface OnCloseListener {
    void onClose();
}
