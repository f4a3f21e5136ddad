/*
 * Callback interface that passes a wheel along with its previous and new values.
 */
package com.sellavel.hyx.cadcade;

public interface OnWheelChangedListener {
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
