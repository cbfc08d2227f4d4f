/*
 * Tests the menu screen and the screens it opens under Robolectric, pressing views found by their
 * text and reading the intent each screen starts next. Before every test the Database singleton is
 * cleared by reflection and initialised against the test application, so names, records and the
 * day/night mode set by one test are not seen by the next; MainActivityTest calls the same reset.
 * The static helpers find, press, next and background are shared with MainActivityTest.
 */
package com.example.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.mygame.Database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** Each test starts with no stored record or mode. */
    @Before
    public void freshDatabase() throws Exception {
        // Nulls the private static singleton field by reflection before calling init with the test
        // application, so the instance from an earlier test is not reused.
        Field database = Database.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
        Database.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the first view in the window whose text matches; the platform search is a
     * case-insensitive substring match, and with no match get(0) throws IndexOutOfBoundsException,
     * which fails the test.
     */
    static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static void press(Activity activity, String text) {
        find(activity, text).performClick();
    }

    /**
     * Takes the next started intent off the shadow's queue, so consecutive calls see successive
     * launches; it returns null when nothing was started.
     */
    static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    /**
     * Returns the drawable resource id the view's background was loaded from, which tells the day
     * and night images apart.
     */
    static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private MenuActivity menu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Starts the app as a launcher does: the manifest's launch intent. */
    @Test
    public void launcherOpensTheMenu() throws Exception {
        // Asks the package manager for the manifest's launcher intent and instantiates whatever
        // activity it names, so the test follows the manifest rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.mygame");
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(type, launch).setup().get();
        assertTrue(menu.findViewById(R.id.edit_txt) instanceof EditText);
        // Each menu label must resolve to a Button.
        for (String label : new String[] {"Start", "Record", "Options", "About", "Exit"}) {
            assertTrue(find(menu, label) instanceof Button);
        }
    }

    @Test
    public void startNeedsAName() {
        MenuActivity menu = menu();
        // With an empty name, Start only shows a toast: no activity is started and the menu stays
        // open.
        press(menu, "Start");
        assertEquals("You forgot to enter your name", ShadowToast.getTextOfLatestToast());
        assertNull(next(menu));
        assertFalse(menu.isFinishing());

        menu.gamer_name.setText("Ali");
        press(menu, "Start");
        assertEquals(MainActivity.class, next(menu));
        assertTrue(menu.isFinishing());
        // Saving a record afterwards and reading the name back shows that the typed name reached
        // the database.
        Database.getDatabase().saveSetMaxLeval(4, 6);
        assertEquals("Ali", Database.getDatabase().getGamerName());
    }

    @Test
    public void recordShowsTheBestResult() {
        Database.getDatabase().setGamerName("Vali");
        // 3725 seconds is 1 h 2 min 5 s, which the record screen shows as 01:02:05.
        Database.getDatabase().saveSetMaxLeval(7, 3725);
        MenuActivity menu = menu();
        // The stored name is filled into the menu's name field.
        assertEquals("Vali", menu.gamer_name.getText().toString());
        press(menu, "Record");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        assertEquals("Vali", ((TextView) record.findViewById(R.id.gamer_name)).getText().toString());
        assertEquals("Step: 7", ((TextView) record.findViewById(R.id.step_count)).getText().toString());
        assertEquals("Time: 01:02:05", ((TextView) record.findViewById(R.id.timeShow)).getText().toString());
        record.onBackPressed();
        assertEquals(MenuActivity.class, next(record));
    }

    @Test
    public void optionsSwitchNightMode() {
        MenuActivity menu = menu();
        assertEquals(R.drawable.backgraund_image_day_menuactivity, background(menu, R.id.main_back));
        press(menu, "Options");
        assertEquals(OptionsActivity.class, next(menu));
        // Built directly rather than from the captured intent; with a fresh database the switch
        // starts unchecked.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        Switch mode = options.findViewById(R.id.mode_switcher);
        assertFalse(mode.isChecked());
        // One click relabels the switch, swaps the options background and stores night mode, and
        // the menu, game and second options screen built afterwards all read it.
        mode.performClick();
        assertEquals("Night mode", mode.getText().toString());
        assertEquals(R.drawable.backgraund_image_night_menuactivity, background(options, R.id.option_back));
        assertTrue(Database.getDatabase().getMode());
        assertEquals(R.drawable.backgraund_image_night_menuactivity, background(menu(), R.id.main_back));
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.backgraund_image_night_menuactivity, background(game, R.id.main_back));
        assertTrue(Robolectric.buildActivity(OptionsActivity.class).setup().get().<Switch>findViewById(R.id.mode_switcher).isChecked());

        // Clicking again restores day mode and its background, and back from options opens the
        // menu.
        mode.performClick();
        assertEquals("Day mode", mode.getText().toString());
        assertEquals(R.drawable.backgraund_image_day_menuactivity, background(options, R.id.option_back));
        assertFalse(Database.getDatabase().getMode());
        options.onBackPressed();
        assertEquals(MenuActivity.class, next(options));
    }

    @Test
    public void aboutShowsTheGameAndGoesHome() {
        MenuActivity menu = menu();
        press(menu, "About");
        assertEquals(AboutActivity.class, next(menu));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Only the start of the about text is checked.
        assertTrue(about.about_txt.getText().toString().startsWith("Bu o'yin Puzzle Game"));
        // Home and back each start the menu; next is called after each because it consumes one
        // launch.
        press(about, "Home");
        assertEquals(MenuActivity.class, next(about));
        about.onBackPressed();
        assertEquals(MenuActivity.class, next(about));
    }

    @Test
    public void exitFinishesTheMenu() {
        MenuActivity menu = menu();
        // Exit is checked only for finishing the menu, not for what it starts.
        press(menu, "Exit");
        assertTrue(menu.isFinishing());
    }
}
