/*
 * Shows a fixed text description of the game, and from either the home button or the back key it
 * starts the menu activity and finishes itself.
 */
package com.example.mygame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {
    TextView about_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        about_txt=findViewById(R.id.about_txt);
        about_txt.setText(TXT());
    }
    /**
     * Builds the about text from joined literals; each \n starts a new line in the TextView.
     */
    private String TXT(){
        return "Bu o'yin Puzzle Game o'yini. \n"+
                " Uni yaratuvshisi Sardorov Jamshid. \n"+
                " O'yini sharti shundan iboratki sonlar aralash "+
                "beriladi. Siz uni Tepani chap burchagidan ketma-ket taxlab chiqishingiz kerak bo'ladi";
    }
    /**
     * Finishing after starting the menu removes this screen, so pressing back from the menu does
     * not land here again.
     */
    public void house_home_btn(View view) {
        startActivity(new Intent(this,MenuActivity.class));
        finish();
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MenuActivity.class));
        finish();
    }
}
