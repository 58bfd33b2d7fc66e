/*
 * Shows the locally stored cart, computes its totals and routes the user onward to checkout, login
 * or more shopping. onCreate wires the buttons, then either loads the cart from SQLite directly
 * or, when started with flag1 = 1, offers to rebuild it from a past order passed in the intent.
 * Get_Local_Cart is the single refresh path: it reads CART_MASTER, calls Get_modifiers per row,
 * and sums items, modifiers, tax and delivery into the on-screen totals and two shared
 * preferences. Get_modifiers returns its per-item sums through the total_modifier and modifier_tax
 * fields, so it must run right before those fields are read.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;
import com.selravo.jallssapureveg.Adapter.CartSummaryAdapter;
import com.selravo.jallssapureveg.Constants.AppConstants;
import com.selravo.jallssapureveg.Database.DBHELPER;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.Model.CartModel;
import com.selravo.jallssapureveg.Model.orderlist.Datum;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class CartSummaryActivity extends BaseActivity {
    /**
     * Rebuilt in place by Get_Local_Cart, which clears it first, so it must exist before the first
     * refresh; the adapter is recreated around it after each refresh.
     */
    public List<CartModel> cart_list;
    public CartSummaryAdapter adapter;
    public ListView cartlist;
    Button Delete_cart;
    AlertDialog.Builder builder;
    AlertDialog alert;
    CartModel mod;

    /**
     * Running sums filled by Get_Local_Cart; total_modifier holds only the latest item's modifier
     * sum as set by Get_modifiers, not a cart-wide total.
     */
    float cart_total = 0, total_tax = 0, total_modifier = 0;
    /**
     * total_modifier_cart and modifier_tax_total accumulate the per-item values of total_modifier
     * and modifier_tax across all cart rows, while modifier_tax itself is overwritten on each
     * Get_modifiers call.
     */
    private float total_modifier_cart = 0, modifier_tax = 0, modifier_tax_total = 0;
    /**
     * Tax rate in percent, taken from the past order being repeated and applied to every item and
     * modifier price it re-adds.
     */
    private float taxamt = 0;
    Button btn_addmore_items, Checkout, Update_cart;
    DBHELPER DBHELPER_OBJ;
    SQLiteDatabase DB;
    private int position;
    private List<Datum> listdata;
    private String tokenkey;
    private String sercetkey;
    TextView cart_total_view, cart_total_view1;
    TextView tax_view, tv_currency;
    private TextView tv_deliverycharges;
    /**
     * Delivery charge added to the grand total; forced to 0 for the "PU" shipping option.
     */
    float dlvCharge = 0;

    private AlertDialog.Builder builder_proceedoption;
    private AlertDialog alertproceedoption;
    private AlertDialog.Builder builderprinter;

    android.app.AlertDialog.Builder buildercall;
    private AlertDialog alertprinter;
    Dialog dialog;
    AlertDialog.Builder builderrepeat;
    AlertDialog alertrepeat;
    android.app.AlertDialog.Builder buildercallrepeat;
    private boolean flag;
    /**
     * Set from the "flag1" string extra; 1 selects the repeat-order flow, any other value or a
     * missing or unparsable extra leaves it 0 and the cart loads normally.
     */
    private int flag1;
    private RelativeLayout rel_delivery;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartsummaryactivity);
        cartlist = (ListView) findViewById(R.id.cart_list);
        Delete_cart = (Button) findViewById(R.id.delete_cart);
        btn_addmore_items = (Button) findViewById(R.id.btn_addmore_items);
        Checkout = (Button) findViewById(R.id.checkout);
        cart_total_view = (TextView) findViewById(R.id.cart_toatl);
        cart_total_view1 = (TextView) findViewById(R.id.cart_total);
        tv_currency = (TextView) findViewById(R.id.tv_currency);
        tv_currency.setText("$");
        tax_view = (TextView) findViewById(R.id.taxview);
        tv_deliverycharges = (TextView) findViewById(R.id.tv_deliverycharges);
        rel_delivery = (RelativeLayout) findViewById(R.id.rv_deliverycharges);

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DBHELPER_OBJ = new DBHELPER(this);
        // DB and DBHELPER_OBJ are reassigned by each query helper below, so these fields always
        // refer to the most recently opened helper.
        DB = DBHELPER_OBJ.getWritableDatabase();

        // parseInt throws on a null or non-numeric extra; the exception is swallowed, so flag1
        // keeps its default 0.
        try {
            flag1 = Integer.parseInt(getIntent().getStringExtra("flag1"));
        } catch (Exception e) {

        }
        // Each time the soft keyboard closes, the cart is re-read from the database and a new
        // adapter is set, so the list and totals match the stored rows after any typed edits.
        KeyboardVisibilityEvent.setEventListener(CartSummaryActivity.this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (!isOpen) {
                    Get_Local_Cart();
                    adapter = new CartSummaryAdapter(CartSummaryActivity.this, cart_list);
                    cartlist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        Delete_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_cart_dialog();
            }
        });

        // Clears the static modifier state held in AppConstants before returning to the menu, sets
        // PRODUCT_FLAG to "1" in preferences, and finishes this screen so it is rebuilt on the
        // next visit.
        btn_addmore_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.mod_price_total.clear();
                AppConstants.Modifier_handler.clear();
                CartSummaryActivity.this.overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
                Intent i = new Intent(CartSummaryActivity.this, MainActivity.class);
                SharedPrefsUtils.setSharedPrefString(CartSummaryActivity.this, "PRODUCT_FLAG", "PRODUCT_FLAG", "1");
                startActivity(i);
                finish();
            }
        });

        Checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity check runs first; an empty cart passes it, so the cart_total == 0
                // branch below is what catches a cart with no items.
                if (checkAllitems()) {
                    tokenkey = SharedPrefsUtils.getSharedPrefString(CartSummaryActivity.this, "SPFILENAME", "OAUTH_TOKEN", "");
                    sercetkey = SharedPrefsUtils.getSharedPrefString(CartSummaryActivity.this, "SPFILENAME", "OAUTH_TOKEN_SERCRET", "");
                    // cart_total covers only base item prices times quantity, excluding modifiers
                    // and tax.
                    if (cart_total == 0) {
                        buildercall = new android.app.AlertDialog.Builder(
                                CartSummaryActivity.this);
                        buildercall.setTitle("Alert");
                        buildercall.setMessage("Please add atleast one item in cart");
                        buildercall.setCancelable(false);
                        buildercall.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        buildercall.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        android.app.AlertDialog alert = buildercall.create();
                        alert.setIcon(R.drawable.alert);
                        alert.show();
                    } else {
                        // A stored OAuth token and secret send the user straight to checkout;
                        // otherwise a dialog offers login (with flag "1") or guest checkout, and
                        // both paths cancel the dialog after starting the next screen.
                        if (!StringUtils.isNullOrEmpty(tokenkey) && !StringUtils.isNullOrEmpty(sercetkey)) {
                            CartSummaryActivity.this.overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
                            Intent i = new Intent(CartSummaryActivity.this, CheckOutActivty.class);
                            startActivity(i);
                        } else {

                            View promptView = LayoutInflater.from(CartSummaryActivity.this).inflate(R.layout.proceed_option_dialog, null);
                            builder_proceedoption = new AlertDialog.Builder(CartSummaryActivity.this);
                            builder_proceedoption.setView(promptView);

                            ImageView iv_close_proceed = (ImageView) promptView.findViewById(R.id.resetClose);
                            TextView tv_register = (TextView) promptView.findViewById(R.id.tv_register);
                            TextView tv_guestchekout = (TextView)promptView.findViewById(R.id.tv_guestchekout);
                            TextView tv_bannertxt = (TextView) promptView.findViewById(R.id.tv_bannertxt);
                            tv_bannertxt.setText(Html.fromHtml(CartSummaryActivity.this.getResources().getString(R.string.register_with_us_txt)));
                            tv_register.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CartSummaryActivity.this.overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
                                    Intent i = new Intent(CartSummaryActivity.this, LogInActivity.class);
                                    i.putExtra("flag", "1");
                                    startActivity(i);
                                    alertproceedoption.cancel();
                                }
                            });


                            tv_guestchekout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CartSummaryActivity.this.overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
                                    Intent i = new Intent(CartSummaryActivity.this, CheckOutActivty.class);
                                    startActivity(i);
                                    alertproceedoption.cancel();
                                }
                            });
                            iv_close_proceed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertproceedoption.cancel();
                                }
                            });
                            alertproceedoption = builder_proceedoption.create();
                            alertproceedoption.setCanceledOnTouchOutside(false);
                            // Animation is set on the window attributes after create() and before
                            // show(), which is when the dialog window exists to carry it.
                            alertproceedoption.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertproceedoption.show();

                        }
                    }
                }
            }
        });

        setUpToolbar();

        // Created after the listeners are registered but before any refresh below, since
        // Get_Local_Cart calls clear() on it.
        cart_list = new ArrayList<>();


        // Repeat-order entry: the cart is not loaded here, only inside the dialog choices, so the
        // list stays empty until the user picks one or the keyboard closes.
        if (flag1 == 1) {

            // With no stored SP_ORDERTYPENOW value the user is asked to start a new order; OK
            // opens FirstActivity, while Cancel empties the cart and shows it empty.
            if (StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(this, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "").toString())) {

                builderrepeat = new AlertDialog.Builder(CartSummaryActivity.this);
                builderrepeat.setTitle("Alert");
                builderrepeat.setMessage("Create New Order ?");

                builderrepeat.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertrepeat.dismiss();
                        Intent intent = new Intent(CartSummaryActivity.this, FirstActivity.class);
                        startActivity(intent);

                    }
                });
                builderrepeat.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertrepeat.dismiss();
                        DBHELPER_OBJ.Delete_Cart();
                        Get_Local_Cart();
                        adapter = new CartSummaryAdapter(CartSummaryActivity.this, cart_list);
                        cartlist.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                });
                alertrepeat = builderrepeat.create();
                alertrepeat.setIcon(R.drawable.alert);
                alertrepeat.setCanceledOnTouchOutside(false);
                alertrepeat.show();
            } else {
                // With an order type already stored, a custom dialog offers to replace the cart
                // with the items of the selected past order.
                View promptView = LayoutInflater.from(this).inflate(R.layout.re_order_dialog_layout, null);
                builderprinter = new AlertDialog.Builder(this);
                builderprinter.setView(promptView);

                ImageView iv_close1 = (ImageView) promptView.findViewById(R.id.resetClose);
                TextView btn_freshOrder = (TextView) promptView.findViewById(R.id.tv_freshorder);

                // Rebuilds the cart from the selected past order, including its modifiers
                btn_freshOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The existing cart is emptied first, so a repeat order never merges with
                        // items already in it.
                        DBHELPER_OBJ.Delete_Cart();


                        // position indexes the serialized "LIST" extra; a missing position extra
                        // defaults to 0, the first order.
                        position = CartSummaryActivity.this.getIntent().getIntExtra("position", 0);
                        Intent i = getIntent();
                        listdata = (List<Datum>) i.getSerializableExtra("LIST");

                        // A null tax rate means 0% tax for every re-added item and modifier.
                        if (listdata.get(position).getTax_rate() == null) {
                            taxamt = 00;
                        } else {
                            taxamt = Float.parseFloat(listdata.get(position).getTax_rate());
                        }

                        for (int j = 0; j < listdata.get(position).getOrderItems().size(); j++) {

                            // Per-unit tax from the order's rate, e.g. price 10.00 at rate 8 gives
                            // 10.00 * 8 / 100 = 0.80, stored as "0.80"; quantity is applied later
                            // in Get_Local_Cart.
                            float tax = (Float.parseFloat(listdata.get(position).getOrderItems().get(j).getProduct_price()) * taxamt) / 100;


                            long rows = DBHELPER_OBJ.Add_To_Cart(listdata.get(position).getOrderItems().get(j).getProduct_id(),
                                    listdata.get(position).getOrderItems().get(j).getName(),
                                    String.format(Locale.US, "%.2f", Float.parseFloat(listdata.get(position).getOrderItems().get(j).getProduct_price())),
                                    listdata.get(position).getOrderItems().get(j).getQtyOrdered(),
                                    "",
                                    String.format(Locale.US, "%.2f", Float.parseFloat(tax + "")),
                                    listdata.get(position).getOrderItems().get(j).getmComments());
                            // Read right after the insert so that toppings and modifiers are
                            // linked to the newest cart row; this relies on that row holding the
                            // highest CART_ITEM_ID.
                            int MAXID = Get_max_cart_item_id();


                            // Toppings and modifiers are added only when Add_To_Cart returned
                            // something other than -1.
                            if (!String.valueOf(rows).equalsIgnoreCase("-1")) {

                                for (int k = 0; k < listdata.get(position).getOrderItems().get(j).getAdditionalOptions().size(); k++) {


                                    DBHELPER_OBJ.Add_toppings(listdata.get(position).getOrderItems().get(j).getAdditionalOptions().get(k).getLabel_id(),
                                            listdata.get(position).getOrderItems().get(j).getAdditionalOptions().get(k).getLabel(),
                                            listdata.get(position).getOrderItems().get(j).getProduct_id(),
                                            String.valueOf(MAXID));


                                    // The three comma-separated strings are read as parallel
                                    // lists, so the l-th price, id and name describe the same
                                    // modifier; they must split to equal lengths, or indexing
                                    // modId or modname past its end throws.
                                    String[] modprice = listdata.get(position).getOrderItems().get(j).getAdditionalOptions().get(k).getValue_price().split(",");
                                    String[] modId = listdata.get(position).getOrderItems().get(j).getAdditionalOptions().get(k).getValue_id().split(",");
                                    String[] modname = listdata.get(position).getOrderItems().get(j).getAdditionalOptions().get(k).getValue().split(",");


                                    for (int l = 0; l < modprice.length; l++) {

                                        // Same percentage rule as items, e.g. a 1.50 modifier at
                                        // rate 8 gives 0.12 tax per unit.
                                        float modtax = (Float.parseFloat(modprice[l]) * taxamt) / 100;

                                        Log.d("modtax", modtax + "");

                                        // A Label_autho of "1" is stored as modifier flag "1"; any
                                        // other value is stored as "0".
                                        if (listdata.get(position).getOrderItems().get(j).getAdditionalOptions().get(k).getLabel_autho().equals("1")) {
                                            DBHELPER_OBJ.Add_modifiers(listdata.get(position).getOrderItems().get(j).getProduct_id(),
                                                    modname[l],
                                                    modprice[l],
                                                    modId[l],
                                                    listdata.get(position).getOrderItems().get(j).getAdditionalOptions().get(k).getLabel_id(),
                                                    String.valueOf(MAXID),
                                                    "1",
                                                    String.format(Locale.US, "%.2f", modtax));
                                        } else {

                                            DBHELPER_OBJ.Add_modifiers(listdata.get(position).getOrderItems().get(j).getProduct_id(),
                                                    modname[l],
                                                    modprice[l],
                                                    modId[l],
                                                    listdata.get(position).getOrderItems().get(j).getAdditionalOptions().get(k).getLabel_id(),
                                                    String.valueOf(MAXID),
                                                    "0",
                                                    String.format(Locale.US, "%.2f", modtax));
                                        }
                                    }

                                }
                            }
                        }

                        // After all rows are inserted, the standard refresh recomputes totals from
                        // the database rather than from the order data.
                        Get_Local_Cart();
                        adapter = new CartSummaryAdapter(CartSummaryActivity.this, cart_list);
                        cartlist.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        TastyToast.makeText(CartSummaryActivity.this, "Repeat Order Add to Cart Successfully.", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        Vibrator vibe = (Vibrator) getSystemService(CartSummaryActivity.this.VIBRATOR_SERVICE);
                        vibe.vibrate(100);
                        // The dialog is closed only after the cart is rebuilt, the toast shown and
                        // the device vibrated for 100 ms.
                        alertprinter.cancel();
                    }
                });


                iv_close1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertprinter.cancel();
                    }
                });

                alertprinter = builderprinter.create();
                alertprinter.setCanceledOnTouchOutside(false);
                alertprinter.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                alertprinter.show();

            }
        } else {

            // Normal entry: show the stored cart immediately.
            Get_Local_Cart();
            adapter = new CartSummaryAdapter(CartSummaryActivity.this, cart_list);
            cartlist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the highest CART_ITEM_ID in CART_MASTER; it stays 0 if the query throws, and errors
     * are only logged. The loop reads every row, but the aggregate query yields one.
     */
    public int Get_max_cart_item_id() {

        int MAX_ID = 0;
        try {

            DBHELPER_OBJ = new DBHELPER(this);
            DB = DBHELPER_OBJ.getWritableDatabase();

            String query = "SELECT MAX(" + DBHELPER.CART_ITEM_ID + ") AS " + DBHELPER.CART_ITEM_ID + " FROM CART_MASTER";

            Cursor c = DB.rawQuery(query, null);

            if (c != null && c.moveToFirst()) {
                do {
                    MAX_ID = c.getInt(c.getColumnIndex(DBHELPER.CART_ITEM_ID));
                }
                while (c.moveToNext());


            }
            c.close();
            Log.d("MAX ID", "" + MAX_ID);

        } catch (Exception e) {
            Log.d("ERROR", "" + e.getMessage());

        }
        return MAX_ID;
    }

    /**
     * Walks the cart in display order and stops at the first item whose quantity is null, empty or
     * "0", toasting its name and returning false; an empty cart returns true.
     */
    private boolean checkAllitems() {
        boolean isValidated = true;
        mod = new CartModel();
        for (int i = 0; i < cart_list.size(); i++) {
            mod = cart_list.get(i);
            if (StringUtils.isNullOrEmpty(mod.getItemQty()) || mod.getItemQty().equalsIgnoreCase("0")) {
                Toast.makeText(this, "Please add some quantity for " + mod.getItemName(), Toast.LENGTH_SHORT).show();
                isValidated = false;
                break;
            } else {
                isValidated = true;
            }
        }
        return isValidated;
    }


    /**
     * Recomputes everything from the database: per row it adds price * qty to cart_total and tax *
     * qty to total_tax, then Get_modifiers sets that row's modifier sums. Example: price 5.00, qty
     * 2, tax 0.40, modifiers 1.00 and 0.50 with taxes 0.08 and 0.04 give 10.00 item, 0.80 tax,
     * 3.00 modifiers and 0.24 modifier tax, so subtotal 13.00, tax 1.04 and, with 2.00 delivery,
     * total 16.04.
     */
    public void Get_Local_Cart() {

        try {

            // All sums are reset so that repeated refreshes don't add onto earlier totals.
            cart_list.clear();
            cart_total = 0;
            total_tax = 0;
            total_modifier = 0;
            total_modifier_cart = 0;
            modifier_tax_total = 0;
            dlvCharge = 0;
            DBHELPER_OBJ = new DBHELPER(this);
            DB = DBHELPER_OBJ.getWritableDatabase();

            // Newest cart rows come first because rows are ordered by CART_ITEM_ID descending.
            Cursor c = DB.rawQuery(" SELECT " + DBHELPER.INSTRUCTIONS + "," + DBHELPER.ITEM_TAX + " , " + DBHELPER.ITEM_ID + " , " + DBHELPER.ITEM_NAME + " ," + DBHELPER.ITEM_QTY + ", " + DBHELPER.ITEM_PRICE + ", " + DBHELPER.ITEM_DESC + " , " + DBHELPER.CART_ITEM_ID
                    + " FROM CART_MASTER ORDER BY " + DBHELPER.CART_ITEM_ID + " DESC ", null);
            if (c != null && c.moveToFirst()) {
                do {

                    CartModel model = new CartModel();
                    model.setItemName(c.getString(c.getColumnIndex(DBHELPER.ITEM_NAME)));
                    // The shown price is the line total, unit price times quantity, formatted to
                    // two decimals.
                    model.setItemPrice(String.format("%.2f",c.getFloat(c.getColumnIndex(DBHELPER.ITEM_PRICE)) * c.getInt(c.getColumnIndex(DBHELPER.ITEM_QTY))));
                    model.setItemQty(c.getString(c.getColumnIndex(DBHELPER.ITEM_QTY)));
                    model.setItem_Id(c.getString(c.getColumnIndex(DBHELPER.ITEM_ID)));
                    model.setItemTax(c.getFloat(c.getColumnIndex(DBHELPER.ITEM_TAX)));
                    model.setItemCartId(c.getString(c.getColumnIndex(DBHELPER.CART_ITEM_ID)));
                    model.setSpecialInstruction(c.getString(c.getColumnIndex(DBHELPER.INSTRUCTIONS)));
                    total_tax += c.getFloat(c.getColumnIndex(DBHELPER.ITEM_TAX)) * c.getInt(c.getColumnIndex(DBHELPER.ITEM_QTY));
                    cart_total += c.getFloat(c.getColumnIndex(DBHELPER.ITEM_PRICE)) * c.getInt(c.getColumnIndex(DBHELPER.ITEM_QTY));
                    // Get_modifiers must run before the next two lines, which read the
                    // total_modifier and modifier_tax fields it has just set for this row.
                    model.setModifierName(Get_modifiers(c.getString(c.getColumnIndex(DBHELPER.CART_ITEM_ID)), c.getInt(c.getColumnIndex(DBHELPER.ITEM_QTY))));
                    total_modifier_cart += total_modifier;
                    modifier_tax_total += modifier_tax;
                    cart_list.add(model);

                }
                while (c.moveToNext());

            }
            c.close();
            // The "PU" shipping option hides the delivery row and adds no charge; any other value
            // parses SHIPPING_CHARGES, and an empty or non-numeric stored value throws, which
            // skips the total updates below and shows an error toast.
            if (SharedPrefsUtils.getSharedPrefString(this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "").equalsIgnoreCase("PU")) {
                rel_delivery.setVisibility(View.GONE);
                dlvCharge = 0;
                tv_deliverycharges.setText(String.format("%.2f",dlvCharge));
            } else {
                rel_delivery.setVisibility(View.VISIBLE);
                dlvCharge = Float.parseFloat(SharedPrefsUtils.getSharedPrefString(this, "SHIPPING_CHARGES", "SHIPPING_CHARGES", ""));
                tv_deliverycharges.setText(String.format("%.2f",dlvCharge));
            }
            // Subtotal excludes tax and delivery; the grand total adds item tax, modifier tax and
            // delivery to it.
            cart_total_view1.setText(String.format("%.2f",cart_total + total_modifier_cart));
            cart_total_view.setText(String.format("%.2f", cart_total + total_tax + total_modifier_cart + modifier_tax_total+dlvCharge));
            tax_view.setText(String.format("%.2f", total_tax + modifier_tax_total));
            Log.d("@TOTAL", "Cart total" + cart_total + "Tax   " + total_tax + " modifier tax " + modifier_tax_total);

            // Both totals are also persisted as two-decimal strings, with and without tax, so
            // other screens can read them from preferences.
            SharedPrefsUtils.setSharedPrefString(this, "carttotal", "carttotal", String.format(Locale.US, "%.2f", cart_total + total_tax + total_modifier_cart + modifier_tax_total+dlvCharge));
            SharedPrefsUtils.setSharedPrefString(this, "carttotal_withouttax", "carttotal_withouttax", String.format(Locale.US, "%.2f",cart_total + total_modifier_cart ));
        } catch (Exception e) {

            Toast.makeText(CartSummaryActivity.this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
    }

    /**
     * Joins the names of all modifiers stored for one cart row into a comma-separated string, e.g.
     * "Cheese,Olives". As a side effect it resets and sets total_modifier and modifier_tax to the
     * sums of price * qty and tax * qty over those modifiers, both 0 when none exist.
     */
    public String Get_modifiers(String Cart_Item_id, int qty) {

        String selModifiers = "";
        total_modifier = 0;
        modifier_tax = 0;
        try {
            DBHELPER_OBJ = new DBHELPER(this);
            DB = DBHELPER_OBJ.getWritableDatabase();
            int i = 0;

            Cursor c = DB.rawQuery("SELECT " + DBHELPER.MODIFIERNAME + " , " + DBHELPER.MODIFIERPRICE + " , " + DBHELPER.MODTAX + "   " +
                    "FROM MODIFIER_TBALE where " + DBHELPER.CART_ITEM_ID + "=?", new String[]{Cart_Item_id});

            if (c != null && c.moveToFirst()) {
                do {

                    if (i == 0) {
                        selModifiers += c.getString(c.getColumnIndex(DBHELPER.MODIFIERNAME));

                    } else {
                        selModifiers += "," + c.getString(c.getColumnIndex(DBHELPER.MODIFIERNAME));
                    }
                    i++;
                    total_modifier += c.getFloat(c.getColumnIndex(DBHELPER.MODIFIERPRICE)) * qty;
                    modifier_tax += c.getFloat(c.getColumnIndex(DBHELPER.MODTAX)) * qty;
                    Log.d("TAxIND", modifier_tax + "");
                }
                while (c.moveToNext());


            }
            c.close();
            Log.d("selModifiers", "" + selModifiers);
        } catch (Exception e) {
            Toast.makeText(CartSummaryActivity.this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
        return selModifiers;
    }

    /**
     * Joins the topping names stored under an item id into a comma-separated string, or returns ""
     * when there are none or the query fails; unlike Get_modifiers it computes no totals.
     */
    public String Get_toppings(String Item_id) {

        String selToppings = "";
        try {
            DBHELPER_OBJ = new DBHELPER(this);
            DB = DBHELPER_OBJ.getWritableDatabase();
            int i = 0;

            Cursor c = DB.rawQuery("SELECT " + DBHELPER.TOPINGNAME + " , " + DBHELPER.TOPINGID + "   " +
                    "FROM TOPINGS_TBALE where " + DBHELPER.ITEM_ID + "=?", new String[]{Item_id});

            if (c != null && c.moveToFirst()) {
                do {

                    if (i == 0) {
                        selToppings += c.getString(c.getColumnIndex(DBHELPER.TOPINGNAME));

                    } else {
                        selToppings += "," + c.getString(c.getColumnIndex(DBHELPER.TOPINGNAME));
                    }
                    i++;
                }
                while (c.moveToNext());


            }
            Log.d("seltopings", "" + selToppings);
        } catch (Exception e) {
            Toast.makeText(CartSummaryActivity.this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
        return selToppings;
    }

    @Override
    public void updateUi(boolean flag, int requestType, Object object) {

    }

    @Override
    public void onEvent(int eventIdValue, Object responseData) {

    }

    @Override
    public void getData(int requestId) {

    }

    /**
     * Puts the "Cart Summary" title and an up arrow on the toolbar only when the layout contains
     * it.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Cart Summary");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Any menu item, including the up arrow, clears the static modifier state in AppConstants and
     * closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppConstants.mod_price_total.clear();
        AppConstants.Modifier_handler.clear();
        finish();
        return super.onOptionsItemSelected(item);

    }

    /**
     * Asks for confirmation before clearing the cart; on OK it deletes every cart row and
     * refreshes, so the totals drop to zero plus any delivery charge.
     */
    public void clear_cart_dialog() {
        builder = new AlertDialog.Builder(CartSummaryActivity.this);
        builder.setTitle("Alert");
        builder.setMessage("Are you sure to clear cart?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DBHELPER_OBJ.Delete_Cart();
                Toast.makeText(CartSummaryActivity.this, " Cart Cleared Successfully", Toast.LENGTH_SHORT).show();
                Get_Local_Cart();
                adapter = new CartSummaryAdapter(CartSummaryActivity.this, cart_list);
                cartlist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });
        alert = builder.create();
        alert.setIcon(R.drawable.alert);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
