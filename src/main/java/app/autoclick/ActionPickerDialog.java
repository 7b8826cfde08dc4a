/*
 * A floating list of the installed apps that have a launcher screen, for a point's "open app":
 * a tap on one hands it to the PickListener and closes the list.
 */
package app.autoclick;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ArrayAdapter;

import com.beyondsw.touchmaster.R;

import java.util.ArrayList;
import java.util.List;

import app.startup.AppListLoader;
import dialog.config.DialogCallback;
import dialog.config.DialogClickListener;
import dialog.config.DialogConfig;
import miveno.MiveNo;

public class ActionPickerDialog implements DialogClickListener {

    public interface PickListener {
        void onPick(ResolveInfo app);
    }

    public final PickListener listener;
    public final List<ResolveInfo> apps;
    public final MiveNo dialog;

    public ActionPickerDialog(Context context, PickListener listener) {
        this.listener = listener;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        apps = context.getPackageManager().queryIntentActivities(intent, 0);
        List<String> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            labels.add(String.valueOf(AppListLoader.Instance.instance.getAppLabel(context, app)));
        }
        DialogConfig.Builder builder = DialogConfig.newBuilder();
        builder.title = context.getString(R.string.autoclick_pick_app);
        builder.type = 2;
        builder.adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels);
        builder.itemListener = this;
        builder.negativeText = context.getString(R.string.cancel);
        dialog = new MiveNo(context, builder.build());
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onConfirm(DialogCallback callback, int position) {
        dialog.dismiss();
        listener.onPick(apps.get(position));
    }
}
