/*
 * Renders ResolveInfo share targets as icon-and-label rows for any AdapterView, used both by the
 * alert list in showShareDialog and by each grid page of SharePagerAdapter. getView inflates
 * layoutResId only when no recycled view is given, caches the icon and title views in a ViewHolder
 * tag, then fills them from the target at that position. Callers may set labels and textColor
 * after construction to override the label and the text colour.
 */
package app.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ids.LayoutRes;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    public List<ResolveInfo> resolveInfos;
    public Context context;
    public LayoutInflater inflater;
    public int layoutResId = LayoutRes.item_icon_label;
    /**
     * When set, this must hold one label per resolveInfos entry in the same order, since getView
     * indexes both lists by the same position.
     */
    public List<CharSequence> labels;
    public Integer textColor;

    public ShareAdapter(Context context, List<ResolveInfo> list) {
        this.resolveInfos = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ShareAdapter(Context context, List<ResolveInfo> list, int layoutResId) {
        this.resolveInfos = list;
        this.context = context;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows nothing, but getItem and getView expect a non-null list.
        return resolveInfos == null ? 0 : resolveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return resolveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            // The inflated layout must contain an ImageView with android.R.id.icon and a TextView
            // with android.R.id.title.
            holder.icon = (ImageView) contentView.findViewById(android.R.id.icon);
            holder.title = (TextView) contentView.findViewById(android.R.id.title);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // A null textColor leaves the title's current colour, including one set earlier on a
        // recycled view.
        if (textColor != null) {
            holder.title.setTextColor(textColor);
        }
        ResolveInfo resolveInfo = resolveInfos.get(position);
        PackageManager packageManager = context.getPackageManager();
        CharSequence title = labels != null ? labels.get(position) :
                resolveInfo.loadLabel(packageManager);
        com.bumptech.glide.Glide.with(holder.icon).load(resolveInfo).into(holder.icon);
        holder.title.setText(title);
        return contentView;
    }
}
