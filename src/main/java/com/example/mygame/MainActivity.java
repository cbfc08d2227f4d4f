/*
 * Runs a 15-puzzle on a 4x4 grid of buttons. loadData shuffles 1 to 15 into a solvable order, the
 * buttons are mapped row-major into btns, and Button_Pressed slides a tile into the blank whose
 * cell is tracked in emptyI and emptyJ. A java.util.Timer ticks once a second and posts to the UI
 * thread to advance and show the elapsed seconds. Pausing, stopping and winning all cancel it
 * through TimerCancel, which also disables the tiles. State survives recreation through
 * onSaveInstanceState and loadLastData, which share key names.
 */
package com.example.mygame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mygame.Database.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    public LinearLayout linearLayout;
    private TextView pouse_txt;
    private LinearLayout stop_group,pouse_group;
    private TextView stop_txt;
    private ImageView stop_img,pouse_imageV;
    private final static String TAG="myLog";
    /**
     * Row and column of the blank cell; it starts at the bottom-right (3,3), which is the cell
     * loadDataToView leaves without a number.
     */
    private int emptyI=3;
    private int emptyJ=3;
    private Button button;
    /**
     * Tiles indexed [row][column]; layout child k is btns[k/4][k%4], so child 6 is row 1, column
     * 2.
     */
    private Button[][]btns=new Button[4][4];
    private RelativeLayout btnGroup;
    private TextView stepShow;
    private int step=0;
    private ArrayList<Integer>numbers=new ArrayList<>();
    private TextView timeShow;
    private int time=0;
    private Timer timer;
    private TimerTask timerTask;
    private boolean isPaused=false;
    private boolean isStopped=false;
    /**
     * Starts true because onCreate always calls loadTime; TimerCancel checks it so a timer that is
     * already cancelled is not touched again.
     */
    private boolean isTimerRunning=true;
    private boolean switchtorecordwindow=false;
    private String pousedTxt="Pouse";
    private String stoppedTxt="Stop";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadViews();
        loadData();
        loadDataToView();
        loadActions();
        // Restoring after the fresh shuffle overwrites the new layout with the saved one.
        if (savedInstanceState!=null){
            loadLastData(savedInstanceState);
        }
        loadTime();
        // loadTime above always starts a timer, so a restored paused or stopped game cancels it at
        // once, which also disables the tiles.
        if (isPaused||isStopped){
            TimerCancel();
        }
        loadNightMode();
    }

    private void loadNightMode() {
        if (Database.getDatabase().getMode()){
            linearLayout.setBackgroundResource(R.drawable.backgraund_image_night_menuactivity);
        }else
            linearLayout.setBackgroundResource(R.drawable.backgraund_image_day_menuactivity);

    }

    /**
     * Reads back the keys written by onSaveInstanceState. The saved array is row-major, and its
     * blank slot is found from emptyI and emptyJ rather than from its stored value.
     */
    private void loadLastData(Bundle savedInstanceState) {
        time=savedInstanceState.getInt("lastTime");
        step=savedInstanceState.getInt("lastStep");
        emptyI=savedInstanceState.getInt("emptyI");
        emptyJ=savedInstanceState.getInt("emptyJ");
        stepShow.setText(String.valueOf(step));
        timeShow.setText(getTime(time));
        pousedTxt=savedInstanceState.getString("pousedTxt");
        stoppedTxt=savedInstanceState.getString("stoppedTxt");
        pouse_txt.setText(savedInstanceState.getString("pousedTxt"));
        stop_txt.setText(savedInstanceState.getString("stoppedTxt"));
        isPaused=savedInstanceState.getBoolean("isPoused");
        isStopped=savedInstanceState.getBoolean("isStopped");
        // A stopped game keeps the pause controls disabled, matching the stop handler.
        pouse_txt.setEnabled(!isStopped);
        pouse_group.setEnabled(!isStopped);
        pouse_imageV.setEnabled(!isStopped);
        String[]btn=savedInstanceState.getStringArray("btns");
        for (int i=0;i<btn.length;i++){
            Log.i(TAG, "onCreate: btn"+i+"-"+btn[i]);
            if (i/4==emptyI&&i%4==emptyJ){
                btns[i/4][i%4].setText("");
                btns[i/4][i%4].setBackgroundResource(R.drawable.click_btn_empty);
            }else {
                btns[i/4][i%4].setText(btn[i]);
                btns[i/4][i%4].setBackgroundResource(R.drawable.buttons);
            }
        }
    }

    /**
     * Resuming creates a fresh Timer and re-enables the tiles; pausing cancels the timer, which
     * disables the tiles, and relabels the control to Play. isPaused is flipped only after the
     * branch has read it.
     */
    public void PauseButton(View view){
        if (isPaused){
            loadTime();
            pousedTxt="Pouse";
            setButtonsEnablet_True();
            isTimerRunning=true;
        }else {
            TimerCancel();
            pousedTxt="Play";
        }
        pouse_txt.setText(pousedTxt);
        isPaused^=true;

    }
    private void loadActions() {
        // One listener is shared by the stop text, group and image. The first press ends the game,
        // zeroes the time and relabels the control Home; a press once isStopped is set returns to
        // the menu.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (isStopped){
                   startActivity(new Intent(MainActivity.this,MenuActivity.class));
                   finish();
               }
               else {
                   TimerCancel();
                   time=0;
                   stoppedTxt="Home";
                   stop_txt.setText(stoppedTxt);
                   isStopped=true;
                   pouse_txt.setEnabled(false);
                   pouse_group.setEnabled(false);
                   pouse_imageV.setEnabled(false);
               }
            }
        };
        stop_txt.setOnClickListener(clickListener);
        stop_group.setOnClickListener(clickListener);
        stop_img.setOnClickListener(clickListener);
    }

    /**
     * Cancels both the Timer and its task and disables every tile, so no moves can be made while
     * time is not counting.
     */
    private void TimerCancel() {
        if (isTimerRunning){
            timer.cancel();
            timer=null;
            timerTask.cancel();
            timerTask=null;
            isTimerRunning=false;
            setButtonsEnablet_False();
        }
    }

    /**
     * Schedules a tick every 1000 ms after a 1000 ms delay; the timer thread cannot touch views,
     * so each tick posts its work to the UI thread.
     */
    private void loadTime() {
        timer=new Timer();
        timerTask=new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted just before cancellation may still run, so time only
                        // advances when the game is not paused.
                        if (!isPaused){
                            time++;
                        }
                        timeShow.setText(getTime(time));
                    }
                });

            }
        };
        timer.scheduleAtFixedRate(timerTask,1000,1000);
    }
        /**
         * Splits seconds into hours, minutes and seconds, each padded to two digits; 3725 gives
         * hour 1, minute (3725-3600)/60 = 2 and second 5, so 01:02:05.
         */
        private String getTime(int time) {
            int second = time % 60;
            int hour = time / 3600;
            int minut = (time-hour*3600) / 60;
            return String.format("%02d:%02d:%02d", hour, minut, second);
        }

    /**
     * Loops over the layout's children, which loadViews has mapped row-major into btns.
     */
    private void setButtonsEnablet_False(){
        for (int i = 0; i < btnGroup.getChildCount(); i++) {
           btns[i/4][i%4].setEnabled(false);
        }

    }
    private void setButtonsEnablet_True(){
        for (int i = 0; i <btnGroup.getChildCount(); i++) {
            btns[i / 4][i % 4].setEnabled(true);
        }

    }
    @SuppressLint("SetTextI18n")
    private void loadDataToView() {
        // Fills every child but the last, which stays the blank at (3,3), with the shuffled
        // numbers in row-major order.
        for (int i =0; i < btnGroup.getChildCount()-1; i++) {
              btns[i/4][i%4].setText(numbers.get(i).toString());
        }
    }

    /**
     * Shuffles 1 to 15 and counts inversions, the pairs where a larger number comes before a
     * smaller one.
     */
    private void loadData() {
        for (int i=1;i<=15;i++){
            numbers.add(i);
        }
        Collections.shuffle(numbers);
        int inversions=0;
        for (int i=0;i<15;i++){
            for (int j=i+1;j<15;j++){
                if (numbers.get(i)>numbers.get(j)) inversions++;
            }
        }
        // With the blank in the bottom-right corner, a 15-puzzle is solvable exactly when the
        // inversion count is even. Swapping the first two numbers changes the count by exactly
        // one, so an odd count becomes even.
        if (inversions%2==1){
            Collections.swap(numbers,0,1);
        }
    }

    private void loadViews() {
        linearLayout=findViewById(R.id.main_back);
        stop_img=findViewById(R.id.stop_img);
        stop_group=findViewById(R.id.stop_group);
        stop_txt=findViewById(R.id.stop_txt);
        pouse_group=findViewById(R.id.pouse_group);
        pouse_imageV=findViewById(R.id.pouse_imageV);
        timeShow=findViewById(R.id.timeShow);
        pouse_txt=findViewById(R.id.pouse_txt);
        btnGroup=findViewById(R.id.btn_view_g);
        stepShow=findViewById(R.id.step_count);
        for (int i = 0; i <btnGroup.getChildCount() ; i++) {
               btns[i/4][i%4]=((Button) btnGroup.getChildAt(i));
        }
    }

    /**
     * The tag's first two characters are the row and column; a tag of "21" with the blank at (3,1)
     * is one row away in the same column, so that tile moves.
     */
    public void Button_Pressed(View view) {
        Button button = (Button) view;
        String s = String.valueOf(button.getTag());
            int i = Integer.parseInt(String.valueOf(s.charAt(0)));
            int j = Integer.parseInt(String.valueOf(s.charAt(1)));

            // Only a tile directly above, below, left or right of the blank may move; diagonal or
            // distant tiles are ignored and do not count as a step.
            if (Math.abs(i - emptyI) == 1 && j == emptyJ || Math.abs(j - emptyJ) == 1 && i == emptyI) {
                step++;
                stepShow.setText(String.valueOf(step));

                // The tile's number moves into the old blank cell, and the pressed button becomes
                // the new blank.
                btns[emptyI][emptyJ].setText(button.getText());
                btns[emptyI][emptyJ].setBackgroundResource(R.drawable.buttons);
                emptyI = i;
                emptyJ = j;

                button.setText("");
                button.setBackgroundResource(R.drawable.click_btn_empty);
                checkWin();
            }

        }


    @SuppressLint("SetTextI18n")
    private void checkWin() {
        boolean win=true;
        if (emptyI==3&&emptyJ==3){
            for (int i = 0; i <15 ; i++) {
                win&=btns[i/4][i%4].getText().toString().equals(String.valueOf(i+1));
            }
        }

        if (win&&emptyI==3&&emptyJ==3){
            Toast.makeText(this, "You won", Toast.LENGTH_SHORT).show();
            // Stores the step count, read back from its label, and the elapsed seconds in
            // Database.
            Database.getDatabase().saveSetMaxLeval(Integer.parseInt(String.valueOf(stepShow.getText())),time);
            pouse_group.setEnabled(false);
            TimerCancel();
            time=0;
            stop_txt.setText("Home");
            isStopped=true;
            pouse_txt.setEnabled(false);
            pouse_group.setEnabled(false);
            pouse_imageV.setEnabled(false);
            Bundle bundle=new Bundle();
            Intent intent=new Intent(MainActivity.this,RecordActivity.class);
            // switchtorecordwindow is only ever false here, so this passes true, telling
            // RecordActivity that back should start a new game.
            bundle.putBoolean("switchtorecordwindow",!switchtorecordwindow);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MenuActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its thread does not keep posting ticks after the activity is gone.
        TimerCancel();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("lastTime",time);
        outState.putInt("lastStep",step);
        // Row-major copy of the tile labels; the blank's slot is skipped and left null.
        String []numbers=new String[16];
        for (int i = 0; i <16 ; i++) {
            if (i/4==emptyI&&i%4==emptyJ){
                Log.i(TAG, "onSaveInstanceState: empty");
                continue;
            }
             numbers[i]=btns[i/4][i%4].getText().toString();
            Log.i(TAG, "onSaveInstanceState: "+btns[i/4][i%4].getText().toString());
        }
        outState.putString("pousedTxt",pousedTxt);
        outState.putString("stoppedTxt",stoppedTxt);
        outState.putBoolean("isPoused",isPaused);
        outState.putBoolean("isStopped",isStopped);
        outState.putStringArray("btns",numbers);
        outState.putInt("emptyI",emptyI);
        outState.putInt("emptyJ",emptyJ);
        super.onSaveInstanceState(outState);
    }

}
