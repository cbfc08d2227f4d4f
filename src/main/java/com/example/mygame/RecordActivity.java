/*
 * Shows the stored player name, step count and time from Database. On back it goes to the menu or
 * to a new game, chosen by the switchtorecordwindow extra from the activity that started it.
 */
package com.example.mygame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.mygame.Database.Database;

public class RecordActivity extends AppCompatActivity {

    private TextView step_txt;
    private TextView time_txt;
    private TextView gamer_txt;
    private boolean switchtorecordwindow;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        Intent intent =getIntent();
        Bundle bundle=intent.getExtras();
        // MenuActivity sends false and MainActivity sends true after a win; if the key is absent,
        // the default false applies.
        switchtorecordwindow=bundle.getBoolean("switchtorecordwindow",false);
        step_txt=findViewById(R.id.step_count);
        time_txt=findViewById(R.id.timeShow);
        gamer_txt=findViewById(R.id.gamer_name);
        loadRecord();
    }

    @SuppressLint("SetTextI18n")
    private void loadRecord() {
        gamer_txt.setText(Database.getDatabase().getGamerName());
        step_txt.setText("Step: "+Database.getDatabase().getStep());
        time_txt.setText("Time: "+getTime(Database.getDatabase().getTime()));
    }

    /**
     * Same seconds-to-HH:MM:SS split as in MainActivity; 125 gives 00:02:05.
     */
    private String getTime(int time) {
        int second = time % 60;
        int hour = time / 3600;
        int minut = (time-hour*3600) / 60;
        return String.format("%02d:%02d:%02d", hour, minut, second);
    }

    @Override
    public void onBackPressed() {
        // false returns to the menu; true, sent after a win, starts a freshly shuffled game
        // instead.
        if (!switchtorecordwindow){
            startActivity(new Intent(this,MenuActivity.class));
            finish();
        }
        else {
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }

    }
}
