/*
 * Fills the rows of an order-detail list, one per OrderItem, with the name, a whole-number
 * quantity, a rounded price, one sub-row per additional option and any special instructions.
 * getView inflates a row only when none is recycled and keeps the row's views in a ViewHolder tag.
 * It then hands both to initializeViews, which sets every part of the row again so nothing from
 * the previous item remains.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.jallssapureveg.Model.orderlist.OrderItem;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailListitemsAdapter extends BaseAdapter {
    private List<OrderItem> objects = new ArrayList<>();
    private Context context;
    /**
     * The ViewHolder constructor and initializeViews both point this at the options container of
     * the row they are building, so it does not belong to any one row.
     */
    LinearLayout mLayout;
    private LayoutInflater layoutInflater;

    public OrderDetailListitemsAdapter(Context context, List<OrderItem> objects) {
        this.context = context;
        this.objects = objects;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View finalView=convertView;
        if(finalView == null){
            finalView = layoutInflater.inflate(R.layout.order_detail_listitems, null);
            finalView.setTag(new ViewHolder(finalView));
        }
        OrderItem object = (OrderItem) getItem(position);
        ViewHolder holder = (ViewHolder) finalView.getTag();
        initializeViews(object, holder);
        return finalView;
    }

    /**
     * Fills one row with the item's name, quantity, price, options and comments.
     */
    private void initializeViews(OrderItem object, ViewHolder holder) {

        holder.name.setText(object.getName());
        // The quantity text may carry decimals and spaces: " 2.0000" is trimmed, parsed to 2.0 and
        // rounded to 2.
        holder.qtyOrdered.setText(""+Math.round(Double.parseDouble(object.getQtyOrdered().trim())));

        holder.price.setText("$ "+round(object.getPrice(),2));

        // the options container belongs to the row being bound
        mLayout = holder.optionsLayout;
        // A recycled row still holds the previous item's option sub-rows, so they are cleared
        // before the new ones are added.
        mLayout.removeAllViews();

        if (object.getAdditionalOptions().size()>0){

            for (int i=0;i<object.getAdditionalOptions().size();i++){

                View mView = LayoutInflater.from(context).inflate(R.layout.order_detail_modname, null);
                TextView list_item_section_text = (TextView) mView.findViewById(R.id.modname);
                TextView list_item_value = (TextView) mView.findViewById(R.id.value);

                // An option labelled Size with value Large shows an underlined "Size :" followed
                // by "-> Large".
                String mod_name_title=object.getAdditionalOptions().get(i).getLabel()+" :";

                SpannableString content = new SpannableString(mod_name_title );
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                list_item_section_text.setText(content);

                list_item_value.setText("-> "+object.getAdditionalOptions().get(i).getValue());

                mLayout.addView(mView);

            }
        }

        // The instructions appear behind a green prefix when present. Otherwise the view is
        // hidden, so a recycled row shows none.
        if (!StringUtils.isNullOrEmpty(object.getmComments())) {

            holder.comments.setText(Html.fromHtml("<font color='#006400'>Special Instructions:</font>"+ " " + object.getmComments()));
            holder.comments.setVisibility(View.VISIBLE);

        }else{

            holder.comments.setVisibility(View.GONE);
        }
    }

    protected class ViewHolder {
        private TextView name, qtyOrdered ,price,comments;
        private LinearLayout optionsLayout;
        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            qtyOrdered = (TextView) view.findViewById(R.id.qty_ordered);
            price = (TextView) view.findViewById(R.id.price);
            // The container is also stored in the adapter's shared field, while optionsLayout
            // keeps this row's own reference.
            mLayout=(LinearLayout)view.findViewById(R.id.mLayout);
            optionsLayout = mLayout;
            comments = (TextView) view.findViewById(R.id.comments);

        }
    }

    /**
     * Rounds half-up through BigDecimal and returns the float's text, so trailing zeros drop:
     * "12.345" gives "12.35", while "4.5" gives "4.5", not "4.50".
     */
    public static String round(String d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(Float.parseFloat(d)));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(bd.floatValue());
    }
}
