// Stand-in for com.crystal.crystalrangeseekbar (not served by any registry here): the listener of its seek bar.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
