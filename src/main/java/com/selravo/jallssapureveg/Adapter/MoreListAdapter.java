/*
 * Shows a plain list of menu labels, one TextView row per string, using its own list instead of
 * the ArrayAdapter's internal one.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selravo.jallssapureveg.R;

import java.util.ArrayList;

public class MoreListAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> listMenu;
   private LayoutInflater inflater;

    public MoreListAdapter(Context context, ArrayList<String> our_menuList) {
        // No items are passed to the superclass, so its own list stays empty. The getCount
        // override below reports listMenu's size, and that is what makes rows appear.
        super(context, R.layout.adapter_menu_list);
        this.context = context;
        this.listMenu =our_menuList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A newly inflated row caches its TextView in a holder stored as the view's tag. A
        // recycled row reuses that tag, and the holder created here is discarded.
        ViewHolder holder = new ViewHolder();
        if (view == null)
        {
            view = inflater.inflate(R.layout.adapter_menu_list, null, true);
            holder.tvMenuName= (TextView) view.findViewById(R.id.tv_menu_name);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvMenuName.setText(listMenu.get(position));

        return view;
    }

    @Override
    public int getCount() {
        return this.listMenu.size();
    }

    private class ViewHolder
    {
        private TextView tvMenuName;
    }
}
