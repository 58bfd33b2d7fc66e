/*
 * Gathers the cart from the local SQLite tables and the customer and delivery details passed in
 * the launching Intent, then either posts the order at once or takes the customer through a
 * payment page in a WebView, depending on the payment method. onCreate reads the extras and builds
 * the product and modifier lists through Get_Topings and Get_modifiers, and then starts one of
 * three flows. For "paypal_express" the WebView loads a payment page; when MyBrowser sees a
 * "paysuccess" URL, runAsync fetches it, keeps the returned token and payer ID, and posts the
 * order through callApiEvent(21). Cash on delivery posts the order straight away, while
 * "custompayment" posts it first and then loads a gateway page for the returned order ID. updateUi
 * handles the order response and, on success, zeroes the stored totals, deletes the cart table and
 * returns to FirstActivity.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;
import com.selravo.jallssapureveg.Database.DBHELPER;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.SendOrderDataModel;
import com.selravo.jallssapureveg.Model.paypal.PayPalModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the getData/updateUi hooks of BaseActivity; action 21, meaning "post the order", is
 * the only action handled in either.
 */
public class MakePaymentActivity extends BaseActivity {

    private static final String TAG = "MakePaymentActivity";
    private AlertDialog.Builder alertDialog;
    private AlertDialog dialog;
    private WebView webViewPayment;
    private String url;
    private String paymentUrl;
    private String oToken, Token;
    private String ResponseUrl;
    private String strToken;
    /**
     * Payment token sent under "token" in the order JSON: empty for cash on delivery, set by
     * runAsync for "paypal_express", and left null for "custompayment".
     */
    private String token;
    private String PairID;
    private String amount;
    private String userEmail;
    private String userId;
    private Toolbar mToolbar;
    private JSONObject jsonObj;
    private String fname, lname, street, city, postalcode, telephone, countryid, regionid, useremail, shipoption, shipfname, shiplname, shipstreet;
    private String shipcity, shippostalcode, shiptelephone, shipcountryid, shipregionid, paymentMethod, deliveryDate, deliveryTime, redeemPoints, location;
    private String message;
    PayPalModel modeldata;
    private ProgressDialog pDialog;
    /**
     * Static, so it is shared by all instances; onCreate replaces it on every launch. Each entry
     * is a single-key map from a modifier row's item ID to "topingIds|modifierIds".
     */
    private static ArrayList<HashMap<String, String>> modifiers;
    /**
     * One single-key map per cart row, from item ID to "quantity|instructions"; static and
     * replaced in onCreate like modifiers.
     */
    private static ArrayList<HashMap<String, String>> products;
    private String productid;
    /**
     * Payer ID returned by the "paypal_express" success page; it is sent under the key "tokeno".
     */
    private String pairID;
    private ProgressBar progressbar;
    private Button btn_retry;
    private String houseno;
    private SendOrderDataModel responsModel;
    /**
     * Each query helper replaces this with a new DBHELPER, so Delete_Cart runs on whichever
     * instance the last query created.
     */
    DBHELPER DBHELPER_OBJ;

    SQLiteDatabase DB;
    JSONArray jsArrayProducts;
    /**
     * Stays null until Get_modifiers finds a topping row, and JSONObject.put drops a key whose
     * value is null, so a cart without toppings sends no "customOption".
     */
    JSONArray jsArrayModifiers;
    public static String CustomerID;


