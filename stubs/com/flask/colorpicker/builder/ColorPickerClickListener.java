package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for the colour-picker library, which no registry here serves: gets the selected
 * colour when the positive button is pressed.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
