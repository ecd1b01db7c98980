package com.flask.colorpicker;

/**
 * Stand-in for the colour-picker library, which no registry here serves: only the wheel type
 * that the app names. The stand-in's dialog shows plain swatches whatever the type.
 */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
