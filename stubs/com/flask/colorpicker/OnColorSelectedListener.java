package com.flask.colorpicker;

/**
 * Stand-in for the colour-picker library, which no registry here serves: told of each swatch
 * that is tapped.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
