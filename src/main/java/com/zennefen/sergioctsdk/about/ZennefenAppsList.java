package com.zennefen.sergioctsdk.about;

import android.content.Context;

import com.zennefen.sergioctsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's apps, as the house banners (FragmentZennefenAd) name them. Each opens the same link
 * as its banner, in a browser, and shows its banner as its image. The about-me and twitter banners
 * are not apps and are left out.
 */
public class ZennefenAppsList {

    public static List<MyApp> getAppList(Context context) {
        List<MyApp> lApps = new ArrayList<>();

        lApps.add(new MyApp("Google Stars", R.drawable.google_stars_banner, "https://links.example/banner-0", AppType.WEB));
        lApps.add(new MyApp("Krispin Runner", R.drawable.krispin_runner_banner, "https://links.example/banner-2", AppType.WEB));
        lApps.add(new MyApp("Easy Tasks", R.drawable.easy_tasks_banner, "https://links.example/banner-3", AppType.WEB));
        lApps.add(new MyApp("Battery Monitor", R.drawable.battery_monitor_banner, "https://links.example/banner-5", AppType.WEB));
        lApps.add(new MyApp("Spamon", R.drawable.spamon_banner, "https://links.example/banner-6", AppType.WEB));

        return lApps;
    }

}
