/*
 * Lets the user type a caption that is copied live into a preview TextView, with a two-tab pager
 * below it labelled Font and Color. The EditText and the preview are public static fields, so code
 * outside this activity can reach and style them while the screen is open. done finishes with
 * RESULT_OK only when some text has been typed.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.fragment.adapter_fragment;

public class TextActivity extends AppCompatActivity {
    private TabLayout tabLayout1;
    private ViewPager viewPager1;
    private Typeface typeface;
    /**
     * Static references to the views of the most recently created TextActivity; each onCreate
     * replaces them.
     */
    public static EditText edittext;
    public static TextView textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        // Pads the root view so content stays clear of the system bars and the display cutout
        // while the window is fullscreen.
        applyDisplaylayouts();

        // The typeface is loaded only when a network connection is reported; otherwise the field
        // stays null when the tab labels are styled below.
        if (Constants.isNetworkAvailable(this)) {
            typeface = Typeface.createFromAsset(this.getAssets(), "aqua.otf");
        }

        edittext = findViewById(R.id.edittext);
        textview = findViewById(R.id.textview);

        textview.setBackgroundResource(android.R.color.transparent);

        edittext.setBackgroundResource(android.R.color.transparent);

        // Tabs
        tabLayout1 = findViewById(R.id.tabLayout1);
        viewPager1 = findViewById(R.id.pager1);
        // setupWithViewPager is called again after the adapter is set, so the tabs come from
        // adapter_fragment's pages. The indicator height of 6 set afterwards replaces the 4 set
        // here.
        tabLayout1.setupWithViewPager(viewPager1);
        tabLayout1.setSelectedTabIndicatorHeight(4);
        viewPager1.setAdapter(new adapter_fragment(getSupportFragmentManager(), tabLayout1.getTabCount()));
        tabLayout1.setupWithViewPager(viewPager1);
        tabLayout1.setSelectedTabIndicatorHeight(6);
        tabLayout1.setSelectedTabIndicatorColor(Color.BLACK);
        TextView textView1 = (TextView) LayoutInflater.from(getApplicationContext())   // For Font tab
                .inflate(R.layout.tabtext, null);
        textView1.setText("Font");
        textView1.setTextColor(Color.parseColor("#13850d"));
        textView1.setTypeface(typeface);
        textView1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font, 0, 0);

        // getTabAt(0) and getTabAt(1) return null unless the adapter supplies at least two pages,
        // so both pages must stay in the adapter.
        tabLayout1.getTabAt(0).setCustomView(textView1);


        TextView textView2 = (TextView) LayoutInflater.from(getApplicationContext())            // For Text Color Text
                .inflate(R.layout.tabtext, null);
        textView2.setText(R.string.color);
        textView2.setTypeface(typeface);
        textView2.setTextColor(Color.parseColor("#c32424"));
        textView2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color, 0, 0);

        tabLayout1.getTabAt(1).setCustomView(textView2);

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies the whole text on every change, so the preview matches the field even
                // after deletions or pastes.
                textview.setText(edittext.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void applyDisplaylayouts() {
        View rootView = findViewById(R.id.layout_text);
        // Applies the system bar and display cutout insets as padding on layout_text, and returns
        // CONSUMED so child views do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Empty input shows a toast and keeps the screen open. Otherwise the result intent carries no
     * extras, and the typed text stays reachable only through the static edittext and textview
     * fields.
     */
    public void done(View view) {
        System.out.println("cvsad    1111111     " + edittext.getText().toString());
        if (edittext.getText().toString() == null || edittext.getText().toString().isEmpty()) {
            System.out.println("cvsad    333333333333         ");
            Toast.makeText(this, "please enter ", Toast.LENGTH_SHORT).show();
        } else {
            System.out.println("cvsad    2222222222");
            edittext.clearComposingText();
            edittext.setBackgroundDrawable(null);
            Intent intent1 = new Intent();
            setResult(RESULT_OK, intent1);
            finish();
            overridePendingTransition(R.anim.go3, R.anim.go4);
        }

    }
}
