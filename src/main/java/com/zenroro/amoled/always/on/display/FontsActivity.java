/*
 * Lists five bundled fonts through FontAdapter. Picking one stores its font resource id, which
 * ClockActivity applies to the memo text. It then restarts the HUD service, closes this screen and
 * opens TextMemos.
 */
package com.zenroro.amoled.always.on.display;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FontsActivity extends AppCompatActivity implements FontAdapter.MyFontInterface {

    private RecyclerView recyclerView;
    private List<Integer> listFont;
    private FontAdapter adapter;
    Toolbar toolbar;
    SharePre sharePre;
    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_unit_id));
        request_new_intestitial();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Always on Display");
        setSupportActionBar(toolbar);



        sharePre = new SharePre(this);
        listFont = new ArrayList<>();
        // barclock comes first and is also the font ClockActivity uses when the saved style is -1.
        listFont.add(R.font.barclock);
        listFont.add(R.font.blade);
        listFont.add(R.font.dragon);
        listFont.add(R.font.grand);
        listFont.add(R.font.heavy);

        adapter = new FontAdapter(this,listFont,this);
        recyclerView = findViewById(R.id.recyclerview);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Needs the ad unit id set first, which onCreate does just before calling this.
     */
    private void request_new_intestitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onItemClicked(int index) {
        // Shows the raw adapter index, not the font name.
        Toast.makeText(this, "item"+index, Toast.LENGTH_SHORT).show();
        // The index follows listFont's order because the adapter was built from the same list.
        sharePre.saveFontStyle(listFont.get(index));


        // finish only marks the activity to close, so the service restart and the TextMemos launch
        // below still run.
        finish();
        stopService(new Intent(FontsActivity.this,HUD.class));
        // A stop followed by a start recreates HUD instead of delivering a new start to the
        // running instance.
        startService(new Intent(FontsActivity.this,HUD.class));

        startActivity(new Intent(FontsActivity.this,TextMemos.class));

    }
}
