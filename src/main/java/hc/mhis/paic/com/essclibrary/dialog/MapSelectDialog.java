/*
 * Lists map app names in a dialog. When one is tapped, it sends a geo query for the address to
 * that app's package. The names and address travel in fragment arguments, so a dialog the
 * framework recreates sees the same values. Each name must be a key of MapUtil.MAP_APPS, as the
 * names mapAppList returns are.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hc.mhis.paic.com.essclibrary.utils.MapUtil;

import java.util.ArrayList;

/**
 * 选择已安装的地图应用，打开并搜索地址
 */
public class MapSelectDialog extends DialogFragment {

    /** For the framework, which recreates the dialog from its arguments. */
    public MapSelectDialog() {
    }

    public MapSelectDialog(ArrayList<String> mapApps, String address) {
        Bundle args = new Bundle();
        args.putStringArrayList("mapApps", mapApps);
        args.putString("address", address);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> mapApps = getArguments().getStringArrayList("mapApps");
        String address = getArguments().getString("address");
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择地图")
                .setItems(mapApps.toArray(new String[0]), (d, which) -> {
                    // The address is URI-encoded so spaces and symbols survive inside the q
                    // parameter of the geo URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
                    // setPackage limits the intent to the chosen app. The tapped position indexes
                    // the same list that was shown.
                    intent.setPackage(MapUtil.MAP_APPS.get(mapApps.get(which)));
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
