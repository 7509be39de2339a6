/*
 * Tests the About screen. After launch it checks the tab titles, clicks each of four link views
 * and checks the view intent each one starts. It then turns to the second page and checks the apps
 * list's count, the third row's name and the link that row opens, and finally goes back to the
 * main screen.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.about.AboutActivity_;

import org.junit.Test;

/** The About screen's links, and the Apps tab listing the maker's apps. */
public class AboutTest extends AppHarness {

    /**
     * Takes the next started intent from the harness and checks that it is a view action on the
     * given address.
     */
    private static void opens(String url) {
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void linksOpenAndAppsTabListsTheMakersApps() {
        AboutActivity_ about = launch(AboutActivity_.class);
        idleFor(100);
        String shown = screenText(about);
        assertTrue(shown, shown.contains("About\nApps"));

        about.findViewById(R.id.tv_web).performClick();
        opens("http://links.example/web");
        about.findViewById(R.id.tv_twitter).performClick();
        opens("https://links.example/twitter");
        about.findViewById(R.id.tv_linkedin).performClick();
        opens("https://links.example/linkedin");
        about.findViewById(R.id.tv_google_plus).performClick();
        opens("https://links.example/googleplus");

        ((ViewPager) about.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idleFor(100);
        ListView apps = (ListView) about.findViewById(R.id.lv_apps);
        assertEquals(5, apps.getAdapter().getCount());
        TextView name = (TextView) apps.getAdapter().getView(2, null, apps).findViewById(R.id.tv_app_name);
        assertEquals("Easy Tasks", name.getText().toString());
        // Link numbers follow the full banner order, in which the about-me and twitter banners
        // hold 1 and 4, so list position 2 opens link 3.
        apps.performItemClick(null, 2, 0);
        opens("https://links.example/banner-3");

        about.onBackPressed();
        follow(MainActivity_.class);
    }
}
