/*
 * Turns a list of navigation items into drawer rows, each showing the item's title text and icon
 * resource.
 */
package com.milenor.redscore;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milenor.redscore.model.NavModel;

import java.util.List;

public class DrawerListAdapter extends BaseAdapter {

    List<NavModel> navModelList;
    private LayoutInflater inflater = null;
    Activity activity;

    public DrawerListAdapter(Activity activity, List<NavModel> navModelList) {

        this.activity = activity;
        this.navModelList = navModelList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return navModelList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position boxed as an Integer, not the NavModel at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public class Holder
    {
        TextView tv_title;
        ImageView im_icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates and fills a new row. convertView is not reused, and the Holder only
        // groups the view lookups for this call.
        Holder holder=new Holder();
        View rowView = inflater.inflate(R.layout.navigation_view, null);

        holder.tv_title=rowView.findViewById(R.id.tv_title);
        holder.im_icon=rowView.findViewById(R.id.im_icon);

        holder.tv_title.setText(navModelList.get(position).getTitle());
        holder.im_icon.setImageResource(navModelList.get(position).getDrawable());

        return rowView;
    }
}
