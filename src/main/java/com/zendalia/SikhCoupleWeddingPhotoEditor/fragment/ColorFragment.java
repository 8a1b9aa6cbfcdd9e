/*
 * Runs the colour tab of the text editor. Every control writes straight to the static
 * TextActivity.textview, so the fragment works only while that view exists. A solid colour from
 * the colour bar is applied as one span per character and recorded in Constants. The gradient card
 * and the multicolour icon play a bounce first and apply their random colours only when the
 * animation ends. Shadow colour, radius and x/y offset live in fields, and every shadow control
 * passes all four to setShadowLayer, so moving one slider keeps the others' last values.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.fragment;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.zendalia.SikhCoupleWeddingPhotoEditor.Constants;
import com.zendalia.SikhCoupleWeddingPhotoEditor.R;
import com.zendalia.SikhCoupleWeddingPhotoEditor.activity.TextActivity;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.util.Random;

public class ColorFragment extends Fragment {

    private TextView color_text_title;
    private ColorSeekBar colorSeekbar;
    private TextView alpha_text_title;
    private CrystalSeekbar alphaseekbar;
    private ImageView multicolor;
    /**
     * Set true by the multicolour icon and false by the colour bar or the gradient card. It is
     * static, so the last choice outlives this instance and other classes can read it.
     */
    public static boolean multi_color;
    private TextView gradient_text, gradient_text_title;
    /**
     * True after the gradient card has been applied, and false after a solid colour or multicolour
     * is chosen.
     */
    private boolean gradient_color;
    private CardView gradient_view;
    private ColorSeekBar shadow_colorSeekbar;
    private CrystalSeekbar shadow_x_Seekbar, shadow_radius_seekbar, shadow_y_Seekbar;
    /**
     * Shadow blur radius, 0 until the radius slider or the shadow colour bar sets it.
     */
    private float radius;
    /**
     * Horizontal and vertical shadow offsets, filled by the x and y slider mappings with values
     * from -11 to 10.
     */
    private float shadow_x;
    private float shadow_y;
    private int color;
    private float alpha;
    private Typeface typeface;
    private TextView shadow_text_title;
    private TextView shadow_color_text;
    private TextView shadow_radius_text;
    private TextView shadow_x_text;
    private TextView shadow_y_text;
    private int shadow_color;
    /**
     * Stays false until the alpha listener runs once, so the first valueChanged call leaves the
     * view's alpha alone and only sets this flag.
     */
    private boolean alpha_change;


    /**
     * Colour resource ids for multicolour mode, resolved per character with ContextCompat.getColor
     * in random_color_change.
     */
    int[] colors = {R.color.Aqua, R.color.Aquamarine, R.color.YellowGreen, R.color.Brown,
            R.color.Black, R.color.Blue, R.color.BurlyWood, R.color.CadetBlue, R.color.Chartreuse,
            R.color.Crimson, R.color.Chocolate, R.color.Coral, R.color.CornflowerBlue,
            R.color.DarkCyan, R.color.DarkGreen,  R.color.YellowGreen, R.color.Yellow,
            R.color.GreenYellow, R.color.Khaki, R.color.FireBrick,
            R.color.ForestGreen, R.color.Fuchsia, R.color.Gold, R.color.Goldenrod, R.color.Gray, R.color.Green,
            R.color.HotPink, R.color.IndianRed, R.color.Indigo};


    /**
     * Hex strings parsed with Color.parseColor for the two gradient ends. Each end is drawn
     * independently, so both can be the same colour.
     */
    String[] colorid = {"#3F51B5", "#FF4081","#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3",
            "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83",
            "#FF9966", "#7FFFD4", "#008B8B", "#872657", "#FF1C00", "#002147"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The asset typeface is loaded once per view creation and set on each title label below.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "aqua.otf");

        View view = inflater.inflate(R.layout.color_layout_fragment, container, false);

        color_text_title = view.findViewById(R.id.color_text_title);
        color_text_title.setTypeface(typeface);

        colorSeekbar = view.findViewById(R.id.colorSeekbar);

        alpha_text_title = view.findViewById(R.id.alpha_text_title);
        alpha_text_title.setTypeface(typeface);

        alphaseekbar = view.findViewById(R.id.alphaseekbar);
        // Starts the alpha slider at 255, which the listener maps to 255 / 255 = 1.0, fully
        // opaque.
        alphaseekbar.setMinStartValue(255);

        gradient_text = view.findViewById(R.id.gradient_text);
        gradient_text.setTypeface(typeface);

        gradient_text_title = view.findViewById(R.id.gradient_text_title);
        gradient_text_title.setTypeface(typeface);


        gradient_view = view.findViewById(R.id.gradient_view);

        // Bounce for the gradient card; the gradient is applied only in its onAnimationEnd, after
        // the bounce finishes.
        final Animation bounce3 = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce2);

        bounce3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                gradient_color=true;
                multi_color=false;
                Random rnd = new Random();
                // nextInt(colorid.length) returns an index from 0 to length - 1, so any entry can
                // be chosen, for either end.
                int color1 = Color.parseColor(colorid[rnd.nextInt(colorid.length)]);
                int color2 = Color.parseColor(colorid[rnd.nextInt(colorid.length)]);
                int[] gradientcolor={color1,color2};
                float[] positions = {0.0f, 1.0f};
                // Gives 0, 1 or 2, but every value reaches the same branch below.
                int orientation= rnd.nextInt(3);
                Shader linear_gradiant;
                // every orientation currently uses the same vertical gradient
                switch (orientation){
                    case 0:
                    case 1:
                    default:
                        // Runs from y = 0 to y = 50 px. MIRROR reflects the gradient beyond that,
                        // so at y = 75 the colour matches y = 25, halfway between color1 and
                        // color2.
                        linear_gradiant=new LinearGradient(0.0f, 0.0f, 0.0f,50.0f, gradientcolor, positions, Shader.TileMode.MIRROR);
                        break;
                }
                TextActivity.textview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The shader on the paint takes the place of the solid text colour when the glyphs
                // are drawn.
                TextActivity.textview.getPaint().setShader(linear_gradiant);
                TextActivity.textview.setBackgroundResource(android.R.color.transparent);
                // Keeps the two chosen colours in Constants so other code can reuse them.
                Constants.gradientColorarray = gradientcolor;
                // Changing the Paint directly does not redraw the view, so invalidate forces the
                // new shader onto the screen.
                TextActivity.textview.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        gradient_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first lets a tap restart the bounce even while one is running; the
                // effect itself comes from bounce3's end callback.
                gradient_view.clearAnimation();
                gradient_view.startAnimation(bounce3);
            }
        });


        shadow_text_title=view.findViewById(R.id.shadow_text_title);
        shadow_text_title.setTypeface(typeface);

        shadow_color_text=view.findViewById(R.id.shadow_color_text);
        shadow_color_text.setTypeface(typeface);

        shadow_radius_text=view.findViewById(R.id.shadow_radius_text);
        shadow_radius_text.setTypeface(typeface);

        shadow_x_text=view.findViewById(R.id.shadow_x_text);
        shadow_x_text.setTypeface(typeface);

        shadow_y_text=view.findViewById(R.id.shadow_y_text);
        shadow_y_text.setTypeface(typeface);


        shadow_radius_seekbar = view.findViewById(R.id.shadow_radius_seekbar);
        shadow_x_Seekbar = view.findViewById(R.id.shadow_x_Seekbar);
        shadow_y_Seekbar = view.findViewById(R.id.shadow_y_Seekbar);

        shadow_colorSeekbar = view.findViewById(R.id.shadow_colorSeekbar);
        shadow_colorSeekbar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i, int i1, int color) {
                shadow_color = color;
                // setShadowLayer with radius 0 removes the shadow. A first colour pick therefore
                // raises the radius to 1 so the shadow shows. Only when a radius is already set
                // does this path also clear the gradient shader.
                if (radius == 0) {
                    radius = 1;
                    TextActivity.textview.setShadowLayer(radius, shadow_x, shadow_y, shadow_color);
                } else {
                    TextActivity.textview.getPaint().setShader(null);
                    TextActivity.textview.setShadowLayer(radius, shadow_x, shadow_y, shadow_color);
                }
            }
        });


        shadow_radius_seekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number number) {

                // The Number is turned into a float through its string form, for example 5 becomes
                // "5" and then 5.0f.
                radius=Float.parseFloat(String.valueOf(number));
                TextActivity.textview.setShadowLayer(radius,shadow_x,shadow_y,shadow_color);

            }
        });

        shadow_x_Seekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number number) {

                // The slider value picks an offset: 10 to 20 map to 0 to 10 (15 gives 5), 9 down
                // to 3 map to -1 to -7, and 2, 1, 0 map to -9, -10, -11. Any other value leaves
                // shadow_x unchanged.
                float val=Float.parseFloat(String.valueOf(number));

                // Moving the offset removes any gradient, so the text falls back to its span or
                // paint colour.
                TextActivity.textview.getPaint().setShader(null);

                // seekbar value 10 is the centre (no horizontal offset)
                if(val==10){
                    shadow_x=0;
                }else if(val==11){
                    shadow_x=1;
                }else if(val==12){
                    shadow_x=2;
                }else if(val==13){
                    shadow_x=3;
                }else if(val==14){
                    shadow_x=4;
                }else if(val==15){
                    shadow_x=5;
                }else if(val==16){
                    shadow_x=6;
                }else if(val==17){
                    shadow_x=7;
                }else if(val==18){
                    shadow_x=8;
                }else if(val==19){
                    shadow_x=9;
                }else if(val==20){
                    shadow_x=10;
                }else  if(val==9){
                    shadow_x=-1;
                }else  if(val==8){
                    shadow_x=-2;
                }else  if(val==7){
                    shadow_x=-3;
                }else  if(val==6){
                    shadow_x=-4;
                }else  if(val==5){
                    shadow_x=-5;
                }else  if(val==4){
                    shadow_x=-6;
                }else  if(val==3){
                    shadow_x=-7;
                }else  if(val==3){
                    shadow_x=-8;
                }else  if(val==2){
                    shadow_x=-9;
                }else  if(val==1){
                    shadow_x=-10;
                }else  if(val==0){
                    shadow_x=-11;
                }

                // Applies the new x offset together with the last radius, y offset and shadow
                // colour.
                TextActivity.textview.setShadowLayer(radius,shadow_x,shadow_y,shadow_color);

            }
        });

        shadow_y_Seekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number number) {

                // Uses the same mapping as the x slider, for example 12 gives 2 and 1 gives -10.
                // Values outside 0 to 20 leave shadow_y unchanged.
                float valy=Float.parseFloat(String.valueOf(number));
                TextActivity.textview.getPaint().setShader(null);

                // seekbar value 10 is the centre (no vertical offset)
                if(valy==10){
                    shadow_y=0;
                }else  if(valy==11){
                    shadow_y=1;
                }else  if(valy==12){
                    shadow_y=2;
                }else  if(valy==13){
                    shadow_y=3;
                }else  if(valy==14){
                    shadow_y=4;
                }else  if(valy==15){
                    shadow_y=5;
                }else  if(valy==16){
                    shadow_y=6;
                }else  if(valy==17){
                    shadow_y=7;
                }else  if(valy==18){
                    shadow_y=8;
                }else  if(valy==19){
                    shadow_y=9;
                }else  if(valy==20){
                    shadow_y=10;
                }else  if(valy==9){
                    shadow_y=-1;
                }else  if(valy==8){
                    shadow_y=-2;
                }else  if(valy==7){
                    shadow_y=-3;
                }else  if(valy==6){
                    shadow_y=-4;
                }else  if(valy==5){
                    shadow_y=-5;
                }else  if(valy==4){
                    shadow_y=-6;
                }else  if(valy==3){
                    shadow_y=-7;
                }else  if(valy==3){
                    shadow_y=-8;
                }else  if(valy==2){
                    shadow_y=-9;
                }else  if(valy==1){
                    shadow_y=-10;
                }else  if(valy==0){
                    shadow_y=-11;
                }

                // Applies the new y offset together with the last radius, x offset and shadow
                // colour.
                TextActivity.textview.setShadowLayer(radius,shadow_x,shadow_y,shadow_color);

            }
        });


        colorSeekbar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color_value) {

                TextActivity.textview.getPaint().setShader(null);
                // The chosen colour is kept both here and in Constants.color for use outside this
                // fragment.
                color = color_value;
                Constants.color = color;
                // Picking a solid colour leaves both multicolour and gradient mode.
                multi_color = false;
                gradient_color = false;
                TextActivity.textview.getPaint().setShader(null);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // Reads the text already shown in textview, not the edit field, and wraps each
                // character in its own one-character span.
                String text = TextActivity.textview.getText().toString();
                for (int i = 0; i < text.length(); i++) {
                    SpannableString sString = new SpannableString(Character.toString(text.charAt(i)));
                    // Adds one entry per character to the shared list, so a four-character text
                    // adds four copies of the colour.
                    Constants.color_list.add(color);
                    // The span covers index 0 to 1 of a one-character string, so it colours
                    // exactly that character; flags 0 is passed as is.
                    sString.setSpan(new ForegroundColorSpan(color), 0, 1, 0);
                    spannableStringBuilder.append(sString);
                }

                TextActivity.textview.setText(spannableStringBuilder, null);
                TextActivity.textview.setBackgroundResource(android.R.color.transparent);
                // Both Constants fields now refer to the same list object, so later changes
                // through either name show in the other.
                Constants.colorlist = Constants.color_list;


                TextActivity.textview.invalidate();
            }
        });

        alphaseekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number number) {
                if (alpha_change) {
                    float tmpAlpha = Float.parseFloat(String.valueOf(number));
                    // Maps the slider to view alpha, for example 128 / 255 gives about 0.502.
                    alpha = tmpAlpha / 255.0f;
                    TextActivity.textview.setAlpha(alpha);
                }
                alpha_change = true;
                float tmpAlpha = Float.parseFloat(String.valueOf(number));
                System.out.println("aaaaaaaa        " + tmpAlpha);
            }
        });


        // A second, separate bounce animation for the multicolour icon, with its own end listener.
        final Animation bounce2 = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce2);

        multicolor = view.findViewById(R.id.multicolor);
        multicolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multicolor.clearAnimation();
                multicolor.startAnimation(bounce2);
            }
        });
        bounce2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Recolouring runs only when the view shows non-empty text.
                if(TextActivity.textview.getText().toString()!=null && !TextActivity.textview.getText().toString().equals("")){
                    multi_color = true;
                    gradient_color = false;
                    TextActivity.textview.getPaint().setShader(null);
                    // Empties the shared colour list before the random recolour.
                    Constants.color_list.clear();
                    random_color_change();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return view;
    }

    /**
     * Gives each character of the edit field's text its own random colour from colors. It first
     * sets textview to the plain edit field text, then replaces it with the spanned version. Each
     * call draws new colours, and neighbouring characters may get the same one. It calls
     * getActivity, so it needs the fragment to be attached.
     */
    public void random_color_change() {
        TextActivity.textview.getPaint().setShader(null);
        TextActivity.textview.setText(TextActivity.edittext.getText());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        Random rnd = new Random();
        String text = TextActivity.edittext.getText().toString();
        for (int i = 0; i < text.length(); i++) {
            // nextInt(colors.length) gives an index from 0 to colors.length - 1, drawn separately
            // for each character.
            int index = rnd.nextInt(colors.length);
            SpannableString sString = new SpannableString(Character.toString(text.charAt(i)));
            sString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), colors[index])), 0, 1, 0);
            spannableStringBuilder.append(sString);
        }
        TextActivity.textview.setText(spannableStringBuilder, null);


        TextActivity.textview.invalidate();
    }
}
