/*
 * Lists font assets as a single-choice list, drawing each row's text in its own typeface from the
 * hosting fragment's activity assets. clickposition holds the one selected row, and binding checks
 * only that row. A tap on either the checkbox or the row records the new position, reports it to
 * FontFragment through onFontClick and rebinds every row so the old check clears.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.adapter;

import android.graphics.Movie;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.fragment.FontFragment;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

    private final String[] fonts;
    private final ArrayList<Boolean> check;
    /**
     * Starts at 0, so the first font shows as selected before any tap.
     */
    public int clickposition =0;
    private List<Movie> moviesList;
    FontFragment fontFragment;

    public FontAdapter(FontFragment fontFragment, String[] fonts, ArrayList<Boolean> check) {
        this.check =check;
        this.fonts = fonts;
        this.fontFragment =fontFragment;
    }


    public interface FontClick {
        void onFontClick(int position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkbox;
        public TextView text;
        private final RelativeLayout rootlayout;

        public MyViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.textview);
            checkbox = view.findViewById(R.id.check);
            rootlayout = view.findViewById(R.id.rootlayout);
            checkbox.setOnClickListener(null);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_edit, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        // A Typeface is built on every bind. fonts[i] must be an asset path, and the fragment must
        // be attached because getActivity() supplies the assets.
        Typeface typeface = Typeface.createFromAsset(fontFragment.getActivity().getAssets(), fonts[i]);
        myViewHolder.text.setTypeface(typeface);
        if(clickposition==i){
            myViewHolder.checkbox.setChecked(true);
        }else{
            myViewHolder.checkbox.setChecked(false);
        }

        myViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myViewHolder.checkbox.setChecked(false);
                clickposition = i;
                fontFragment.onFontClick(i);
                // notifyDataSetChanged rebinds all rows, and binding sets each checkbox from
                // clickposition, so only the tapped row ends up checked.
                notifyDataSetChanged();
            }
        });

        myViewHolder.rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickposition = i;
                fontFragment.onFontClick(i);
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from check, so fonts needs at least check.size() entries or binding
        // throws ArrayIndexOutOfBoundsException.
        return check.size();
    }
}
