/*
 * Lists other apps in a ListView and opens the one the user picks. The list comes from
 * ZennefenAppsList.getAppList, is kept in lApps and is handed to AppsAdapter, so list positions
 * and lApps indexes match. Tapping a store entry opens the installed app if it is present,
 * otherwise its store page. Any other entry type opens as a web link.
 */
package com.zennefen.duelystdeckmaker.about;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.sergioctsdk.ZennefenInterface;
import com.zennefen.sergioctsdk.about.AppType;
import com.zennefen.sergioctsdk.about.MyApp;
import com.zennefen.sergioctsdk.about.ZennefenAppsList;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_apps)
public class AppsFragment extends Fragment {

    /**
     * Filled in loadListView. The click listener indexes into it, so it must be the same list that
     * was passed to the adapter.
     */
    List<MyApp> lApps;

    AppsAdapter appsAdapter;

    @ViewById
    ListView lv_apps;

    Context context;

    @AfterViews
    public void afterViews() {
        this.context = getActivity();

        loadApps();
        loadListView();
        loadListeners();
    }

    private void loadApps() {
    }




    private void loadListView() {
        lApps = ZennefenAppsList.getAppList(context);

        appsAdapter = new AppsAdapter(context, getActivity(), lApps);

        lv_apps.setAdapter(appsAdapter);

    }

    private void loadListeners() {
        lv_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes straight from the ListView, which shows lApps in order
                // through the adapter.
                MyApp app = lApps.get(position);
                // Null entries in the list are ignored on tap.
                if (app != null) {
                    if (app.getAppType() == AppType.GOOGLE_PLAY) {
                        // For store entries, getUrl serves as the app identifier for the installed
                        // check, the launch call and the store call.
                        if (ZennefenInterface.isAppInstalled(context,app.getUrl())){
                            ZennefenInterface.openAppInstalled(context,app.getUrl());
                        }else {
                            ZennefenInterface.openGooglePlayApp(context, app.getUrl());
                        }
                    } else {
                        ZennefenInterface.openWeb(context, app.getUrl());
                    }
                }
            }
        });

    }


}
