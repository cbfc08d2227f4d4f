/*
 * Settings screen with one switch for night mode. It reads the stored mode to set the switch and
 * the background. Each change is saved through Database and updates the label and background at
 * once. Back restarts the menu and finishes this screen.
 */
package com.example.mygame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.example.mygame.Database.Database;

public class OptionsActivity extends AppCompatActivity {
    private Switch aSwitch;
    private LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        layout=findViewById(R.id.option_back);
        aSwitch=findViewById(R.id.mode_switcher);
        // The switch is set before the listener is attached, so the starting state is not saved
        // again and the label keeps its layout text until the user toggles it.
        loadMode();
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    aSwitch.setText("Night mode");
                    layout.setBackgroundResource(R.drawable.backgraund_image_night_menuactivity);
                }else {
                    aSwitch.setText("Day mode");
                    layout.setBackgroundResource(R.drawable.backgraund_image_day_menuactivity);
                }
                // Saves on every toggle, so MenuActivity and MainActivity use the new mode when
                // they next read it.
                Database.getDatabase().saveSetMode(isChecked);
            }
        });
    }

    private void loadMode() {
        if(Database.getDatabase().getMode()){
            layout.setBackgroundResource(R.drawable.backgraund_image_night_menuactivity);
            aSwitch.setChecked(true);
        }else {
            layout.setBackgroundResource(R.drawable.backgraund_image_day_menuactivity);
            aSwitch.setChecked(false);
        }

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MenuActivity.class));
        finish();
    }
}
