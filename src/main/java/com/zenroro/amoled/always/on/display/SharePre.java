/*
 * Keeps each app setting as one key in a single private SharedPreferences file named "private",
 * with a save and a get method per setting. Each getter gives its own default for a key never
 * saved, so a first run reads the defaults: service switch off, size 30, double-click and battery
 * switches on. Saves use apply, which updates the in-memory values at once and writes to disk in
 * the background, so a get right after a save already sees the new value.
 */
package com.zenroro.amoled.always.on.display;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePre {
    /**
     * These key strings are what is stored on disk; renaming one makes existing installs read the
     * default again.
     */
    private static final String PRIVATE = "private";
    private static final String POSITION = "position";
    private static final String SERVICE_SWITCH = "switch";
    private Context context;
    private SharedPreferences sharedPreferences;
    private static final String TEXT = "text";
    private static final String COLOR = "color";
    private static final String TEXT_SWITCH = "textSwitch";
    private static final String DOUBLE_CLICK_SWITCH = "double_click_switch";
    private static final String SINGLE_CLICK_SWITCH = "single_click_switch";
    private static final String SEEKBAR_VALUE = "seekbarvalue";
    private  static final String FONT_STYLE="fontstyle";
    private static final String BATTERY_SWITCH = "battery_switch";
    private static final String NOTIFICATION_SWITCH = "notification";
    private static final String PERMISSION = "PERMISSION";
    private static final String IS_DISPLAY = "IS_DISPLAY";


    public SharePre(Context context) {
        this.context = context;
        // Every instance opens the same file by name, so a SharePre made in one activity reads
        // what another activity wrote.
        sharedPreferences = context.getSharedPreferences(PRIVATE, Context.MODE_PRIVATE);
    }

    public void saveClockPosition(int position) {
        sharedPreferences.edit().putInt(POSITION, position).apply();
    }

    public int getClockPosition() {
        // Defaults to 1, not 0, when no position was saved.
        return sharedPreferences.getInt(POSITION, 1);
    }

    public void saveServiceSwitch(boolean isChecked) {
        sharedPreferences.edit().putBoolean(SERVICE_SWITCH, isChecked).apply();

    }

    public boolean getServiceSwitch() {
        return sharedPreferences.getBoolean(SERVICE_SWITCH, false);
    }

    public void saveText(String text) {
        sharedPreferences.edit().putString(TEXT, text).apply();

    }

    public String getTexts() {
        return sharedPreferences.getString(TEXT, "");
    }
    public void saveColor(int color){
        sharedPreferences.edit().putInt(COLOR,color).apply();
    }
    public int getColors(){
        // The default 0, read as an ARGB int, is a fully transparent color.
        return sharedPreferences.getInt(COLOR,0);
    }
    public void saveTextSwitch(boolean isChecked){
        sharedPreferences.edit().putBoolean(TEXT_SWITCH, isChecked).apply();
    }
    public boolean getTextSwitch(){
        return sharedPreferences.getBoolean(TEXT_SWITCH,true);
    }
    public void saveBatterySwitch(boolean isChecked){
        sharedPreferences.edit().putBoolean(BATTERY_SWITCH, isChecked).apply();
    }
    public boolean getBatterySwitch(){
        return sharedPreferences.getBoolean(BATTERY_SWITCH,true);
    }
    public void saveSingleClickSwitch(boolean isChecked){
        sharedPreferences.edit().putBoolean(SINGLE_CLICK_SWITCH, isChecked).apply();
    }
    public boolean getSingleClickSwitch(){
        return sharedPreferences.getBoolean(SINGLE_CLICK_SWITCH,false);
    }
    public void saveDoubleClickSwitch(boolean isChecked){
        sharedPreferences.edit().putBoolean(DOUBLE_CLICK_SWITCH, isChecked).apply();
    }
    public boolean getDoubleClickSwitch(){
        return sharedPreferences.getBoolean(DOUBLE_CLICK_SWITCH,true);
    }
    public void saveSeekbar(int progress){
        sharedPreferences.edit().putInt(SEEKBAR_VALUE, progress).apply();
    }
    public int getSeekbar(){
        // The default 30 lies inside the 0 to 50 range that TextMemos gives its seek bar.
        return sharedPreferences.getInt(SEEKBAR_VALUE,30);
    }
    public void saveFontStyle(int value){
        sharedPreferences.edit().putInt(FONT_STYLE, value).apply();
    }
    public int getFontStyle(){
        // Returns -1 when no font was ever chosen.
        return sharedPreferences.getInt(FONT_STYLE,-1);
    }
    public void saveNotification_switch(boolean value){
        sharedPreferences.edit().putBoolean(NOTIFICATION_SWITCH, value).apply();
    }
    public boolean getNotification_switch(){
        return sharedPreferences.getBoolean(NOTIFICATION_SWITCH,false);
    }
    public void savePermission(boolean value){
        // Written by MainActivity on each overlay check, so it holds the result of the last check,
        // not the live permission.
        sharedPreferences.edit().putBoolean(PERMISSION, value).apply();
    }
    public boolean getPermission(){
        return sharedPreferences.getBoolean(PERMISSION,false);
    }
    public void saveDisplay(boolean value){
        sharedPreferences.edit().putBoolean(IS_DISPLAY, value).apply();
    }
    public boolean getDisplay(){
        return sharedPreferences.getBoolean(IS_DISPLAY,false);
    }
}
