/*
 * Lists the options of a modifier group, with each row showing the option's title and its price to
 * two decimals. Rows whose option id is a key in the static AppConstants.Modifier_handler map are
 * shaded grey. That map is filled outside this adapter, so it decides the highlighting each time a
 * row is drawn. The constructor also writes to the shared AppConstants.mod_price_total map.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.jallssapureveg.Constants.AppConstants;
import com.selravo.jallssapureveg.Model.OptionsList;
import com.selravo.jallssapureveg.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class OptionListAdd_Adapter extends BaseAdapter{
    Context context;

    private ArrayList<OptionsList> list;
    private ArrayList<String> ModifireListonly;
    LayoutInflater inflater;


    public OptionListAdd_Adapter(Context context, ArrayList<OptionsList> optionsLists) {
        this.context=context;
        this.list=optionsLists;
        inflater = LayoutInflater.from(context);
        // When the shared price map is empty, one "blank" entry is put into it, so after
        // construction the map holds at least one entry.
        if(AppConstants.mod_price_total.size()==0){

            AppConstants.mod_price_total.put("blank","0.001");
        }



    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get( position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (view == null)
        {
            view = inflater.inflate(R.layout.list_items_dialog, null,true);
            holder.linear_layout_row=(LinearLayout) view.findViewById(R.id.linear_layout_row);
            holder.optionName = (TextView) view.findViewById(R.id.tv_optionName);
            holder.optionPrize = (TextView) view.findViewById(R.id.tv_optionrates);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }


        //for setting the color of the modifiers if already selected

        if(AppConstants.Modifier_handler.containsKey(""+list.get(position).getOptionId())){

            holder.linear_layout_row.setBackgroundColor(Color.parseColor("#d3d3d3"));
        }
        else{

            holder.linear_layout_row.setBackgroundColor(Color.WHITE);

        }



        holder.optionName.setText((list.get(position).getTitle()));
        // The price arrives as a string: "3.5" is shown as "$ 3.50", and text that is not a number
        // throws here.
        String price = String.format("%.2f", Float.parseFloat(list.get(position).getPrice()));
        holder.optionPrize.setText("$ "+price);

        return view;
    }

    private class ViewHolder {
        private LinearLayout linear_layout_row;
        private TextView optionName ;
        private TextView optionPrize;
    }


    private void setImage(ImageView imageView, String imgUrl) {

        Picasso.with(context).load(imgUrl).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(imageView);
    }
}
