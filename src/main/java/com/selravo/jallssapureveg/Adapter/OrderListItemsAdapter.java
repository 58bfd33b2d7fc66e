/*
 * Binds a list of order records to rows of a ListView, showing each order's number, grand total
 * rounded to two places, creation date and a colour-coded status. Rows are recycled through a
 * ViewHolder stored in the view's tag, so every getView call rewrites all the text and the status
 * background. Tapping the number, total or status opens OrderDetailActivity, and tapping the
 * repeat view opens CartSummaryActivity. Both screens receive the whole list plus the tapped
 * position, so the receiving screen picks its order by index.
 */
package com.selravo.jallssapureveg.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravo.jallssapureveg.Activity.CartSummaryActivity;
import com.selravo.jallssapureveg.Activity.OrderDetailActivity;
import com.selravo.jallssapureveg.Activity.OrderHistroryActivity;
import com.selravo.jallssapureveg.Model.orderlist.Datum;
import com.selravo.jallssapureveg.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListItemsAdapter extends BaseAdapter {

    private Activity context;
    /**
     * The list passed to the constructor replaces this empty default, so the adapter reads the
     * caller's list directly. That list must be Serializable at runtime (an ArrayList is) for the
     * cast in the click handlers to succeed.
     */
    private List<Datum> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * The creation date of the row being drawn; empty when it fails to parse.
     */
    private String date;

    /**
     * Takes the order-history screen specifically and keeps it as the Activity used to start the
     * detail and cart screens.
     */
    public OrderListItemsAdapter(OrderHistroryActivity context, List<Datum> data) {
        this.context = context;
        this.objects = data;
        this.layoutInflater = LayoutInflater.from(context);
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
        // The row position doubles as the id, so an order's id changes if its place in the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a row is inflated and its TextViews
        // are cached in a new holder; otherwise the holder cached in the tag is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.order_list_items, null, true);
            holder = new ViewHolder();
            holder.orderNumber = view.findViewById(R.id.order_number);
            holder.total = view.findViewById(R.id.total);
            holder.date = view.findViewById(R.id.date);
            holder.tv_repeatmain = view.findViewById(R.id.tv_repeatmain);
            holder.status = view.findViewById(R.id.status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A fresh formatter is built for every row. The parse result is thrown away, so on success
        // the raw trimmed string is shown, not a reformatted date.
        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        // Only keep the creation date when it matches the expected format
        try {
            inFormat.parse(objects.get(position).getCreatedAt().trim());
            date = objects.get(position).getCreatedAt().trim();
        } catch (ParseException e) {
            e.printStackTrace();
            date = "";
        }
        holder.orderNumber.setText("# " + objects.get(position).getIncrementId());
        // The grand total goes through round, so 12.345 is shown as "$ 12.35".
        holder.total.setText("$ " + round(objects.get(position).getGrandTotal().toString(),2));
        holder.date.setText(date.toUpperCase());
        holder.status.setText(Html.fromHtml(objects.get(position).getStatus().toUpperCase()));
        // The status match ignores case; any other status shows no background.
        if (objects.get(position).getStatus().equalsIgnoreCase("Processing")) {
            holder.status.setBackgroundResource(R.color.orange_status_color);
        } else if (objects.get(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.status.setBackgroundResource(R.color.yellow_status_color);
        } else if (objects.get(position).getStatus().equalsIgnoreCase("Complete")) {
            holder.status.setBackgroundResource(R.color.green_status_color);
        } else if (objects.get(position).getStatus().equalsIgnoreCase("Canceled")) {
            holder.status.setBackgroundResource(R.color.red_status_color);
        } else {
            // Resource 0 clears a colour left behind by a recycled row that had a known status.
            holder.status.setBackgroundResource(0);
        }

        // Each listener captures this row's position and is set again on every bind, so a recycled
        // row opens the order it now shows.
        holder.orderNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("LIST", (Serializable) objects);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("LIST", (Serializable) objects);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        holder.total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("LIST", (Serializable) objects);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        holder.tv_repeatmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same list and index as the detail screen plus flag1 set to "1", but
                // opens the cart summary instead.
                Intent intent = new Intent(context, CartSummaryActivity.class);
                intent.putExtra("LIST", (Serializable) objects);
                intent.putExtra("position", position);
                intent.putExtra("flag1", "1");
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Rounds a numeric string half-up to decimalPlace places by going through Float and
     * BigDecimal. "12.345" becomes 12.35 and is returned as "12.35". The result is printed as a
     * float, so trailing zeros drop: "10.5" gives "10.5" and "10" gives "10.0". Non-numeric input
     * throws NumberFormatException.
     */
    public static String round(String d, int decimalPlace) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(Float.parseFloat(d)));
        bigDecimal = bigDecimal.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(bigDecimal.floatValue());
    }

    /**
     * Caches the five row TextViews so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        private TextView orderNumber;
        private TextView total;
        private TextView date;
        private TextView status;
        private TextView tv_repeatmain;
    }
}
