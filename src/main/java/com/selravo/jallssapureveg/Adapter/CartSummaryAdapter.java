/*
 * Binds cart lines to list rows that show name, editable quantity, price, tax and special
 * instructions, and under each line its toppings and their modifiers, read from the local SQLite
 * cart tables. For each row, getView sets the product_id and adlayout fields, then calls
 * Get_Topings. Get_Topings reads the line's topping rows, calls Get_modifiers to append one
 * '#'-joined entry per topping to the shared static modifiers list, then inflates those entries
 * into adlayout and clears the list. Get_prices, Get_mandatory and Get_Count_Modifier supply the
 * per-topping lists and counts. Removing a row or a modifier deletes database rows, after which
 * the hosting CartSummaryActivity reloads its list and installs a fresh adapter; quantity edits
 * are written straight to the database by MyTextWatcher.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.jallssapureveg.Activity.CartSummaryActivity;
import com.selravo.jallssapureveg.Database.DBHELPER;
import com.selravo.jallssapureveg.Model.CartModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CartSummaryAdapter extends BaseAdapter {
    private Context context;
    private List<CartModel> modelList;
    /**
     * Replaced with a new helper by each query method below, so it holds whichever helper was made
     * last.
     */
    DBHELPER DBHELPER_OBJ;
    /**
     * Container of the row currently being bound; Get_Topings adds its section views here, so it
     * must be set before Get_Topings runs.
     */
    private LinearLayout adlayout;
    /**
     * Shared by every query method; Get_Topings closes it once a row's sections are built.
     */
    private SQLiteDatabase DB;
    JSONArray jsArrayProducts, jsArrayModifiers;
    /**
     * Item id of the row being bound; Get_Topings uses it as the key to read each modifiers entry,
     * so it must be set before Get_Topings runs.
     */
    private String product_id;
    private String str1;
    /**
     * Static, so it is shared by all adapter instances; getView only ever appends
     * item-id-to-quantity maps to it.
     */
    private static ArrayList<HashMap<String, String>> products;
    /**
     * Static scratch list: Get_modifiers fills it for one cart line, and Get_Topings reads it and
     * then clears it.
     */
    private static ArrayList<HashMap<String, String>> modifiers;

    public CartSummaryAdapter(Context context, List<CartModel> modelList) {
        this.context = context;
        this.modelList = modelList;
        DBHELPER_OBJ = new DBHELPER(context);
        // Each new adapter swaps in fresh lists, replacing the ones the previous adapter's rows
        // used.
        products = new ArrayList<HashMap<String, String>>();
        modifiers = new ArrayList<HashMap<String, String>>();
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CartModel at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_summary_row, null, false);
            holder.itemname = (TextView) convertView.findViewById(R.id.itemname);
            holder.ediQty = (EditText) convertView.findViewById(R.id.edi_qty);
            holder.itemPrice = (TextView) convertView.findViewById(R.id.item_price);
            holder.deleteItem = (ImageView) convertView.findViewById(R.id.delete_item);
            holder.item_tax=(TextView)convertView.findViewById(R.id.item_tax);
             holder.tv_specialinstcart=(TextView)convertView.findViewById(R.id.tv_specialinstcart);

            // The watcher reads the row's current position from the quantity field's tag, which
            // each bind sets before the quantity text.
            holder.ediQty.addTextChangedListener(new MyTextWatcher(holder.ediQty));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            // Looked up on every bind, not cached in the holder, and stored in the shared field
            // that Get_Topings writes into.
            adlayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
            // Rebuilt on each bind, so a recycled row drops the sections of its last item.
            adlayout.removeAllViews();
            // Must be set before Get_Topings, because that method reads each modifiers entry under
            // this item id.
            product_id = modelList.get(position).getItem_Id();
            Log.d("@ProductId", "" + modelList.get(position).getItemCartId());
            // The topping id "0" counts all modifiers of this cart line, so lines without any
            // modifiers skip the whole section build.
            if (Get_Count_Modifier(modelList.get(position).getItemCartId(), "0") > 0) {
                DB = DBHELPER_OBJ.getWritableDatabase();
                Cursor c = DB.rawQuery("SELECT " + DBHELPER.ITEM_TAX + " ," + DBHELPER.ITEM_QTY + ", " + DBHELPER.ITEM_ID + " , " + DBHELPER.ITEM_NAME + " , " + DBHELPER.CART_ITEM_ID + " , " + DBHELPER.ITEM_PRICE + ", " + DBHELPER.ITEM_DESC + " FROM CART_MASTER where " + DBHELPER.CART_ITEM_ID + "=?", new String[]{modelList.get(position).getItemCartId()});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {

                            HashMap<String, String> map = new HashMap<String, String>();
                            // One map per CART_MASTER row, keyed by item id with the quantity as
                            // value; for example, item "12" with quantity "2" gives {12=2}.
                            map.put(c.getString(c.getColumnIndex(DBHELPER.ITEM_ID)), c.getString(c.getColumnIndex(DBHELPER.ITEM_QTY)));
                            products.add(map);
                            Log.d("CARTITEMID", "" + c.getColumnIndex(DBHELPER.CART_ITEM_ID));
                            // Builds the topping sections for this cart line into adlayout.
                            Get_Topings(c.getString(c.getColumnIndex(DBHELPER.CART_ITEM_ID)));
                        } while (c.moveToNext());
                    }
                    c.close();
                }
            } else {
                Log.d("Alert", "no modifier found");
            }
        holder.itemname.setText(modelList.get(position).getItemName());

        if(!StringUtils.isNullOrEmpty(modelList.get(position).getSpecialInstruction()))
        {
            // Label prefix that Html.fromHtml renders in dark green ahead of the instruction text.
            String intr=   "<font color='#006400'>Special Instructions:</font>";

            holder.tv_specialinstcart.setText(Html.fromHtml(intr+" "+modelList.get(position).getSpecialInstruction()));
            holder.tv_specialinstcart.setVisibility(View.VISIBLE);
        }
        else {
            holder.tv_specialinstcart.setVisibility(View.GONE);
        }

        // Shows the price string as stored, with no rounding, e.g. " $ 4.5".
        holder.itemPrice.setText(" $ " + modelList.get(position).getItemPrice());
        holder.ediQty.setTag(Integer.valueOf(position));
        // setText fires MyTextWatcher at once, so each bind writes this quantity back through
        // update_item_qty; a "0" or empty quantity shows the warning toast instead.
        holder.ediQty.setText(modelList.get(position).getItemQty());
        // Parses the tax and rounds it to two places; a tax of 1.5 shows as "( $ 1.50 ) ". A value
        // that is not numeric throws NumberFormatException.
        holder.item_tax.setText("("+" $ "+String.format("%.2f", Float.parseFloat(String.valueOf(modelList.get(position).getItemTax())))+" "+") ");
        holder.deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartModel model = modelList.get(position);
                DBHELPER_OBJ.getWritableDatabase();
                // Removes the cart line, then its modifiers, then its toppings, all matched by
                // cart item id. The casts that follow need context to be a CartSummaryActivity, or
                // they throw ClassCastException.
                DBHELPER_OBJ.Delete_Item(model.getItemCartId());
                DBHELPER_OBJ.Delete_modifier(model.getItemCartId());
                DBHELPER_OBJ.Delete_topping(model.getItemCartId());
                Toast.makeText(context, model.getItemName() + " removed", Toast.LENGTH_SHORT).show();
                ((CartSummaryActivity) context).Get_Local_Cart();
                ((CartSummaryActivity) context).adapter = new CartSummaryAdapter(context, ((CartSummaryActivity) context).cart_list);
                ((CartSummaryActivity) context).cartlist.setAdapter(((CartSummaryActivity) context).adapter);
                ((CartSummaryActivity) context).adapter.notifyDataSetChanged();
            }
        });


        return convertView;
    }


    /**
     * Runs during getView for one cart line. It collects one modifiers entry per topping row, then
     * draws a header plus one removable entry per modifier into adlayout. Any exception, such as a
     * failed split or parse, is only logged, and building stops for this line.
     */
    public void Get_Topings(final String CartItem_id) {
        try {
            Log.d("@CartId", CartItem_id);
            DBHELPER_OBJ = new DBHELPER(context);
            DB = DBHELPER_OBJ.getWritableDatabase();
            // Orders the topping rows by item id, so their entries are appended to modifiers, and
            // drawn, in that order.
            String topingQuery = "SELECT   "
                    + DBHELPER.ITEM_ID + " , " + DBHELPER.TOPINGID + "," + DBHELPER.CART_ITEM_ID + " AS " + DBHELPER.CART_ITEM_ID + "   "
                    + "from TOPINGS_TBALE   "
                    + "where " + DBHELPER.CART_ITEM_ID + "=? "
                    + " ORDER BY " + DBHELPER.ITEM_ID;
            Cursor c = DB.rawQuery(topingQuery, new String[]{CartItem_id});
            Log.d("@selModifiersTopings", "" + c.getCount());
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // Each call appends one entry for this topping to the shared modifiers
                        // list.
                        Get_modifiers(c.getString(c.getColumnIndex(DBHELPER.CART_ITEM_ID)), c.getString(c.getColumnIndex(DBHELPER.TOPINGID)));
                    } while (c.moveToNext());

                    for (int i = 0; i < modifiers.size(); i++) {
                        // Entry format: topping id # modifier ids # names # prices # topping name # cart item id # mandatory flags
                        String entry = modifiers.get(i).get(product_id);
                        String[] split = entry.split("#");
                        final String split1_topid = split[0].toString().trim();
                        final String split1_id = split[1].toString().trim();
                        final String split1_name = split[2].toString().trim();
                        final String split1_price = split[3].toString().trim();
                        final String split1_type = split[4].toString().trim();
                        final String split1_cartitemid = split[5].toString().trim();
                        final String mandatory_fields = split[6].toString().trim();


                        // The topping name becomes the section header.
                        final String title_type = split1_type;

                        View view = LayoutInflater.from(context).inflate(R.layout.list_item_section, null);
                        TextView list_item_section_text = (TextView) view.findViewById(R.id.list_item_section_text);
                        list_item_section_text.setText(title_type);
                        adlayout.addView(view);

                        // The four comma lists are read in parallel by index k. For example, names
                        // "Cheese,Olives" with prices "0.5,0.75" gives row 0 as Cheese at $ 0.50.
                        // If a list is shorter than the names list, the index throws and the catch
                        // ends the build.
                        String[] subsplit = split1_name.split(",");
                        String[] subsprice = split1_price.split(",");
                        final String[] submodi_id = split1_id.split(",");
                        final String[] submandatory_flags = mandatory_fields.split(",");


                        for (int k = 0; k < subsplit.length; k++) {
                            View view1 = LayoutInflater.from(context).inflate(R.layout.list_item_entry, null);
                            TextView list_item_entry_title = (TextView) view1.findViewById(R.id.list_item_entry_title);
                            TextView list_item_entry_price = (TextView) view1.findViewById(R.id.list_item_entry_price);
                            final ImageView close_btn = (ImageView) view1.findViewById(R.id.close_img);
                            final String title_name = subsplit[k].toString();
                            String title_price = subsprice[k].toString();
                            final String mod_flag= submandatory_flags[k].toString();

                            list_item_entry_title.setText(title_name);
                            // A flag of "1" shows the fixed icon in place of the close image, and
                            // the click handler ignores presses on such entries.
                            if(mod_flag.equalsIgnoreCase("1"))
                            {
                                close_btn.setImageResource(R.drawable.modifier_fixed);
                            }
                            // Prices are parsed and shown to two places, e.g. "0.5" becomes "$
                            // 0.50".
                            list_item_entry_price.setText("$ " + String.format("%.2f", Float.parseFloat(title_price)));
                            final String modifierid = submodi_id[k];

                            adlayout.addView(view1);
                            close_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Mandatory modifiers cannot be removed
                                    if(!mod_flag.equalsIgnoreCase("1"))
                                    {
                                        Toast.makeText(context, title_name + " " + "removed Successfully.", Toast.LENGTH_LONG).show();
                                        // Removes the modifier, then removes the topping once its
                                        // last modifier is gone. For example, a topping with two
                                        // modifiers keeps its row after the first removal, when
                                        // the count is 1, and loses it after the second, when the
                                        // count is 0. The activity then rebuilds the list with a
                                        // new adapter.
                                        Delete_modifier(split1_cartitemid, modifierid.toString());
                                        int count = Get_Count_Modifier(split1_cartitemid, split1_topid);
                                        if (count == 0) {
                                            Delete_toping(split1_cartitemid, split1_topid);
                                        }
                                    ((CartSummaryActivity) context).Get_Local_Cart();
                                    ((CartSummaryActivity) context).adapter = new CartSummaryAdapter(context, ((CartSummaryActivity) context).cart_list);
                                    ((CartSummaryActivity) context).cartlist.setAdapter(((CartSummaryActivity) context).adapter);
                                    ((CartSummaryActivity) context).adapter.notifyDataSetChanged();
                                    }

                                }
                            });

                        }
                    }
                    // Cleared only after drawing, so the next cart line's call starts from an
                    // empty shared list.
                    modifiers.clear();
                }
                c.close();
                DB.close();
            }
        } catch (Exception e) {
            Log.d("ERROR123", "" + e.getMessage());
        }
    }

    /**
     * Appends one map to modifiers, keyed by ITEM_ID. Its value is topping id # modifier ids #
     * names # prices # topping name # cart item id # mandatory flags; the prices and flags come
     * from separate queries.
     */
    public void Get_modifiers(final String CartItemId, final String Modtpid) {
        try {
            DBHELPER_OBJ = new DBHELPER(context);
            DB = DBHELPER_OBJ.getWritableDatabase();
            // The placeholders bind in order: the topping id for the TOPINGNAME subselect, then
            // the cart item id, then the topping id again. The join repeats each modifier once per
            // topping row of the cart line, and DISTINCT collapses those repeats in the names and
            // ids. Aggregates without GROUP BY return exactly one row, even when nothing matches.
            Cursor c = DB.rawQuery("SELECT   mo.CART_ITEM_ID, mo.ITEM_ID , GROUP_CONCAT (DISTINCT  mo.MODIFIERNAME) AS MODIFIERNAME , mo.MODIFIERTOPINGIDS , GROUP_CONCAT (  DISTINCT  mo.MODIFIERPRICE ) AS MODIFIERPRICE , (Select topingname from TOPINGS_TBALE where topingid=?) as TOPINGNAME, GROUP_CONCAT (DISTINCT mo.MODIFIERID ) AS MODIFIERID FROM MODIFIER_TBALE mo Join TOPINGS_TBALE m  on m.CART_ITEM_ID=mo.CART_ITEM_ID where     mo.CART_ITEM_ID =? and mo.MODIFIERTOPINGIDS =? ORDER BY mo.ITEM_ID", new String[]{Modtpid, CartItemId, Modtpid});
            Log.d("@selModifiersCount", "" + c.getCount());
            if (c != null) {
                if (c.moveToFirst()) {
                    do {

                        HashMap<String, String> map1 = new HashMap<String, String>();
                        // Prices come from a query without the join or DISTINCT, so two modifiers
                        // of equal price give "0.5,0.5", not "0.5".
                        String pricestr = Get_prices(CartItemId, Modtpid);
                        String mandatorystring = Get_mandatory(CartItemId, Modtpid);
                        map1.put(c.getString(c.getColumnIndex(DBHELPER.ITEM_ID)), c.getString(c.getColumnIndex(DBHELPER.MODIFIERTOPINGIDS)) + "#" + c.getString(c.getColumnIndex(DBHELPER.MODIFIERID)) + "#" + c.getString(c.getColumnIndex(DBHELPER.MODIFIERNAME)) + "#" + pricestr + "#" + c.getString(c.getColumnIndex(DBHELPER.TOPINGNAME))+"#"+c.getString(c.getColumnIndex(DBHELPER.CART_ITEM_ID))+"#"+mandatorystring);
                        Log.d("modname", "" + c.getString(c.getColumnIndex(DBHELPER.MODIFIERNAME)));
                        modifiers.add(map1);
                        Log.d("@selModifiers", "" + modifiers);
                    } while (c.moveToNext());

                }

                jsArrayModifiers = new JSONArray(modifiers);
                c.close();

            }

        } catch (Exception e) {
            Toast.makeText(context, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());

        }

    }

    /**
     * Deletes one topping row of a cart line; the cursor is only stepped and closed, and nothing
     * is read from it.
     */
    public void Delete_toping(String CartItemId, String topid) {
        try {
            DBHELPER_OBJ = new DBHELPER(context);
            DB = DBHELPER_OBJ.getWritableDatabase();
            Cursor c = DB.rawQuery("DELETE FROM  TOPINGS_TBALE WHERE CART_ITEM_ID=? AND TOPINGID=?", new String[]{CartItemId, topid});
            Log.d("@selModifiersCount", "" + c.getCount());
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
    }

    /**
     * Returns the topping's ISMANDATORY values, comma-joined when the cart line has more than one
     * modifier, e.g. "1,0". It returns "" if no row comes back or a query fails.
     */
    public String Get_mandatory(String CartItemId, String Modtpid) {
        String mandatorystring = "";
        Cursor c;
        try {
            DBHELPER_OBJ = new DBHELPER(context);
            DB = DBHELPER_OBJ.getWritableDatabase();
            // The count covers every modifier of the cart line, not only this topping's, and picks
            // between a plain select and GROUP_CONCAT.
            int count =Get_Count_Modifier(CartItemId,"0");
            if(count==1) {
                 c = DB.rawQuery("select " + DBHELPER.ISMANDATORY + " AS " + DBHELPER.ISMANDATORY + "   from MODIFIER_TBALE where   CART_ITEM_ID =? and MODIFIERTOPINGIDS =?", new String[]{CartItemId, Modtpid});
            }
            else
            {
                 c = DB.rawQuery("select  GROUP_CONCAT (" + DBHELPER.ISMANDATORY + ") AS " + DBHELPER.ISMANDATORY + "   from MODIFIER_TBALE where   CART_ITEM_ID =? and MODIFIERTOPINGIDS =?", new String[]{CartItemId, Modtpid});
            }

            Log.d("@selModifiersCount", "" + c.getCount());
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // Both branches read the same column; the loop keeps the last row's value.
                        if(count==1) {
                            mandatorystring = c.getString(c.getColumnIndex(DBHELPER.ISMANDATORY));
                        }
                        else {
                            mandatorystring = c.getString(c.getColumnIndex(DBHELPER.ISMANDATORY));
                        }
                        Log.d("MANDATORYSTRING",""+mandatorystring);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
        return mandatorystring;
    }

    /**
     * Same scheme as Get_mandatory, but for MODIFIERPRICE. For example, a topping with modifiers
     * at 0.5 and 1 returns "0.5,1" when the line has two or more modifiers.
     */
    public String Get_prices(String CartItemId, String Modtpid) {
        String pricestring = "";
        Cursor c;
        try {
            DBHELPER_OBJ = new DBHELPER(context);
            DB = DBHELPER_OBJ.getWritableDatabase();
            int count =Get_Count_Modifier(CartItemId,"0");
            if(count==1)
            {
                c = DB.rawQuery("select " + DBHELPER.MODIFIERPRICE + " AS " + DBHELPER.MODIFIERPRICE + "   from MODIFIER_TBALE where   CART_ITEM_ID =? and MODIFIERTOPINGIDS =?", new String[]{CartItemId, Modtpid});

            }
            else {
                c = DB.rawQuery("select  GROUP_CONCAT (" + DBHELPER.MODIFIERPRICE + ") AS " + DBHELPER.MODIFIERPRICE + "   from MODIFIER_TBALE where   CART_ITEM_ID =? and MODIFIERTOPINGIDS =?", new String[]{CartItemId, Modtpid});
            }
            Log.d("@selModifiersCount", "" + c.getCount());
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        if(count==1) {
                             pricestring = c.getString(c.getColumnIndex(DBHELPER.MODIFIERPRICE));
                        }
                        else {
                             pricestring = c.getString(c.getColumnIndex(DBHELPER.MODIFIERPRICE));
                        }

                    } while (c.moveToNext());

                }
                c.close();

            }

        } catch (Exception e) {
            Toast.makeText(context, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
        return pricestring;
    }

    public int Get_Count_Modifier(String CartItemId, String topingid) {
        Cursor c;
        int count = 0;
        try {
            DBHELPER_OBJ = new DBHELPER(context);
            DB = DBHELPER_OBJ.getWritableDatabase();
            // "0" counts every modifier of the cart line, whatever topping it belongs to; any
            // other value counts only modifiers of that topping.
            if(topingid.equalsIgnoreCase("0"))
            {
                 c = DB.rawQuery("select Count(*)as Number from  MODIFIER_TBALE where   CART_ITEM_ID =?", new String[]{CartItemId});
            }
            else{
                 c = DB.rawQuery("select Count(*)as Number from  MODIFIER_TBALE where   CART_ITEM_ID =? AND MODIFIERTOPINGIDS=? ", new String[]{CartItemId,topingid});
            }
            Log.d("@selModifiersCount", "" + c.getCount());
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // COUNT(*) yields a single row read from the alias Number; the method
                        // returns 0 if the query fails.
                        count = c.getInt(c.getColumnIndex("Number"));

                    } while (c.moveToNext());

                }
                c.close();

            }

        } catch (Exception e) {
            Toast.makeText(context, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
        return count;
    }

    /**
     * Deletes every modifier row with this id under the cart line, whichever topping it sits
     * under.
     */
    public void Delete_modifier(String CartItemId, String Modid) {
        try {
            DBHELPER_OBJ = new DBHELPER(context);
            DB = DBHELPER_OBJ.getWritableDatabase();

            Cursor c = DB.rawQuery("DELETE FROM  MODIFIER_TBALE WHERE CART_ITEM_ID=? AND MODIFIERID=?", new String[]{CartItemId, Modid});
            Log.d("@selModifiersCount", "" + c.getCount());
            if (c != null) {
                if (c.moveToFirst()) {
                    do {

                    } while (c.moveToNext());

                }
                c.close();

            }

        } catch (Exception e) {
            Toast.makeText(context, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
    }

    /**
     * Caches a row's views; it is stored as the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView itemname;
        EditText ediQty;
        TextView itemPrice;
        ImageView deleteItem;
        TextView item_tax;
        TextView tv_specialinstcart;

    }

    /**
     * Writes each quantity edit straight to the cart line's database row. The line is found from
     * the Integer position stored in the field's tag, which getView sets before setting the
     * quantity text.
     */
    public class MyTextWatcher implements TextWatcher {

        View view;

        public MyTextWatcher(EditText ediQty) {
            this.view = ediQty;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the exact strings "0" and "" are refused. Input such as "00" or "05" still
                // reaches update_item_qty.
                if (s.toString().equalsIgnoreCase("0") || s.toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Blank and Zero quantity is not allowed", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The cart line is chosen by the position the row is bound to now.
                    DBHELPER_OBJ.update_item_qty(modelList.get((Integer) view.getTag()).getItemCartId(), s.toString());
                }
        }

        public void afterTextChanged(Editable s) {

        }
    }

}