    /**
     * Order of the steps matters: the extras and the cart lists must be ready before any branch
     * below calls callApiEvent(21), because getOrderDetails reads them synchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        // Retry goes back to the cart summary; FLAG_ACTIVITY_CLEAR_TOP closes activities above an
        // existing CartSummaryActivity in the task rather than stacking a new copy on top.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressbar.setVisibility(View.GONE);
                Intent civ1 = new Intent(MakePaymentActivity.this, CartSummaryActivity.class);
                civ1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(civ1);
                finish();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_payment);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle Toolbar navigation click
                Intent civ1 = new Intent(MakePaymentActivity.this, CartSummaryActivity.class);
                civ1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(civ1);
                finish();
            }
        });
        // Clears every WebView cookie before the payment page loads, so cookies from an earlier
        // payment session are not sent with it.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // The launching Intent must carry extras, and "paymentMethod" must be non-null; otherwise
        // the getString calls or the equalsIgnoreCase below throw a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        fname = bundle.getString("firstName");
        lname = bundle.getString("lastName");
        street = bundle.getString("street");
        city = bundle.getString("city");
        postalcode = bundle.getString("postalCode");
        telephone = bundle.getString("telephone");
        countryid = bundle.getString("countryId");
        regionid = bundle.getString("regionId");
        useremail = bundle.getString("userEmail");
        shipoption = bundle.getString("shipOption");
        shipfname = bundle.getString("shipFirstName");
        shiplname = bundle.getString("shipLastName");
        shipstreet = bundle.getString("shipStreet");
        shipcity = bundle.getString("shipCity");
        shippostalcode = bundle.getString("shipPostalCode");
        shiptelephone = bundle.getString("shipTelephone");
        shipcountryid = bundle.getString("shipCountryId");
        shipregionid = bundle.getString("shipRegionId");
        paymentMethod = bundle.getString("paymentMethod");
        houseno = bundle.getString("houseno");
        deliveryDate = bundle.getString("deliveryDate");
        deliveryTime = bundle.getString("deliveryTime");
        redeemPoints = bundle.getString("redeemPoint");
        location = bundle.getString("location");


        // Reset here because both lists are static and would otherwise keep the entries from an
        // earlier launch.
        products = new ArrayList<>();
        modifiers = new ArrayList<>();
        DBHELPER_OBJ = new DBHELPER(this);
        DB = DBHELPER_OBJ.getWritableDatabase();
        // Reads every cart row. For a row with item ID "12", quantity "2" and instructions "no
        // onion", the loop adds {"12": "2|no onion"}; a null instructions column becomes the text
        // "null" through string concatenation.
        Cursor c = DB.rawQuery("SELECT " + DBHELPER.ITEM_TAX + " ," + DBHELPER.ITEM_QTY + ", "
                + DBHELPER.ITEM_ID + " , " + DBHELPER.ITEM_NAME + " , " + DBHELPER.ITEM_PRICE + ", "
                + DBHELPER.ITEM_DESC + " , " + DBHELPER.CART_ITEM_ID + " ," + DBHELPER.INSTRUCTIONS +
                " FROM CART_MASTER", null);
        Log.d("@selModifiersProduct", "" + c.getCount());
        // If there is no results to show, then move on with the app
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(c.getString(c.getColumnIndex(DBHELPER.ITEM_ID)), c.getString(c.getColumnIndex(DBHELPER.ITEM_QTY))+"|"+c.getString(c.getColumnIndex(DBHELPER.INSTRUCTIONS)));
                    products.add(map);
                    // Adds this cart row's topping and modifier entries to the static modifiers
                    // list before the next row is read.
                    Get_Topings(c.getString(c.getColumnIndex(DBHELPER.CART_ITEM_ID)));

                } while (c.moveToNext());
            }


        }
        Log.d("@Productarray", products.toString());
        // Each map becomes one JSON object, so the example row above is sent as [{"12":"2|no
        // onion"}].
        jsArrayProducts = new JSONArray(products);
        webViewPayment = (WebView) findViewById(R.id.web_payment);
        progressbar.setVisibility(View.VISIBLE);
        webViewPayment.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled for the payment and gateway pages that load in this WebView.
        webViewPayment.getSettings().setJavaScriptEnabled(true);
        webViewPayment.getSettings().getCacheMode();
        webViewPayment.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // MyBrowser keeps every navigation inside this WebView and decides the result from the URL
        // of each finished page.
        webViewPayment.setWebViewClient(new MyBrowser());
        // A payment method other than these three starts no request and loads no page, so the
        // progress bar stays visible.
        if (paymentMethod.equalsIgnoreCase("paypal_express")) {
            // The cart total saved under "carttotal" is appended unchanged as the amount parameter
            // of the payment URL.
            String amtTotal = SharedPrefsUtils.getSharedPrefString(MakePaymentActivity.this, "carttotal",
                    "carttotal", "");


            if ("$".equalsIgnoreCase("CAD")) {
                paymentUrl = "https://restaurant.example/payment.php?currency=$&amount=" + amtTotal;
            } else {
                paymentUrl = "https://restaurant.example/payment.php?currency=CAD&amount=" + amtTotal;
            }

            Log.d("@Cart_Url", paymentUrl);
            Log.d("@Cart_Total", amtTotal);

            // The flow continues in MyBrowser.onPageFinished once a "paysuccess" or "payerror" URL
            // finishes loading.
            webViewPayment.loadUrl(paymentUrl);
        } else if (paymentMethod.equalsIgnoreCase("cashondelivery")) {
            // Cash on delivery needs no payment step, so empty token and payer values are sent and
            // the order is posted at once.
            token = "";
            pairID = "";
            callApiEvent(21);
        } else if (paymentMethod.equalsIgnoreCase("custompayment")) {

            // The order is posted first; updateUi then opens the gateway page for the new order
            // ID. token and pairID are still null here, so JSONObject.put omits "token" and
            // "tokeno" from the request.
            callApiEvent(21);

        }
        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Do You Want to Exit From Payment");
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alertDialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog = alertDialog.create();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Looks up every topping of one cart item, ordered by item ID, and calls Get_modifiers for
     * each topping ID. Any exception is only logged, which ends this item's loop while onCreate
     * goes on to the next cart row.
     */
    public void Get_Topings(String CartItem_id) {
        try {

            Log.d("@CartId", CartItem_id);
            DBHELPER_OBJ = new DBHELPER(MakePaymentActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();
            String str = "SELECT   "+DBHELPER.ITEM_ID+" , "+DBHELPER.TOPINGID+"," + DBHELPER.CART_ITEM_ID + " AS " + DBHELPER.CART_ITEM_ID + "   from " +
                    "TOPINGS_TBALE   where " + DBHELPER.CART_ITEM_ID + "=?  ORDER BY " + DBHELPER.ITEM_ID;



            // The cart item ID is passed as a bound argument rather than concatenated into the
            // SQL.
            Cursor c = DB.rawQuery(str, new String[]{CartItem_id});


            Log.d("@selModifiersTopings", "" + c.getCount());

            // If there is no results to show, then move on with the app
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        Get_modifiers(c.getString(c.getColumnIndex(DBHELPER.CART_ITEM_ID)),
                                c.getString(c.getColumnIndex(DBHELPER.TOPINGID)));
                    } while (c.moveToNext());
                }
                // Closes the database that this method opened through its own DBHELPER.
                DB.close();
            }

        } catch (Exception e) {
            Log.d("ERROR123", "" + e.getMessage());
        }


    }

    /**
     * Adds one modifier entry for one topping of one cart item. The join with TOPINGS_TBALE
     * repeats each modifier row once for every topping of the same cart item, and DISTINCT inside
     * GROUP_CONCAT removes those repeats. With aggregates and no GROUP BY, SQLite returns a single
     * row.
     */
    public void Get_modifiers(String CartItemId, String Modtpid) {
        try {
            DBHELPER_OBJ = new DBHELPER(MakePaymentActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();
            // Arguments follow the order of the placeholders: the topping ID for the subquery,
            // then the cart item ID, then the topping ID again for the filter.
            Cursor c = DB.rawQuery("" +
                    "SELECT   mo."+DBHELPER.CART_ITEM_ID+" , mo."+DBHELPER.ITEM_ID+" , GROUP_CONCAT (DISTINCT  mo."+DBHELPER.MODIFIERNAME+") AS "+DBHELPER.MODIFIERNAME+" , mo."+DBHELPER.MODIFIERTOPINGIDS+" , GROUP_CONCAT ( " +
                    " DISTINCT  mo."+DBHELPER.MODIFIERPRICE+" ) AS "+DBHELPER.MODIFIERPRICE+" , " +

                    "(Select topingname from TOPINGS_TBALE where topingid=?) as TOPINGNAME, GROUP_CONCAT (DISTINCT mo."+DBHELPER.MODIFIERID+" ) AS "+DBHELPER.MODIFIERID+"   " +
                    "FROM MODIFIER_TBALE mo Join TOPINGS_TBALE m  on m."+DBHELPER.CART_ITEM_ID+"=mo."+DBHELPER.CART_ITEM_ID+" where " +
                    "   mo."+DBHELPER.CART_ITEM_ID+" =? and mo."+DBHELPER.MODIFIERTOPINGIDS+" =? ORDER BY mo."+DBHELPER.ITEM_ID+"", new String[]{Modtpid, CartItemId, Modtpid});

            Log.d("@selModifiersCount", "" + c.getCount());
            // If there is no results to show, then move on with the app
            if (c != null) {
                if (c.moveToFirst()) {
                    do {

                        HashMap<String, String> map1 = new HashMap<String, String>();
                        Get_prices(CartItemId,Modtpid);
                        Get_mandatory(CartItemId,Modtpid);
                        // Since the query filters on MODIFIERTOPINGIDS, the value begins with the
                        // requested topping ID; modifiers 4 and 7 under topping 3 of item 12 give
                        // {"12": "3|4,7"}.
                        map1.put(c.getString(c.getColumnIndex(DBHELPER.ITEM_ID)), c.getString(c.getColumnIndex(DBHELPER.MODIFIERTOPINGIDS))+"|"+c.getString(c.getColumnIndex(DBHELPER.MODIFIERID)));
                        Log.d("modname",""+c.getString(c.getColumnIndex(DBHELPER.MODIFIERNAME)));
                        modifiers.add(map1);
                        Log.d("@selModifiers", "" + modifiers);

                    } while (c.moveToNext());
                }

                // Rebuilt from the whole static list after every call, so after the last cart row
                // it holds the entries for all rows.
                jsArrayModifiers = new JSONArray(modifiers);
            }


        } catch (Exception e) {
            Toast.makeText(this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());

        }

    }

    /**
     * Returns the ISMANDATORY value for one cart item and topping, or "" when no row matches or a
     * query fails. If the cart item has exactly one modifier in total, the plain column is read;
     * otherwise GROUP_CONCAT joins the values with commas, for example "1,0". The loop keeps the
     * value of the last row.
     */
    public String Get_mandatory(String CartItemId, String Modtpid) {
        String mandatorystring = "";

        try {
            DBHELPER_OBJ = new DBHELPER(MakePaymentActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();

            // Passing "0" counts every modifier of the cart item, whatever its topping.
            int count = Get_Count_Modifier(CartItemId, "0");

            Cursor c;
            if (count == 1) {
                c = DB.rawQuery("select " + DBHELPER.ISMANDATORY + " AS " + DBHELPER.ISMANDATORY + "   from" +
                        " " +
                        "MODIFIER_TBALE where   " +
                        "CART_ITEM_ID =? and MODIFIERTOPINGIDS =?", new String[]{CartItemId, Modtpid});
            } else {
                c = DB.rawQuery("select  GROUP_CONCAT (" + DBHELPER.ISMANDATORY + ") AS " + DBHELPER.ISMANDATORY + "   from" +
                        " " +
                        "MODIFIER_TBALE where   " +
                        "CART_ITEM_ID =? and MODIFIERTOPINGIDS =?", new String[]{CartItemId, Modtpid});
            }

            Log.d("@selModifiersCount", "" + c.getCount());
            // If there is no results to show, then move on with the app
            if (c != null) {
                if (c.moveToFirst()) {

                    do {
                        if (count == 1) {
                            mandatorystring = c.getString((c.getColumnIndex(DBHELPER.ISMANDATORY)));
                        } else {
                            mandatorystring = c.getString((c.getColumnIndex(DBHELPER.ISMANDATORY)));

                        }

                        Log.d("MANDATORYSTRING", "" + mandatorystring);
                    } while (c.moveToNext());


                }

            }
        } catch (Exception e) {


            Toast.makeText(this, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
        return mandatorystring;


    }
    /**
     * Same lookup as Get_mandatory, but for MODIFIERPRICE: one modifier gives its single price,
     * several give a comma-joined string such as "2.50,1.00", and no match or an error gives "".
     */
    public String Get_prices(String CartItemId, String Modtpid) {
        String pricestring = "";

        try {
            DBHELPER_OBJ = new DBHELPER(MakePaymentActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();

            int count = Get_Count_Modifier(CartItemId, "0");

            Cursor c;
            if (count == 1) {
                c = DB.rawQuery("select " + DBHELPER.MODIFIERPRICE + " AS " + DBHELPER.MODIFIERPRICE + "   from" +
                        " " +
                        "MODIFIER_TBALE where   " +
                        "CART_ITEM_ID =? and MODIFIERTOPINGIDS =?", new String[]{CartItemId, Modtpid});
            } else {
                c = DB.rawQuery("select  GROUP_CONCAT (" + DBHELPER.MODIFIERPRICE + ") AS " + DBHELPER.MODIFIERPRICE + "   from" +
                        " " +
                        "MODIFIER_TBALE where   " +
                        "CART_ITEM_ID =? and MODIFIERTOPINGIDS =?", new String[]{CartItemId, Modtpid});
            }

            Log.d("@selModifiersCount", "" + c.getCount());
            // If there is no results to show, then move on with the app
            if (c != null) {
                if (c.moveToFirst()) {

                    do {
                        if (count == 1) {
                            pricestring = c.getString((c.getColumnIndex(DBHELPER.MODIFIERPRICE)));
                        } else {
                            pricestring = c.getString((c.getColumnIndex(DBHELPER.MODIFIERPRICE)));

                        }


                    } while (c.moveToNext());


                }

            }
        } catch (Exception e) {


            Toast.makeText(this, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
        return pricestring;


    }
    /**
     * Counts the MODIFIER_TBALE rows of a cart item; a topping ID of "0" (case-insensitive
     * compare) drops the topping filter. COUNT(*) always yields one row, so 0 comes back only for
     * no matches or after an exception, which is also shown as a toast.
     */
    public int Get_Count_Modifier(String CartItemId, String topingid) {
        int count = 0;

        try {
            DBHELPER_OBJ = new DBHELPER(MakePaymentActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();

            Cursor c;
            if (topingid.equalsIgnoreCase("0")) {
                c = DB.rawQuery("select Count(*)as "
                                + "Number" +
                                " " +
                                "from  MODIFIER_TBALE where  " +
                                " CART_ITEM_ID =?"
                        , new String[]{CartItemId});
            } else {
                c = DB.rawQuery("select Count(*)as "
                                + "Number" +
                                " " +
                                "from  MODIFIER_TBALE where  " +
                                " CART_ITEM_ID =? AND MODIFIERTOPINGIDS=? "
                        , new String[]{CartItemId, topingid});
            }

            Log.d("@selModifiersCount", "" + c.getCount());
            // If there is no results to show, then move on with the app
            if (c != null) {
                if (c.moveToFirst()) {

                    do {

                        count = c.getInt(c.getColumnIndex("Number"));

                    } while (c.moveToNext());


                }

            }
        } catch (Exception e) {


            Toast.makeText(this, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
        return count;


    }

    @Override
    public void onEvent(int action, Object responseData) {

    }

    /**
     * Failure responses that are strings are matched against the timeout and no-connection
     * resource texts to choose the toast; any other text is placed into the request_fail format.
     */
    @Override
    public void updateUi(boolean isSuccess, int action, Object serviceResponse) {

        Log.d(TAG, "@Awd::Events : " + action + " serviceResponse: " + serviceResponse);

        if ((!isSuccess && (serviceResponse instanceof String))) {

            if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                String timeout = getResources().getString(R.string.timeout);
                showToast(String.format(getString(R.string.request_fail), timeout));
            } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail), serviceResponse));
            }
            return;
        }
        //unknow request form server
        if (!(serviceResponse instanceof BaseResponseModel)) {
            showToast(getString(R.string.error_unknown));
            return;
        }
        if (!(serviceResponse instanceof BaseResponseModel)) {
            showToast(getString(R.string.error_unknown));
            return;
        }
        if ((serviceResponse instanceof BaseResponseModel &&
                !((BaseResponseModel) serviceResponse).isSucess()) &&
                !(serviceResponse instanceof SendOrderDataModel)) {

        }

        switch (action) {
            case 21:
                // This cast requires the response for action 21 to be a SendOrderDataModel, which
                // getData ensures by asking GsonObjectRequest to parse into that class.
                responsModel = (SendOrderDataModel) serviceResponse;

                if (responsModel.isSucess()) {
                    if (paymentMethod.equalsIgnoreCase("custompayment")) {
                        // For the gateway flow the order already exists, so the page is opened for
                        // the first order ID in the response data, which therefore must not be
                        // empty. The cart is cleared only later, in MyBrowser, when a "paysuccess"
                        // URL loads.
                        paymentUrl = "https://restaurant.example/moneris/index.php?orderIncId=" + responsModel.getData().get(0).getOrderId() + "&source=andapp" + "&paymentgatway=" + paymentMethod;
                        Log.d("@Cart_Url", paymentUrl);
                        webViewPayment.loadUrl(paymentUrl);
                    } else {
                        // Cash on delivery and "paypal_express" are finished at this point: the
                        // stored totals and shipping charges are reset to "0", the cart table is
                        // deleted and the app returns to FirstActivity.
                        SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "carttotal",
                                "carttotal",
                                "0");
                        SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "carttotal_withouttax",
                                "carttotal_withouttax",
                                "0");
                        TastyToast.makeText(getApplicationContext(), responsModel.getMessage(), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        DBHELPER_OBJ.Delete_Cart();
                        // finish() only schedules the close, so the startActivity calls below
                        // still run from this context.
                        finish();
                        String tokenkey = SharedPrefsUtils.getSharedPrefString(MakePaymentActivity.this, "SPFILENAME", "OAUTH_TOKEN", "");
                        String sercetkey = SharedPrefsUtils.getSharedPrefString(MakePaymentActivity.this, "SPFILENAME", "OAUTH_TOKEN_SERCRET", "");
                        SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "SHIPPING_CHARGES", "SHIPPING_CHARGES", "0");

                        if (StringUtils.isNullOrEmpty(tokenkey) || StringUtils.isNullOrEmpty(sercetkey)) {
                            SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "");
                            Intent civ1 = new Intent(MakePaymentActivity.this, FirstActivity.class);
                            civ1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(civ1);
                        } else {
                            SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "");
                            Intent civ1 = new Intent(MakePaymentActivity.this, FirstActivity.class);
                            civ1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(civ1);
                        }
                    }

                } else {

                    // On a rejected order the screen closes and the server message is shown; the
                    // cart and stored totals are kept.
                    finish();
                    TastyToast.makeText(getApplicationContext(), responsModel.getMessage(), TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                }


                break;

        }

    }


    /**
     * Without a network this only shows a toast; nothing retries the request later.
     */
    private void callApiEvent(int eventTypeMenuListData) {
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            getData(eventTypeMenuListData);
        } else {
            showToast("No Network Connected !");
        }
    }

    /**
     * Copies the extras and the built arrays into the order body. JSONObject.put removes a key
     * whose value is null, so any extra missing from the Intent, or a null array, is simply left
     * out.
     */
    private JSONObject getOrderDetails() {
        // Set up the POST parameters
        JSONObject json = new JSONObject();

        try {
            json.put("firstName", fname);
            json.put("lastName", lname);
            json.put("street", street);
            json.put("city", city);
            json.put("postalCode", postalcode);
            json.put("telephone", telephone);
            json.put("countryId", countryid);
            json.put("regionId", regionid);
            json.put("products", jsArrayProducts);
            json.put("userEmail", useremail);
            json.put("shipOption", shipoption);
            json.put("shipFirstName", shipfname);
            json.put("shipLastName", shiplname);
            json.put("shipStreet", shipstreet);
            json.put("shipCity", shipcity);
            json.put("shipPostalCode", shippostalcode);
            json.put("shipTelephone", shiptelephone);
            json.put("shipCountryId", shipcountryid);
            json.put("shipRegionId", shipregionid);
            json.put("token", token);
            json.put("tokeno", pairID);
            json.put("customOption",jsArrayModifiers);
            json.put("paymentMethod", paymentMethod);
            json.put("deliveryDate", deliveryDate);
            json.put("deliveryTime", deliveryTime);
            json.put("redeemPoint", redeemPoints);
            json.put("location", location);
            json.put("houseno", houseno);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d("MakePaymentActivity", " @paymentActivity  : post " + json.toString());
        return json;
    }

    /**
     * Action 21 posts the order JSON through the RequestManager queue. A parsed response is passed
     * to updateUi with isSuccess true, while errors go to VolleyErrorListener with the same action
     * ID.
     */
    @Override
    public void getData(int actionID) {
        switch (actionID) {
            case 21:

                JSONObject jsonObj = getOrderDetails();
                url = "https://restaurant.example/api/rest/apiorder";
                Log.d(TAG, "@Dns::Resend URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<SendOrderDataModel>(
                        url, jsonObj, SendOrderDataModel.class, new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(SendOrderDataModel response) {
                        updateUi(true, actionID, response);
                    }
                });
                break;
        }
    }

    /**
     * Fetches the "paysuccess" URL itself and parses the body into PayPalModel. A code of 1
     * supplies the token and payer ID and posts the order; any other code shows the message
     * together with the retry button.
     */
    private void runAsync(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The WebView is hidden before parsing, so the finished payment page does not stay
                // on screen while the order is posted.
                webViewPayment.setVisibility(View.INVISIBLE);
                String res = new String(response);
                Gson gson = new Gson();
                modeldata = gson.fromJson(res, PayPalModel.class);
                String res1 = modeldata.getCode().toString();
                String res2 = modeldata.getMessage();

                if (modeldata.getCode() == 1) {
                    token = modeldata.getData().getToken();
                    pairID = modeldata.getData().getPayerID();
                    Log.d("@Code Found", "");

                    callApiEvent(21);
                } else {
                    progressbar.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                    webViewPayment.setVisibility(View.INVISIBLE);
                    Toast.makeText(MakePaymentActivity.this, "" + modeldata.getMessage(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back key press shows a notice that leaving is not allowed during payment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), "Not allowed within payment process.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return false;
        }
    }


    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("MakePaymentActivity ", "@Dns :: Url Changed is :  " + url);
            view.loadUrl(url);
            return true;
        }

        private void callApiEvent(int eventTypeMenuListData) {
            if (ConnectivityUtils.isNetworkEnabled(MakePaymentActivity.this)) {
                getData(eventTypeMenuListData);
            } else {
                showToast("No Network Connected !");
            }
        }


        @Override
        public void onLoadResource(WebView view, String url) {

        }

        /**
         * The outcome is decided by substrings of each finished URL; the two checks below are
         * independent of each other.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            removeProgressDialog();


            // The early return keeps the cart and totals intact until updateUi confirms the order.
            if (url.contains("paysuccess") && paymentMethod.equalsIgnoreCase("paypal_express")) {
                // paid but not yet ordered: the success page gives the token and payer id for the order
                runAsync(url);
                return;
            }
            // In the gateway flow the order already exists, so a success URL completes it: totals
            // are reset to "0", the cart table is deleted and the app returns to FirstActivity.
            if (url.contains("paysuccess")) {
                SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "carttotal",
                        "carttotal",
                        "0");
                SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "carttotal_withouttax",
                        "carttotal_withouttax",
                        "0");
                TastyToast.makeText(MakePaymentActivity.this.getApplicationContext(), "Payment Created Successfully.", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                DBHELPER_OBJ.Delete_Cart();
                finish();
                SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "");
                Intent civ1 = new Intent(MakePaymentActivity.this, FirstActivity.class);
                civ1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(civ1);

            }
            // A "payerror" URL closes the screen with a failure toast and keeps the cart
            // unchanged.
            if (url.contains("payerror")) {
                finish();
                TastyToast.makeText(MakePaymentActivity.this.getApplicationContext(), "Order Failed.", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
            }
        }
    }
}
