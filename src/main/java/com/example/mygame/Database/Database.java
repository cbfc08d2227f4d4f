/*
 * Keeps app settings and one best game result in the private "options" SharedPreferences, through
 * a singleton created on demand. init must run before getDatabase returns an instance. The gamer
 * name is held in memory by setGamerName and is written only together with a new best result.
 */
package com.example.mygame.Database;

import android.content.Context;
import android.content.SharedPreferences;

public class Database {

    private static Database database;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String gamerName;

    /**
     * Only the first call creates the instance; later calls keep the original preferences.
     */
    public static void init(Context context) {
        if (database == null) {
            database = new Database(context);
        }
    }

    public static Database getDatabase() {
        return database;
    }

    private Database(Context context) {
        preferences = context.getSharedPreferences("options", Context.MODE_PRIVATE);
    }
    public void saveSetMode(boolean isNight) {
        editor = preferences.edit();
        editor.putBoolean("night_mode", isNight);
        editor.apply();
    }
    public boolean getMode( ) {
        return preferences.getBoolean("night_mode", false);
    }
    // Stores the result only if no record exists yet or the new average of steps and time is lower
    public void saveSetMaxLeval(int step, int time) {
        // Integer division truncates: 7 steps and 10 seconds give 8.
        int max = (step+time)/2;
        int saveMax = preferences.getInt("max", 0);
        // A stored 0 is treated as no record, so the first result is always saved.
        if (saveMax > max || saveMax == 0 ) {
            editor = preferences.edit();
            editor.putInt("max", max);
            editor.putInt("step", step);
            editor.putInt("time", time);
            editor.putString("gamer_name", gamerName);
            editor.apply();
        }
    }

    public int getStep() {
        return preferences.getInt("step", 0);
    }
    public int getTime() {
        return preferences.getInt("time", 0);
    }
    public String getGamerName() {
        return preferences.getString("gamer_name", "");
    }

    public void setGamerName(String gamerName) {
        this.gamerName = gamerName;
    }

}
