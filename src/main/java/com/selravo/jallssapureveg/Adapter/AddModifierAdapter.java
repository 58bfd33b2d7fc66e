/*
 * Adapter for a product's custom option groups. Each row shows the group title, a star when the
 * group is required, and a summary of the picks held in AppConstants.picked_Modifier, which is
 * keyed by the row position as a string. Tapping a row's header asks the hosting
 * ProductDesActivity to open its options dialog and saves the group's id, title and type to shared
 * preferences. The context must be a ProductDesActivity, because the click handler casts it.
 */
package com.selravo.jallssapureveg.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.jallssapureveg.Activity.ProductDesActivity;
import com.selravo.jallssapureveg.Constants.AppConstants;
import com.selravo.jallssapureveg.Model.Has_custom_options;
import com.selravo.jallssapureveg.Model.OptionsList;
import com.selravo.jallssapureveg.Model.ProductsModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class AddModifierAdapter extends BaseAdapter {

    private Context context;
    private AlertDialog.Builder alertBuillder;
    private AlertDialog alertDialog;
    private String productId;
    private LayoutInflater inflater;
    private ArrayList<Has_custom_options> listnew;
    private ArrayList<ProductsModel> list;
    private ArrayList<OptionsList> listoption;
    private ListView list_option;
    private TextView tv_optionName;

    private TextView tv_optionPrize;

    AlertDialog.Builder builder;

    /**
     * The caller's list is kept by reference, so rows always reflect its current contents.
     */
    public AddModifierAdapter(Context context, ArrayList<Has_custom_options> listnew, String productId) {
        this.context = context;
        this.productId = productId;
        this.listnew = listnew;
        inflater = LayoutInflater.from(context);


    }

    @Override
    public int getCount() {
        return listnew.size();
    }

    @Override
    public Object getItem(int position) {
        return listnew.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh holder is made on each call, but it is replaced by the stored tag when a
        // recycled view arrives.
        ViewHolder holder = new ViewHolder();

        if (view == null) {
            view = inflater.inflate(R.layout.modifire_layout, null, true);
            holder.tv_foodmodifier_select = (TextView) view.findViewById(R.id.tv_foodmodifier_select);
            holder.tv_foodmodifier = (TextView) view.findViewById(R.id.tv_foodmodifier);
            holder.lv_addmodifier = (LinearLayout) view.findViewById(R.id.lv_header);
            holder.tv_star=(TextView)view.findViewById(R.id.tv_star);
            holder.tv_foodmodifier_select=(TextView)view.findViewById(R.id.tv_foodmodifier_select);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        // Only the exact string "1" marks a group as required and shows the star.
        if(listnew.get(position).getRequired().equals("1")){
            holder.tv_star.setVisibility(View.VISIBLE);

        }else {
            holder.tv_star.setVisibility(View.GONE);

        }

        holder.tv_foodmodifier.setText(listnew.get(position).getTitle());
        try {
            Log.d("@TOTALDATA", "at position " + position + " " + AppConstants.picked_Modifier.toString());
            // The stored selection is comma-joined text, so splitting counts the picks. For
            // example, "Cheese,Olives" splits into 2 parts and shows "2 Items Selected", while a
            // single pick is shown as is.
            if (AppConstants.picked_Modifier.containsKey("" + position)) {

                String arr[] = AppConstants.picked_Modifier.get("" + position).toString().split(",");

                if (arr.length > 1)
                    holder.tv_foodmodifier_select.setText("" + arr.length + " Items Selected");
                else
                    holder.tv_foodmodifier_select.setText(AppConstants.picked_Modifier.get("" + position));
            } else {
                holder.tv_foodmodifier_select.setText("Add modifiers");
            }
        } catch (Exception e) {
            holder.tv_foodmodifier_select.setText("Select Options");
        }


        // The listener is set again on every bind so that a recycled view captures the current
        // position.
        holder.lv_addmodifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ProductDesActivity) context).DialogOptions(listnew.get(position).getOptionsList(), position);
                // Saves "customId,title" under the key cudtomname, in a preference file of the
                // same name.
                SharedPrefsUtils.setSharedPrefString(context, "cudtomname", "cudtomname", listnew.get(position).getCustomId() + "," + listnew.get(position).getTitle());
                SharedPrefsUtils.setSharedPrefString(context, "custom_type", "custom_type", listnew.get(position).getType());

            }
        });

        return view;
    }

    private class ViewHolder {
        private TextView tv_foodmodifier, tv_foodmodifier_select,tv_star;
        private LinearLayout lv_addmodifier;

        private ListView list;
    }

    private void setImage(ImageView imageView, String url) {
        // Shows no_image while loading and again if the load fails.
        Picasso.with(context).load(url).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(imageView);
    }
}
