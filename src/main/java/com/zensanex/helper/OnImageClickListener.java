/*
 * Callback pair: one receives an int value, the other a name and a code.
 */
package com.zensanex.helper;

public interface OnImageClickListener {
    void onSumClick(int value);

    void onImageClick(String name, String code);
}
