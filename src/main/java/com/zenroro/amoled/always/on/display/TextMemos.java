/*
 * Screen that edits the stored memo settings: text, size, color and font. A seek bar sets the
 * size, a color-picker dialog sets the color, and a dialog with an edit box sets the text, each
 * saved through SharePre. After a new color or memo is saved, the HUD service is stopped and
 * started again, so a new instance runs after the change. Choosing fonts hands off to
 * FontsActivity and closes this screen.
 */
package com.zenroro.amoled.always.on.display;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TextMemos extends AppCompatActivity implements View.OnClickListener {
    Dialog dialog;
    EditText edmemo;
    Button button_apply, button_cancel, button_writememo;
    private SharePre sharePre;
    private Button  selectFonts;
    SeekBar seekBar;
    private TextView text, size;
    private Button colorSelected;
    /**
     * Starting color of the picker as ARGB hex; the leading ff byte makes it fully opaque.
     */
    private int currentBackgroundColor = 0xffff0040;
    private InterstitialAd mInterstiatial;
    TextView tv_memos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memos);
        mInterstiatial=new InterstitialAd(this);
        mInterstiatial.setAdUnitId(getString(R.string.interstial_unit_id));
        request_new_intestitial();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Always on Display");
        setSupportActionBar(toolbar);
        seekBar = findViewById(R.id.seekbar);
        text = findViewById(R.id.text);
        size = findViewById(R.id.size);
        colorSelected = findViewById(R.id.color);


        sharePre = new SharePre(this);
        // The stored size is restored before the listener is attached, so loading it does not call
        // onProgressChanged and write it back.
        size.setText("" + sharePre.getSeekbar());
        seekBar.setProgress(sharePre.getSeekbar());
        // Set after the progress: with the default max of 100, a stored 70 is first accepted and
        // then clamped to 50 here.
        seekBar.setMax(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every step of a drag, so the size is saved many times per gesture;
                // setTextSize takes sp, so progress 30 shows the preview at 30sp.
                sharePre.saveSeekbar(progress);
                text.setTextSize(progress);
                size.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        colorSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialogBuilder
                        .with(TextMemos.this)
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })


                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The color is saved before the restart, so the new HUD instance
                                // starts after the value is stored; cancel stores nothing.
                                sharePre.saveColor(selectedColor);
                                stopService(new Intent(TextMemos.this, HUD.class));
                                startService(new Intent(TextMemos.this, HUD.class));
                                Log.i("TAG", "color" + selectedColor);

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })

                        .build()
                        .show();
            }
        });


        sharePre = new SharePre(this);
        dialog = new Dialog(this);
        // Built once; the edit box and the apply and cancel buttons live in its layout and are
        // found through the dialog.
        dialog.setContentView(R.layout.memodialog);
        edmemo = dialog.findViewById(R.id.edmemeo);
        button_apply = dialog.findViewById(R.id.button_apply);
        button_cancel = dialog.findViewById(R.id.button_cancel);
        selectFonts=findViewById(R.id.select_fonts);
        selectFonts.setOnClickListener(this);
        edmemo.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        button_apply.setOnClickListener(this);
        button_writememo = findViewById(R.id.button_writememo);
        button_writememo.setOnClickListener(this);


    }
    private void request_new_intestitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstiatial.loadAd(adRequest);
    }
    @Override
    public void onClick(View v) {

        // Serves buttons from both the activity layout and the memo dialog, told apart by view id;
        // the edit box has no case, so tapping it does nothing here.
        switch (v.getId()) {
            case R.id.button_writememo:
                dialog.show();
                break;
            case R.id.button_cancel:
                dialog.dismiss();
                break;
            case R.id.button_apply:
                String memo = edmemo.getText().toString();
                if (TextUtils.isEmpty(memo)) {
                    // keep the dialog open so the error stays visible
                    edmemo.setError("Please provide the memo");
                } else {
                    Toast.makeText(this, "Text Set", Toast.LENGTH_SHORT).show();
                    // Only non-empty text gets here; it is saved, the service is restarted with
                    // one intent, and the dialog closes.
                    sharePre.saveText(memo);
                    Intent serviceIntent = new Intent(this, HUD.class);
                    stopService(serviceIntent);
                    startService(serviceIntent);
                    dialog.dismiss();
                }
                break;
            case R.id.select_fonts:
                startActivity(new Intent(this, FontsActivity.class));
                // Closes this screen, so going back from FontsActivity does not return to it.
                finish();
                break;
        }

    }

}
