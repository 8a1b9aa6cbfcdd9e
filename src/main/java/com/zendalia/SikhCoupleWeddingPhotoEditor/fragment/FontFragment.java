/*
 * Shows the font tab as a one-column grid of asset font files and applies the tapped font to the
 * shared TextActivity text view. A list of selection flags, index-aligned with the file names, is
 * passed to the adapter along with this fragment as the click callback.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.TextActivity;
import com.zendalia.SikhCoupleWeddingPhotoEditor.adapter.FontAdapter;

import java.util.ArrayList;

public class FontFragment extends Fragment implements FontAdapter.FontClick {
    private int page;

    private RecyclerView recyclerview;
    /**
     * One selection flag per font, at the same index as fonts, filled in onCreateView.
     */
    ArrayList<Boolean> check = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Asset file names opened with createFromAsset, which must match the files exactly, extension
     * case included.
     */
    String[] fonts = new String[]{
            "x1.ttf", "x2.ttf", "x3.ttf", "x4.TTF", "x5.ttf", "x6.ttf", "x7.otf", "x8.ttf", "x9.ttf", "x10.otf", "x11.OTF",
            "x12.otf", "x13.TTF", "x14.ttf", "x15.ttf", "x16.otf", "x17.ttf", "x18.TTF", "x19.TTF", "x20.otf", "x21.otf",
            "x22.TTF", "x23.ttf", "x24.ttf", "x25.ttf", "x26.otf", "x27.ttf", "x28.otf", "x29.ttf", "x30.ttf", "x31.TTF",
            "x32.ttf", "x33.ttf"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_layout_fragment, container, false);
        recyclerview = view.findViewById(R.id.recyclerview);
        // A span count of 1 lays the fonts out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerview.setLayoutManager(gridLayoutManager);

        // only the first font starts out selected
        for (int i = 0; i < fonts.length; i++) {
            if (i == 0) {
                check.add(true);
            } else {
                check.add(false);
            }
        }

        // The adapter gets this fragment as its FontClick callback, so a tapped row arrives in
        // onFontClick.
        FontAdapter fontAdapter = new FontAdapter(this, fonts, check);
        recyclerview.setAdapter(fontAdapter);

        return view;
    }

    @Override
    public void onFontClick(int font_id) {

        // font_id indexes fonts and must lie between 0 and fonts.length - 1. A new Typeface is
        // loaded from assets on every click.
        TextActivity.textview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fonts[font_id]));
    }
}
