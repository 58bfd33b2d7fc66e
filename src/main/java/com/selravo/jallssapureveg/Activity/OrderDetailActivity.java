/*
 * Shows the detail of one past order chosen from a list handed over in the intent. onCreate reads
 * the list and position, sets up the toolbar and then initView fills every view from that one
 * order: money, reward points, date, address, items and status. The repeat button sends the same
 * list and position on to CartSummaryActivity with "flag1" set to "1".
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.jallssapureveg.Adapter.OrderDetailListitemsAdapter;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.Model.orderlist.Address;
import com.selravo.jallssapureveg.Model.orderlist.Datum;
import com.selravo.jallssapureveg.Model.orderlist.MainModelData;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.NonScrollListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailActivity extends AppCompatActivity {

    private ImageView iv_status;
    private TextView subtotalInclTax, point_amount_discount, earn_point_amount, shippingAddress, createdAt, paymentMethod, entityId,
            status, subtotal,tv_discountpoint_detail,tv_earnpoints_detail, taxAmount,shiping_amount,deliveryType,tv_repeatmain;
    private ArrayList<Address> address;
    private MainModelData mainModelData;
    private List<Datum> listdata;
    private Toolbar mToolbar;
    private LinearLayout orderStatusly, orderDetailsly,orderstatusly,lv_deliverydetails,laysubtotal,
    lv_discount,layvat,lay1,lay2;
    private String date;
    private Datum listmodeldata;
    private View viewdiscount;
    private int position;
    private NonScrollListView noscrolllist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Position defaults to 0; "LIST" must be present and hold that index, or the get in
        // initView throws.
        position = getIntent().getIntExtra("position", 0);
        listdata = (List<Datum>) getIntent().getSerializableExtra("LIST");
        setUpToolbar();
        initView();
    }

    private void initView() {
        deliveryType=(TextView) findViewById(R.id.deliveryType);
        lv_deliverydetails=(LinearLayout)findViewById(R.id.lv_deliverydetails);
        tv_earnpoints_detail=(TextView) findViewById(R.id.tv_earnpoints_detail);
        tv_discountpoint_detail=(TextView) findViewById(R.id.tv_discountpoint_detail);
        tv_repeatmain=(TextView) findViewById(R.id.tv_repeatmain);
        point_amount_discount=(TextView) findViewById(R.id.point_amount_discount);
        earn_point_amount=(TextView) findViewById(R.id.earn_point_amount);
        viewdiscount=findViewById(R.id.view_point);
        lv_discount=(LinearLayout)findViewById(R.id.li_discountRewardPoints);
        status = (TextView) findViewById(R.id.status);
        iv_status=(ImageView)findViewById(R.id.iv_status) ;
        entityId = (TextView) findViewById(R.id.entity_id);
        paymentMethod = (TextView) findViewById(R.id.payment_method);
        createdAt = (TextView) findViewById(R.id.created_at);

        shippingAddress = (TextView) findViewById(R.id.shipping_address);
        noscrolllist = (NonScrollListView) findViewById(R.id.noscrolllist);
        noscrolllist.setFocusable(false);
        subtotal = (TextView) findViewById(R.id.subtotal);
        taxAmount = (TextView) findViewById(R.id.tax_amount);

        subtotalInclTax = (TextView) findViewById(R.id.subtotal_incl_tax);
        shiping_amount=(TextView)findViewById(R.id.shiping_amount) ;
        // All fields below read from this one order.
        listmodeldata = listdata.get(position);
        status.setText(listmodeldata.getStatus());
        entityId.setText(listmodeldata.getIncrementId());

        tv_repeatmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, CartSummaryActivity.class);
                // The whole list and the position are passed on instead of the single order, so
                // the next screen picks the same entry.
                intent.putExtra("LIST", (Serializable) listdata);
                intent.putExtra("position", position);
                intent.putExtra("flag1", "1");
                startActivity(intent);
            }
        });
        // The reward discount comes as text and is parsed, so a non-numeric value throws
        // NumberFormatException here.
        point_amount_discount.setText("$ "+String.format("%.2f",Double.parseDouble(listmodeldata.getRewardpoints_discount())));
        // A spent value of exactly "0" hides the redeemed-points row and its divider.
        if (listmodeldata.getRewardpoints_spent().equalsIgnoreCase("0")) {
            viewdiscount.setVisibility(View.GONE);
            lv_discount.setVisibility(View.GONE);
        } else {
            viewdiscount.setVisibility(View.VISIBLE);
            lv_discount.setVisibility(View.VISIBLE);


        }
        tv_earnpoints_detail.setText(getString(R.string.earned) +" " + getString(R.string.credits));
        tv_discountpoint_detail.setText(getString(R.string.redeemed) + getString(R.string.credits));

         earn_point_amount.setText("$ "+String.valueOf(listmodeldata.getRewardpoints_earn()));

        if (!StringUtils.isNullOrEmpty(listmodeldata.getPaymentMethod().toString())) {
            paymentMethod.setText(listmodeldata.getPaymentMethod());
        } else {
            paymentMethod.setText(listmodeldata.getPaymentMethod());
        }

        if (!StringUtils.isNullOrEmpty(listmodeldata.getShippingDescription().toString())) {
            deliveryType.setText(listmodeldata.getShippingDescription().toString());
        } else {
            deliveryType.setText(listmodeldata.getShippingDescription().toString());
        }
        // Pickup orders hide the delivery block; an empty description still shows it.
        if (!StringUtils.isNullOrEmpty(listmodeldata.getShippingDescription().toString())) {
            if (listmodeldata.getShippingDescription().toString().equalsIgnoreCase("pickup")) {
                lv_deliverydetails.setVisibility(View.GONE);
            }else {
                lv_deliverydetails.setVisibility(View.VISIBLE);
            }
        } else {
           lv_deliverydetails.setVisibility(View.VISIBLE);
        }
        // The created time must match this pattern; if parsing fails, date keeps its earlier
        // value, which is null the first time.
        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date sdate = inFormat.parse(listmodeldata.getCreatedAt().trim());
            // The output is the full month name, day, year, then 24-hour time followed by the
            // AM/PM marker.
            DateFormat outFormat = new SimpleDateFormat("MMMM dd yyyy,HH:mm:ss a");
            date = outFormat.format(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        createdAt.setText(date);
        // Uses only the first address and throws if the order has none.
        shippingAddress.setText(listmodeldata.getAddresses().get(0).getStreet() + " " + listmodeldata.getAddresses().get(0).getCity() + " " + listmodeldata.getAddresses().get(0).getPostcode());
        // Each amount goes through round, so it shows without trailing zeros, as in "$ 10.0".
        subtotal.setText("$ "+round(listmodeldata.getSubtotal(),2));
        taxAmount.setText("$ "+round(listmodeldata.getTaxAmount(),2));
        subtotalInclTax.setText("$ "+round(listmodeldata.getGrandTotal(), 2));
        shiping_amount.setText("$ "+round(listmodeldata.getShippingAmount(),2));
        // With no items the list gets no adapter and stays empty.
        if (listmodeldata.getOrderItems().size() > 0) {
            OrderDetailListitemsAdapter adapter = new OrderDetailListitemsAdapter(OrderDetailActivity.this, listmodeldata.getOrderItems());
            noscrolllist.setAdapter(adapter);
        }
        // Pending keeps the default text colour and only changes the icon; other statuses keep
        // both defaults.
        status.setText(listmodeldata.getStatus().toUpperCase());
        if (listmodeldata.getStatus().equalsIgnoreCase("Processing")) {
            status.setTextColor(Color.parseColor("#FFA500"));
            iv_status.setImageResource(R.drawable.progress);
        } else if (listmodeldata.getStatus().equalsIgnoreCase("Pending")) {
            iv_status.setImageResource(R.drawable.pending);
        } else if (listmodeldata.getStatus().equalsIgnoreCase("Complete")) {
            status.setTextColor(Color.parseColor("#008000"));
            iv_status.setImageResource(R.drawable.complete);
        } else if (listmodeldata.getStatus().equalsIgnoreCase("Canceled")) {
            status.setTextColor(Color.parseColor("#FF0000"));
            iv_status.setImageResource(R.drawable.cancel);
        }
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_historydetails);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Order Details");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isConsumed = true;
                break;
        }
        // The toolbar's up arrow closes the screen; other items go to the default handling.
        return isConsumed || super.onOptionsItemSelected(item);
    }
    /**
     * Parses the text as a float, rounds half-up to the given places and returns the float as a
     * string; "12.345" becomes 12.35 and "10" becomes "10.0" because float output drops trailing
     * zeros.
     */
    public static String round(String d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(Float.parseFloat(d)));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(bd.floatValue());
    }


}
