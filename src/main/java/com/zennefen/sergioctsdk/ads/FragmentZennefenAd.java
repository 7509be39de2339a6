/*
 * Shows one of seven promotional banners, picked at random each time the view is created, and
 * opens that banner's link in a browser when it is tapped. onCreateView sets both the drawable and
 * the url field from the same switch case. The click listener reads url only at tap time, so the
 * link it opens is the one chosen together with the displayed image.
 */
package com.zennefen.sergioctsdk.ads;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennefen.sergioctsdk.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class FragmentZennefenAd extends Fragment {

    ImageView iv_my_banner;
    /**
     * Initial link, replaced in onCreateView by the link that goes with the chosen banner.
     */
    String url = "http://author-site.example";
    /**
     * Must equal the number of numbered cases in the switch below, since nextInt returns 0 up to
     * NUM_BANNERS minus 1.
     */
    final int NUM_BANNERS = 7;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zennefen_banner, container, false);

        iv_my_banner = view.findViewById(R.id.iv_my_banner);

        // A fresh Random is drawn on each view creation; for example, a draw of 4 selects case 4's
        // image and link.
        int banner = new Random().nextInt(NUM_BANNERS);
        int banner_src = 0;
        switch (banner){
            case 0:
                banner_src = R.drawable.google_stars_banner;
                url = "https://links.example/banner-0";
                break;
            case 1:
                banner_src = R.drawable.about_me_banner;
                url = "https://links.example/banner-1";
                break;
            case 2:
                banner_src = R.drawable.krispin_runner_banner;
                url = "https://links.example/banner-2";
                break;
            case 3:
                banner_src = R.drawable.easy_tasks_banner;
                url = "https://links.example/banner-3";
                break;
            case 4:
                banner_src = R.drawable.twitter_banner;
                url = "https://links.example/banner-4";
                break;
            case 5:
                banner_src = R.drawable.battery_monitor_banner;
                url = "https://links.example/banner-5";
                break;
            case 6:
                banner_src = R.drawable.spamon_banner;
                url = "https://links.example/banner-6";
                break;
            default:
                banner_src = R.drawable.about_me_banner;
                url = "https://links.example/banner-1";
                break;
        }

        // Loads the local drawable with Picasso, skipping both memory and network caches, and
        // falls back to the about-me image if loading fails.
        Picasso.with(getActivity())
                .load(banner_src)
                .error(R.drawable.about_me_banner)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(iv_my_banner);

        // Captura la pulsacion sobre la imagen
        iv_my_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Construye la url
                Uri uriUrl = Uri.parse(url);
                // Crea el Intent
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                // Lanza el navegador
                startActivity(launchBrowser);
            }
        });

        return view;
    }
}
