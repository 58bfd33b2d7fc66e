/*
 * Builds one view-pager page per ProductsModel, where the shopper can pick a quantity and add the
 * product to a local cart database. The constructor opens a writable database through DBHELPER,
 * and every page's button writes to it. On each page, plus and minus keep the quantity between 1
 * and 10 and recompute the shown total from that page's pre-tax price. The add button stores the
 * quantity on screen, with tax taken from the two final prices, and then asks the hosting
 * ProductDesActivity to refresh its cart counter.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.jallssapureveg.Activity.ProductDesActivity;
import com.selravo.jallssapureveg.Database.DBHELPER;
import com.selravo.jallssapureveg.Model.ProductsModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;
import java.util.Locale;

public class CustomProductPageAdapter extends PagerAdapter {
    LayoutInflater inflater;
    private ArrayList<ProductsModel> list;
    Context mContext;
    private String viewpagerposition;
    LayoutInflater mLayoutInflater;
    private CardView card_view;
    private TextView tvProductName, tvProductRate_disc, tvProductDesc;
    private Button btn_buyNow;
    /**
     * The helper and its writable database are opened once, in the constructor, and every page's
     * add-to-cart button uses them.
     */
    private DBHELPER DB_HELPER_OBJ;
    private SQLiteDatabase DB;
    private TextView plus, minus;

    public CustomProductPageAdapter(Context context, ArrayList<ProductsModel> modList) {

        this.list = modList;
        mContext = context;
        this.viewpagerposition = viewpagerposition;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //database
        DB_HELPER_OBJ = new DBHELPER(mContext);
        DB = DB_HELPER_OBJ.getWritableDatabase();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the view that instantiateItem returns, so the
        // inflated layout's root must be a LinearLayout or this cast throws.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container,final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.adapter_product_description_layout, container, false);

        // These fields are overwritten by each instantiateItem call, so after the pager has built
        // neighbouring pages they point at the most recently built page, not necessarily the one
        // on screen; the rate, counter and price are locals, so this page's listeners read its own.
        card_view=(CardView)itemView.findViewById(R.id.card_view_product);

        tvProductName = (TextView) itemView.findViewById(R.id.tv_productname);

        final TextView tvProductRate = (TextView) itemView.findViewById(R.id.tv_productrate);

        tvProductDesc = (TextView) itemView.findViewById(R.id.tv_productShortdesc);

        tvProductRate_disc=(TextView)itemView.findViewById(R.id.tv_productrate_disc);

        final TextView txt_item_count=(TextView)itemView.findViewById(R.id.txt_item_count);

        btn_buyNow=(Button)itemView.findViewById(R.id.btn_buy_now);

        plus=(TextView)itemView.findViewById(R.id.plus);
        minus=(TextView)itemView.findViewById(R.id.minus);

        btn_buyNow.setText("Add To Cart");

        btn_buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tax is the gap between the two final prices parsed from strings: with-tax
                // "10.80" and without-tax "10.00" give about 0.80, which is stored as its
                // String.valueOf text.
                float  tax =Float.parseFloat(list.get(position).getFinal_price_with_tax())-
                        Float.parseFloat(list.get(position).getFinal_price_without_tax());

                // Stores the with-tax final price, the description stripped of HTML and the
                // quantity shown at click time, so earlier plus and minus presses are counted.
                long ins= DB_HELPER_OBJ.Add_To_Cart(
                        list.get(position).getEntity_id(),
                        list.get(position).getName(),
                        list.get(position).getFinal_price_with_tax(),
                        txt_item_count.getText().toString(),
                         Html.fromHtml(list.get(position).getDescription()).toString(),
                        String.valueOf(tax),"");

                // A return of -1 is reported as the item already being in the cart, and any other
                // value as added. The cart counter is refreshed in both cases, which needs the
                // context to be a ProductDesActivity or the cast throws.
                if (String.valueOf(ins).equalsIgnoreCase("-1")){

                    Toast.makeText(mContext,"Item already Exists in Cart ",Toast.LENGTH_SHORT).show();

                }else{

                    Toast.makeText(mContext,"Item added to Cart Successfully ",Toast.LENGTH_SHORT).show();
                }

                ((ProductDesActivity) mContext).Update_cart_counter();

            }
        });

        tvProductName.setText(list.get(position).getName());

        // Formatted with Locale.US so the decimal separator is a point, which lets
        // Float.parseFloat read it back in the listeners below; "4.5" becomes "4.50".
        final String price=String.format(Locale.US, "%.2f", Float.parseFloat(list.get(position).getFinal_price_without_tax()));

        tvProductRate.setText("$ "+price);

        tvProductDesc.setText(Html.fromHtml(list.get(position).getDescription()).toString());

        tvProductDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);


        float mRegularPrice,mPrize;


        mRegularPrice=Float.parseFloat(list.get(position).getRegular_price_without_tax());
        mPrize= Float.parseFloat(list.get(position).getFinal_price_without_tax());

        // Only exact equality of the pre-tax regular and final prices hides the struck-through old
        // price.
        if(Float.compare(mRegularPrice, mPrize)==0){

            tvProductRate_disc.setVisibility(View.GONE);

        }else{

            tvProductRate_disc.setVisibility(View.VISIBLE);
            // With regular "12.00" and final "10.00", the struck line shows "$ 12.00" next to the
            // current rate.
            tvProductRate_disc.setPaintFlags(tvProductRate_disc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvProductRate_disc.setText("$ "+String.format("%.2f", Float.parseFloat(list.get(position).getRegular_price_without_tax())));
        }

        // To increase the Quantity
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is kept only as the TextView's text and is parsed back on each
                // press; the cap keeps 10 + 1 at 10.
                int quantity=Integer.parseInt(txt_item_count.getText().toString())+1;

                if(quantity>=10){
                    quantity=10;

                }

                Log.d("Clicked","plus"+quantity);

                txt_item_count.setText(""+quantity);
                txt_item_count.postInvalidate();
                // The total is the unit price times the new quantity: "4.50" times 3 shows "$
                // 13.50".
                tvProductRate.setText("$ "+String.format("%.2f", Float.parseFloat(price)*quantity));

            }
        });

        // To decrease the Quantity

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing minus at 1 gives 0, which is reset to 1, so the shown quantity stays at
                // least 1.
                int quantity=Integer.parseInt(txt_item_count.getText().toString())-1;

                if(quantity<=0){
                    quantity=1;

                }

                Log.d("Clicked","minus"+quantity);

                txt_item_count.setText(""+quantity);

                txt_item_count.postInvalidate();
                tvProductRate.setText("$ "+String.format("%.2f", Float.parseFloat(price)*quantity));




            }
        });


        // The page's total at build time, with the page's starting quantity; plus and minus
        // refresh it. With price "4.50" and quantity 2 this shows "$ 9.00".
        tvProductRate.setText("$ "+String.format("%.2f", Float.parseFloat(price)*Integer.parseInt(txt_item_count.getText().toString())));
        tvProductRate.postInvalidate();


        // The page is added here and the same view is returned, because isViewFromObject and
        // destroyItem identify the page by that object.
        container.addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
