/*
 * Drives the sliding-puzzle screen under Robolectric. Each test starts from a reset database and a
 * newly set-up activity, then clicks tiles and text-labelled buttons and reads back the board,
 * step counter, clock and the next activity started. Tiles are found by a two-digit tag, row then
 * column, inside the R.id.btn_view_g container, and the board helper flattens them row by row into
 * sixteen strings. The press and next helpers come from MenuActivityTest, and recreate on the
 * controller simulates a rotation so saved state can be checked.
 */
package com.example.mygame;

import static com.example.mygame.MenuActivityTest.next;
import static com.example.mygame.MenuActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.example.mygame.Database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can recreate the same activity; game must be reassigned to the new instance
     * after each recreate.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @Before
    public void startGame() throws Exception {
        // @Before methods of another class do not run here, so the reset is called on a throwaway
        // instance, and it runs before setup so the activity sees the reset database.
        new MenuActivityTest().freshDatabase();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    /**
     * The tag is the row digit then the column digit, e.g. "32" is row 3, column 2.
     */
    private Button tile(String tag) {
        return game.findViewById(R.id.btn_view_g).findViewWithTag(tag);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private String[] board() {
        String[] board = new String[16];
        // Index i maps to tag i/4 then i%4, so i=14 gives "3"+"2" = "32"; the empty cell reads as
        // "".
        for (int i = 0; i < 16; i++) board[i] = tile("" + i / 4 + i % 4).getText().toString();
        return board;
    }

    private void assertTiles(boolean enabled) {
        for (int i = 0; i < 16; i++) assertEquals(enabled, tile("" + i / 4 + i % 4).isEnabled());
    }

    /**
     * Sleeps in real time, then runs what is queued on the main looper so updates posted to the
     * views are applied before the assertions.
     */
    private void tick(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesSlideOnlyIntoTheEmptyCell() {
        String[] board = board();
        assertEquals("", board[15]);
        // A new game must hold 1 to 15 in the first fifteen cells, with the gap last.
        HashSet<String> numbers = new HashSet<>(Arrays.asList(board).subList(0, 15));
        for (int n = 1; n <= 15; n++) assertTrue(numbers.contains("" + n));

        // Tile 00 is not next to the gap at 33, so the click changes neither the step count nor
        // the board.
        tile("00").performClick();
        assertEquals("0", text(R.id.step_count));
        assertEquals(Arrays.asList(board), Arrays.asList(board()));

        // Tile 32 sits left of the gap, so it moves into 33 and the gap moves to 32.
        tile("32").performClick();
        assertEquals("1", text(R.id.step_count));
        assertEquals(board[14], tile("33").getText().toString());
        assertEquals("", tile("32").getText().toString());

        // With the gap in the last cell, a layout is solvable only when the number of out-of-order
        // pairs is even; twenty new boards are sampled.
        for (int games = 0; games < 20; games++) {
            game = Robolectric.buildActivity(MainActivity.class).setup().get();
            board = board();
            int inversions = 0;
            for (int i = 0; i < 15; i++) {
                for (int j = i + 1; j < 15; j++) {
                    // Only indices 0 to 14 are compared, so this relies on each new game putting
                    // the gap at index 15, since parseInt fails on "".
                    if (Integer.parseInt(board[i]) > Integer.parseInt(board[j])) inversions++;
                }
            }
            assertEquals("an odd permutation can never be solved", 0, inversions % 2);
        }
    }

    @Test
    public void timerCountsWhileNotPaused() throws Exception {
        // 1.5 s of running shows one whole second in HH:MM:SS form.
        tick(1500);
        assertEquals("00:00:01", text(R.id.timeShow));
        press(game, "Pouse");
        // While paused, 1.2 s passes without the clock changing.
        tick(1200);
        assertEquals("00:00:01", text(R.id.timeShow));
        // Recreating keeps both the shown time and the paused state with its locked tiles.
        game = controller.recreate().get();
        assertEquals("00:00:01", text(R.id.timeShow));
        assertTiles(false);
        press(game, "Play");
        // Resuming adds another 1.5 s, so the clock reaches two seconds.
        tick(1500);
        assertEquals("00:00:02", text(R.id.timeShow));
    }

    @Test
    public void pauseLocksEveryTile() {
        tile("32").performClick();
        press(game, "Pouse");
        // The pause button's label swaps between "Pouse" and "Play", and the tiles are enabled
        // again only after "Play" is pressed.
        assertEquals("Play", text(R.id.pouse_txt));
        assertTiles(false);
        press(game, "Play");
        assertEquals("Pouse", text(R.id.pouse_txt));
        assertTiles(true);
    }

    @Test
    public void stopEndsTheGameThenGoesHome() {
        // Stop relabels itself Home and disables the pause controls and all tiles; pressing Home
        // then opens the menu and finishes this screen.
        press(game, "Stop");
        assertEquals("Home", text(R.id.stop_txt));
        assertFalse(game.findViewById(R.id.pouse_group).isEnabled());
        assertFalse(game.findViewById(R.id.pouse_txt).isEnabled());
        assertTiles(false);
        press(game, "Home");
        assertEquals(MenuActivity.class, next(game));
        assertTrue(game.isFinishing());
    }

    @Test
    public void winningStoresOnlyABetterRecord() {
        // Builds a saved state one move from solved: index 14 stays null, matching the gap at
        // emptyI=3, emptyJ=2 (3*4+2=14), and 15 sits at index 15.
        Bundle state = new Bundle();
        String[] board = new String[16];
        for (int i = 0; i < 14; i++) board[i] = "" + (i + 1);
        board[15] = "15";
        state.putStringArray("btns", board);
        state.putInt("emptyI", 3);
        state.putInt("emptyJ", 2);
        // lastStep and lastTime seed the counter and clock, so the winning click gives 21 steps at
        // time 40.
        state.putInt("lastStep", 20);
        state.putInt("lastTime", 40);
        state.putString("pousedTxt", "Pouse");
        state.putString("stoppedTxt", "Stop");
        Database.getDatabase().setGamerName("Ali");
        // Passing the bundle to setup restores the game from it, as after a rotation.
        game = Robolectric.buildActivity(MainActivity.class).setup(state).get();

        // Moving 15 from 33 into the gap at 32 completes the order, so the win is reported and
        // stored under the name set above.
        tile("33").performClick();
        assertEquals("You won", ShadowToast.getTextOfLatestToast());
        assertEquals(21, Database.getDatabase().getStep());
        assertEquals(40, Database.getDatabase().getTime());
        assertEquals("Ali", Database.getDatabase().getGamerName());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(RecordActivity.class, shadowOf(intent).getIntentClass());
        // The record screen is built from the captured intent, and back from it starts a new game.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        record.onBackPressed();
        assertEquals(MainActivity.class, next(record));

        // 30 steps is worse than the stored 21 and is not kept; 10 is better and replaces it.
        Database.getDatabase().saveSetMaxLeval(30, 40);
        assertEquals(21, Database.getDatabase().getStep());
        Database.getDatabase().saveSetMaxLeval(10, 30);
        assertEquals(10, Database.getDatabase().getStep());
    }

    @Test
    public void rotationKeepsTheGame() {
        // One move into the gap at 32, after which rotating must keep the board and the step
        // count.
        tile("32").performClick();
        String[] board = board();
        game = controller.recreate().get();
        assertEquals(Arrays.asList(board), Arrays.asList(board()));
        assertEquals("1", text(R.id.step_count));
        // The gap is now at 32, so tile 31 can move into it, which shows the gap position was
        // restored too; board[13] (3*4+1) is that tile.
        tile("31").performClick();
        assertEquals(board[13], tile("32").getText().toString());

        press(game, "Pouse");
        press(game, "Stop");
        // Two recreates in a row check that the restored stopped state is itself saved again.
        game = controller.recreate().recreate().get();
        assertEquals("Play", text(R.id.pouse_txt));
        assertEquals("Home", text(R.id.stop_txt));
        assertFalse(game.findViewById(R.id.pouse_txt).isEnabled());
        press(game, "Home");
        assertEquals(MenuActivity.class, next(game));
    }

    @Test
    public void backOpensTheMenu() throws Exception {
        game.onBackPressed();
        assertEquals(MenuActivity.class, next(game));
        assertTrue(game.isFinishing());
        // After the activity is torn down, 1.5 s of waiting must leave the shown time at zero.
        controller.pause().stop().destroy();
        tick(1500);
        assertEquals("a left game's timer keeps running", "00:00:00", text(R.id.timeShow));
    }
}
