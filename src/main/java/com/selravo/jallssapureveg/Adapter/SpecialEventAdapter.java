/*
 * Lists special items with their name, their regular price struck through and their final price,
 * both prices without tax. The adapter extends ArrayAdapter but counts rows from its own
 * SpecialItemModel list and builds each row in getView. Recycled rows are reused through a
 * ViewHolder kept in the view's tag. Prices are parsed from strings and shown with two decimals.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.Model.SpecialItemModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;
import java.util.Date;


public class SpecialEventAdapter extends ArrayAdapter<String> {

    private Date oneWayTripDate;
    private Context context;
    private CardView cardView;
    private ArrayList<SpecialItemModel> list;
    private LayoutInflater inflater;

    public SpecialEventAdapter(Context context, ArrayList<SpecialItemModel> list) {

        // The layout passed to the super constructor is the same one getView inflates itself.
        super(context, R.layout.adapteer_special_events);
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.adapteer_special_events, null, true);
            holder.tvName = view.findViewById(R.id.tv_spcl_name);
            holder.actualPrice = view.findViewById(R.id.actual_price);
            holder.discountPrice = view.findViewById(R.id.disc_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (!StringUtils.isNullOrEmpty(list.get(position).getDescription())) {
        }
        if (!StringUtils.isNullOrEmpty(list.get(position).getImage_url())) {
        }
        // A null or empty name still writes "", so a recycled row never shows a previous item's
        // name.
        if (!StringUtils.isNullOrEmpty(list.get(position).getName())) {
            holder.tvName.setText(Html.fromHtml(list.get(position).getName()));
        } else {
            holder.tvName.setText("");
        }
        // Both prices must be numeric strings, or Float.parseFloat throws NumberFormatException.
        // For example, "12.5" is shown as "$ 12.50".
        holder.actualPrice.setText("$ " + Html.fromHtml(String.format("%.2f", Float.parseFloat(list.get(position).getRegular_price_without_tax()))));
        holder.discountPrice.setText("$ " + Html.fromHtml(String.format("%.2f", Float.parseFloat(list.get(position).getFinal_price_without_tax()))));
        // OR-ing keeps the existing paint flags and adds strike-through; it is applied again on
        // every bind.
        holder.actualPrice.setPaintFlags(holder.actualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return view;
    }

    @Override
    public int getCount() {
        // The row count comes from list, not from ArrayAdapter's own item store.
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private void setImage(ImageView imageView, final String path) {
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView discountPrice;
        private TextView actualPrice;

    }
}
