/*
 * Main menu that initialises Database, fills in the player name from it and applies the stored day
 * or night background. It starts the game, records, options or about screen, finishing itself each
 * time; those screens restart it from their back handlers.
 */
package com.example.mygame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.mygame.Database.Database;

public class MenuActivity extends AppCompatActivity {
    public EditText gamer_name;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        //To initialize the database directly
        Database.init(this);
        layout=findViewById(R.id.main_back);
        gamer_name=findViewById(R.id.edit_txt);
        // Database.init above has to run before this and every later getDatabase call in this
        // class.
        gamer_name.setText(Database.getDatabase().getGamerName());
        loadNightMode();
    }

    private void loadNightMode() {
        if(Database.getDatabase().getMode()){
            layout.setBackgroundResource(R.drawable.backgraund_image_night_menuactivity);
        }else {
            layout.setBackgroundResource(R.drawable.backgraund_image_day_menuactivity);
        }
    }

    public void start_click_btn(View view) {
        // An empty name shows a toast and stays on the menu; any other text is saved as the player
        // name before the game starts.
        if (!gamer_name.getText().toString().equals("")) {
            //Code when doing the Game
            Database.getDatabase().setGamerName(gamer_name.getText().toString());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            //the code to execute if the name is forgotten
            Toast.makeText(this, "You forgot to enter your name", Toast.LENGTH_SHORT).show();
        }

    }

    public void record_click_btn(View view) {
        //Code when opening records
        Intent intent = new Intent(MenuActivity.this,RecordActivity.class);
        Bundle bundle=new Bundle();
        // false tells RecordActivity to return to the menu on back, unlike the true sent after a
        // win.
        bundle.putBoolean("switchtorecordwindow",false);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    public void options_click_btn(View view) {
        //The code when opening the options
        startActivity(new Intent(this, OptionsActivity.class));
        finish();

    }

    public void about_click_btn(View view) {
        //The code when opening the about
        startActivity(new Intent(this, AboutActivity.class));
        finish();
    }

    public void exit_click_btn(View view) {
        finish();
    }
}
