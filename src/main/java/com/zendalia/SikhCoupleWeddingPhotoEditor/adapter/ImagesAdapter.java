/*
 * Shows a grid of images bundled in the app's assets, each cell half the screen wide with a
 * 480:800 shape. A tap records the row and the tapped view, sets a pending flag and plays the
 * shared bounce2 animation. When the animation ends, the listener clears it and, if the flag is
 * still set, resets the flag and passes the asset name to the ImageClick callback. All rows share
 * one Animation and these fields, so a second tap before the end replaces the recorded row.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;

import java.util.ArrayList;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {

    ArrayList<String> images;
    private final Animation bounce1;
    private final Animation bounce2;
    private final Context context;
    private boolean click;
    /**
     * Captured at bind time and read later in onAnimationEnd to choose which image to report.
     */
    private int clickposition;
    private final int width;
    private final int height;
    public View view;
    ImageClick imageclick;

    public interface ImageClick {
        void onImageClick(String image);
    }

    public ImagesAdapter(Context context, ImageClick imageClick, ArrayList<String> arrayList) {
        this.imageclick = imageClick;
        this.images = arrayList;
        this.context = context;
        bounce1 = AnimationUtils.loadAnimation(context, R.anim.adapter_anim);
        // For example, a Constants.width of 720 gives cells 360 wide and 360 / 480 * 800 = 600
        // tall.
        width = (int) (Constants.width / 2f);
        height = (int) (((float) width / (float) 480) * 800);
        bounce2 = AnimationUtils.loadAnimation(context, R.anim.bounce2);
        bounce2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guards against the animation ending before any tap has stored a view.
                if (view != null) {
                    System.out.println("ssssssssssss       222222222222");
                    view.clearAnimation();
                    // The flag is reset before the callback runs, so one tap produces one report.
                    if (click) {
                        click = false;
                        imageclick.onImageClick(images.get(clickposition));
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imagelayout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        // A recycled holder may still carry the bounce from an earlier tap, so it is cleared
        // before rebinding.
        myViewHolder.cardview.clearAnimation();
        myViewHolder.rootlayout.clearAnimation();
        // Entries are names relative to the assets folder. Glide loads them from the android_asset
        // file URI and fades each in with adapter_anim.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + images.get(i))).transition(GenericTransitionOptions.with(R.anim.adapter_anim)).into(myViewHolder.imageview);

        myViewHolder.rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickposition = i;
                ImagesAdapter.this.view = view;
                click = true;
                view.startAnimation(bounce2);
                System.out.println("ssssssssssss       111111111");
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview;
        private final CardView cardview;
        private final RelativeLayout rootlayout;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.cardview);
            rootlayout = view.findViewById(R.id.rootlayout);
            imageview =  view.findViewById(R.id.imageview);
            // Fixes the cell to the computed size. The params are FrameLayout params, so they take
            // effect under a FrameLayout parent.
            rootlayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }
}
