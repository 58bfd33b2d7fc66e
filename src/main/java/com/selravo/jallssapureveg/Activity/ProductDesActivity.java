/*
 * Shows one product's details in a swipeable pager and writes the user's choice into the local
 * SQLite cart. onCreate resets shared static selection state and starts GetProducts, which fetches
 * a product list, picks one entity id and chains into getModifierDetails. getModifierDetails loads
 * that product's detail, records which custom options are required, and installs
 * CustomProductAdapter on the ViewPager. onResume rebuilds FinalString
 * ("productId$toppings$modifiers") from shared preferences and recomputes the modifier price
 * total. The Add To Cart click parses FinalString with ManageString and compares it against
 * existing cart rows through the Get_previos_* queries. It then either raises an existing row's
 * quantity or inserts new item, modifier and topping rows, and returns to MainActivity.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sdsmdg.tastytoast.TastyToast;
import com.selravo.jallssapureveg.Adapter.AddModifierAdapter;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constants.AppConstants;
import com.selravo.jallssapureveg.Constants.constants;
import com.selravo.jallssapureveg.Database.DBHELPER;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.Has_custom_options;
import com.selravo.jallssapureveg.Model.OptionsList;
import com.selravo.jallssapureveg.Model.ProductDataModel;
import com.selravo.jallssapureveg.Model.ProductsModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProductDesActivity extends BaseActivity {
    private static final String TAG = "ProductDesActivity";
    private ArrayList<ProductsModel> list;
    private TextView tvProductName, tvProductRate, tvProductDesc, tv_Message, tvProductRate_disc;
    private Button btn_buyNow;
    private ImageView iv_productimage;
    /**
     * Result of the first fetch, the product list; only its entity id at the chosen index is used
     * to start the detail fetch.
     */
    public ProductDataModel responsemodel;
    /**
     * Result of the detail fetch for productId; its data rows become the pager pages, and the
     * custom options of its first row drive the mandatory checks.
     */
    public ProductDataModel responsemodelModifier;
    private String pos;
    private ArrayList<ProductsModel> gridList;
    private String catID;
    private AdamToolsApplication globalVariable;
    private ProgressDialog pDialog;
    private ArrayList<String> mylistreq;

    private CardView card_view;
    private String selectedCatId, selectedProductId;
    Animation animZoomIn;
    Animation animZoomOut;
    private String FinalString;
    /**
     * Maps an option's index in the detail response (as a string) to its custom id, for required
     * options only. A non-empty map turns on the mandatory check in Add To Cart.
     */
    private HashMap<String, String> reqlist;
    private String productId;
    private String qqq;
    /**
     * Parallel lists filled by ManageString: index i of picked_modifier, picked_modifier_ids,
     * modifiertopids and mod_total all describe the same modifier. Index i of the two topping
     * lists describes the same topping. They are appended to and cleared after a cart write.
     */
    private ArrayList picked_modifier, picked_modifier_ids, modifiertopids, picked_toplings_ids, picked_tolings_names, mod_total, now_instruction, prev_instruction;
    private SQLiteDatabase DB;
    DBHELPER DBHELPER_OBJ;
    /**
     * Keys are sequential counters ("1", "2", ...), and values are option ids of options belonging
     * to required custom options. Only containsValue is used on it.
     */
    private HashMap<String, String> Mandatory_mod_ids_map;
    private String SEARCHTXT;
    private Toolbar mToolbar;
    private ListView modifier_list, listMenu;
    private ArrayList<ProductsModel> listItemModifier;
    private Integer CustomHasSelectedCount = 0;
    private ArrayList<Has_custom_options> hasCustomList;
    private String price, optionString;
    private TextView plus, minus, txt_item,txt_item_count;
    private ViewPager viewpager;
    /**
     * quantity is one value shared by every page, kept between 1 and 99 by the plus and minus
     * buttons. cart_item_id and prevoiuquantity are written as side effects of the cart lookup
     * queries below.
     */
    int prevoiuquantity, cart_item_id, quantity = 1,spclflag;
    android.app.AlertDialog.Builder builder;
    Context mContext;
    private DBHELPER DB_HELPER_OBJ;
    private ArrayList<String> optionList;
    /**
     * Sum of the values in AppConstants.mod_price_total, recomputed in each onResume and added to
     * the base price shown on every page.
     */
    private float mod_price_total = 0;
    private ArrayList<OptionsList> listoption;
    LayoutInflater mLayoutInflater, inflater;
    private AlertDialog.Builder builderprinter;
    private AlertDialog alertprinter;
    /**
     * Static and reassigned on every instantiateItem, so it refers to the most recently inflated
     * page's field.
     */
    public static EditText instructions;
    private int viewpagerposition;
    /**
     * Number of required custom options counted in getModifierDetails; Add To Cart refuses unless
     * constants.mandatoryCounter equals it.
     */
    int mandatory_counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_des);
        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        // Cleared so a fresh screen starts with empty instructions; the adapter restores typed
        // text from this value after every page rebuild.
        constants.instructions_state_text="";// for item instuctions test
        //--------------------- progress dialog init ------------------------------//
        pDialog = new ProgressDialog(getParent());
        // The dialog uses getParent() as its context, the activity that hosts this one. It is a
        // title-less spinner that cannot be dismissed by an outside tap, and both fetch tasks hide
        // it when they finish.
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        globalVariable = AdamToolsApplication.getInstance();

        optionList = new ArrayList<String>();
        reqlist = new HashMap<>();
        mylistreq = new ArrayList<>();
        Mandatory_mod_ids_map = new HashMap<>();
        setUpToolbar();
        intializeView();
        // Assigned after intializeView has started the fetch. This still works because the task's
        // onPostExecute runs later on the main thread, after onCreate has returned.
        viewpager = (ViewPager) findViewById(R.id.pager_productdescription);
        // These lists must exist before the first Add To Cart click, which appends to and clears
        // them without null checks.
        picked_toplings_ids= new ArrayList();
        picked_tolings_names=new ArrayList();
        picked_modifier=new ArrayList();
        picked_modifier_ids=new ArrayList();
        modifiertopids=new ArrayList();
        mod_total=new ArrayList();
        previous_item_mod_ids=new ArrayList();
        now_instruction=new ArrayList();
        prev_instruction=new ArrayList();
        // Static trackers can still hold selections from a previous product screen, so they and
        // the mandatory counter are reset here.
        AppConstants.mandatory_mod_tracker.clear();
        AppConstants.picked_Modifier.clear();
        constants.mandatoryCounter=0;
    }

    private void callApiEvent(final int products) {
        // Shows the spinner and starts the Volley request only when a network is available;
        // otherwise only a toast is shown.
        if (ConnectivityUtils.isNetworkEnabled(ProductDesActivity.this)) {
            pDialog.show();
            getData(products);
        } else {

            showToast("Network Not Connected !");
        }
    }

    /**
     * Target of the Volley responses delivered by getData's requests; its body does nothing with
     * the status, action or response.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    /***
     * initilizing the view on the class
     */
    private ArrayList previous_item_mod_ids;

    private void intializeView() {
        // The launching intent must carry extras. Either categoryID is set, or selectedcategoryid
        // and searchtxt are used instead.
        Bundle bundle = getIntent().getExtras();
        // When categoryID is present, selectedCatId stays null, so GetProducts later takes the
        // first product of the response.
        if (!StringUtils.isNullOrEmpty(bundle.getString("categoryID"))) {
            catID = bundle.getString("categoryID");
            Log.d(TAG, "CatID " + catID);
        } else {
            selectedCatId = bundle.getString("selectedcategoryid");
            SEARCHTXT = bundle.getString("searchtxt");
        }
        tv_Message = (TextView) findViewById(R.id.tv_Message_product);
        String url;
        // Picks the endpoint. With no category, the search text is appended as-is to the query
        // endpoint. With a category and no selectedProductId, the category id is appended to the
        // products path. Otherwise the category-specific path is used.
        if (StringUtils.isNullOrEmpty(catID)) {

            final String baseURl = "http://shop.example/api/rest/products?param=";
            url = baseURl + SEARCHTXT;
        } else if (StringUtils.isNullOrEmpty(selectedProductId)) {
            final String baseURl = "http://shop.example/api/rest/products/";
            url = baseURl + catID;
        } else {
            final String baseURl = "http://shop.example/api/rest/products/category/";
            url = baseURl + catID;

        }
        // Runs the HTTP read off the main thread; its onPostExecute chains into getModifierDetails
        // for a single product.
        new GetProducts().execute(url);
    }

    @Override
    public void getData(final int actionID) {
        String url;
        switch (actionID) {
            case 12:
                if (StringUtils.isNullOrEmpty(catID)) {

                    final String baseURl = "http://shop.example/api/rest/products?param=";
                    url = baseURl + SEARCHTXT;
                } else if (StringUtils.isNullOrEmpty(selectedProductId)) {
                    final String baseURl = "http://shop.example/api/rest/products/";
                    url = baseURl + catID;
                } else {
                    final String baseURl = "http://shop.example/api/rest/products/category/";
                    url = baseURl + catID;
                }
                Log.d(TAG, "URL PRODUCT " + url);
                final GsonObjectRequest<ProductDataModel> request = new GsonObjectRequest<ProductDataModel>(
                        url,
                        null, ProductDataModel.class,
                        new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(final ProductDataModel response) {
                        ProductDesActivity.this.updateUi(true, actionID, response);
                    }
                };
                RequestManager.addRequest(request);
                break;
            case 19:
                String baseURl1 = "http://shop.example/api/rest/products/";
                url = baseURl1 + productId;

                Log.d(TAG, "URL PRODUCT MODIFIER " + url);
                final GsonObjectRequest<ProductDataModel> modifierrequest = new GsonObjectRequest<ProductDataModel>(
                        url,
                        null, ProductDataModel.class,
                        new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(final ProductDataModel response) {
                        ProductDesActivity.this.updateUi(true, actionID, response);
                    }
                };
                RequestManager.addRequest(modifierrequest);
                break;
            default:
                break;
        }
    }

    /**
     * doInBackground always returns null and leaves the body in server_response. onPostExecute
     * reads that field instead of its argument.
     */
    public class GetProducts extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            URL url;
            HttpURLConnection urlConnection = null;
            try {

                url = new URL(strings[0]);
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                // The same fixed Authorization header value is sent by getModifierDetails.
                urlConnection.addRequestProperty("Authorization",
                        "1");

                int responseCode = urlConnection.getResponseCode();

                // On a non-200 code, or on an exception below, server_response stays null. Gson
                // then returns null for it and the empty-message branch is shown.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    server_response = readStream(urlConnection.getInputStream());
                    Log.d("CatalogClient", server_response);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            /*sync json data and store in pojo class*/
            Gson gson = new Gson();
            responsemodel = gson.fromJson(server_response, ProductDataModel.class);
            // A non-null model is assumed to have a non-null data list.
            if (responsemodel != null && responsemodel.getData().size() > 0) {
                gridList = new ArrayList<ProductsModel>();
                for (int i = 0; i < responsemodel.getData().size(); i++) {
                    gridList.add(responsemodel.getData().get(i));
                }
                if (!StringUtils.isNullOrEmpty(selectedCatId)) {
                    // selectedCatId is parsed as a position in the returned list, not an id. For
                    // example, "2" picks the third product, and a value past the end throws.
                    productId = responsemodel.getData().get(Integer.parseInt(selectedCatId)).getEntity_id();
                } else {
                    productId = responsemodel.getData().get(0).getEntity_id();
                }
                String baseURl1 = "http://shop.example/api/rest/products/";
                String url = baseURl1 + productId;
                // Starts the detail fetch for the chosen product; the pager is filled only when
                // that second task finishes.
                new getModifierDetails().execute(url);

                tv_Message.setVisibility(View.GONE);
                viewpager.setVisibility(View.VISIBLE);
            } else {
                tv_Message.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.GONE);
            }
            pDialog.hide();
        }
    }

    /**
     * Concatenates all lines with their line breaks removed, using the platform default charset.
     * If reading fails midway, the text read so far is returned.
     */
    private String readStream(InputStream in) {
        StringBuffer response = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }

    /**
     * Wires the toolbar title, the up arrow and the cart icon. When the layout has no toolbar,
     * none of these, including the cart click, are set up.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_pro_des);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Menu Description");
            actionBar.setDisplayHomeAsUpEnabled(true);
            RelativeLayout cartview = (RelativeLayout) findViewById(R.id.addcart);
            cartview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The modifier count is reset before leaving for the cart summary, as it is on
                    // the up arrow and after a successful add.
                    constants.CountModifiers = 0;
                    Intent i = new Intent(ProductDesActivity.this, CartSummaryActivity.class);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Creates a new DBHELPER on each call and shows the cart row count reported by
     * Cart_Item_Counter.
     */
    public void Update_cart_counter() {
        {
            DBHELPER_OBJ = new DBHELPER(ProductDesActivity.this);
            TextView counter = (TextView) findViewById(R.id.counter_cart);
            counter.setText("" + DBHELPER_OBJ.Cart_Item_Counter());

        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                constants.CountModifiers = 0;
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both strings are read from shared preferences. The Add To Cart click clears them again
        // after they have been folded into FinalString.
        String modifierdetails = SharedPrefsUtils.getSharedPrefString(ProductDesActivity.this, "modifierdetails", "modifierdetails", "");
        String CustomDetails = SharedPrefsUtils.getSharedPrefString(ProductDesActivity.this, "cudtomname", "cudtomname", "");
        // Adds CustomDetails only if not already present, so repeated resumes do not duplicate it.
        // On the first resume even an empty string is added.
        if (optionList.size()>0)
        {
             if (!optionList.contains(CustomDetails))
             {
                 optionList.add(CustomDetails);
             }
        }
        else
        {
            optionList.add(CustomDetails);
        }

        if (optionList.size() > 0) {
            optionString = "";
            // Joins the non-empty entries with "&" and then drops the trailing separator. For
            // example, ["", "3,Cheese", "4,Olives"] becomes "3,Cheese&4,Olives".
            for (int j = 0; j < optionList.size(); j++) {
                if (!StringUtils.isNullOrEmpty(optionList.get(j)))
                    optionString += optionList.get(j).toString() + "&";
            }
            if (optionString.length() > 1)
                optionString = optionString.substring(0, optionString.length() - 1);
        }
        // FinalString is updated only when both strings are non-empty; otherwise it keeps its
        // earlier value, which starts as null. ManageString swallows the exception a null value
        // causes, so nothing is picked.
        if (!StringUtils.isNullOrEmpty(CustomDetails) && !StringUtils.isNullOrEmpty(modifierdetails))
            FinalString = productId + "$" + optionString + "$" + modifierdetails;
        mod_price_total = 0;

        // Each map value must parse as a float. For example, values "1.50" and "0.75" give
        // mod_price_total 2.25.
        Set set = AppConstants.mod_price_total.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();
            mod_price_total = mod_price_total + Float.parseFloat(mentry.getValue().toString());
        }
        Log.d("mod total", "" + mod_price_total);
        // The pager is rebuilt only when modifiers add a price, so pages show the new totals. Any
        // exception while building or attaching the adapter is discarded and the old pages stay.
        if (mod_price_total >= 0.001) {
            try {

                CustomProductAdapter pageradapter = new CustomProductAdapter(ProductDesActivity.this, listItemModifier, spclflag);


                viewpager.setAdapter(pageradapter);
            } catch (Exception e) {

            }

        }
        Log.d("@Check", "" + FinalString);
        Update_cart_counter();
    }

    /**
     * One page per product row. The constructor opens a writable database into the activity's
     * DB_HELPER_OBJ and DB fields, which the Add To Cart click then uses for inserts.
     */
    public class CustomProductAdapter extends PagerAdapter {
        private final ArrayList<ProductsModel> list;

        private final Context mContext;
        private final int spclflag;
        public CustomProductAdapter(Context context, ArrayList<ProductsModel> products, int spflag) {
            this.list = products;
            mContext = context;
            spclflag=spflag;
            DB_HELPER_OBJ = new DBHELPER(mContext);
            DB = DB_HELPER_OBJ.getWritableDatabase();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page roots must be LinearLayouts, because both this method and destroyItem cast the
            // page object to that type.
            return view == ((LinearLayout) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

            // The view lookups below store into activity fields, so after each call those fields
            // point at the page built last, not necessarily the one on screen.
            View itemView = mLayoutInflater.inflate(R.layout.adapter_product_description_layout, container, false);

            AdamToolsApplication.getInstance();
            card_view = (CardView) itemView.findViewById(R.id.card_view_product);
            iv_productimage = (ImageView) itemView.findViewById(R.id.iv_productimage);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_productname);
            tvProductRate = (TextView) itemView.findViewById(R.id.tv_productrate);
            tvProductDesc = (TextView) itemView.findViewById(R.id.tv_productShortdesc);
            tvProductRate_disc = (TextView) itemView.findViewById(R.id.tv_productrate_disc);

            txt_item_count = (TextView) itemView.findViewById(R.id.txt_item_count);
            btn_buyNow = (Button) itemView.findViewById(R.id.btn_buy_now);
            instructions = (EditText) itemView.findViewById(R.id.instructions);
            plus = (TextView) itemView.findViewById(R.id.plus);
            minus = (TextView) itemView.findViewById(R.id.minus);
            // Plus and minus save the typed text into this static before notifyDataSetChanged
            // rebuilds the page. Restoring it here keeps the user's instructions across the
            // rebuild.
            if (constants.instructions_state_text.length()>0){
                instructions.setText(constants.instructions_state_text);
                instructions.requestFocus();
            }
            modifier_list = (ListView) itemView.findViewById(R.id.modifier_list);
            btn_buyNow.setText("Add To Cart");
            //--------------------- Add buy now pressevent-------------------------------------------------------------------------//
            btn_buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SP_SKIPVAR equal to 1 means browsing mode: nothing is added, and the dialog
                    // can clear that flag and the LOCCODE and POSTAL preferences before starting
                    // FirstActivity.
                    if(SharedPrefsUtils.getSharedPrefInt(ProductDesActivity.this, "SPFILENAME", "SP_SKIPVAR", 0)==1)
                    {
                        builder = new android.app.AlertDialog.Builder(getParent());
                        builder.setTitle("You are in Browsing Mode currently!");
                        builder.setMessage("Please Create New Order to add item(s) to the Cart.");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Create New Order", new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(ProductDesActivity.this,"SPFILENAME","SP_SKIPVAR", 0);
                                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(ProductDesActivity.this,"SPFILENAME", "LOCCODE","");
                                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(ProductDesActivity.this,"SPFILENAME", "POSTAL","");
                                Intent i = new Intent(ProductDesActivity.this, FirstActivity.class);
                                startActivity(i);
                                finish();
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        android.app.AlertDialog alert = builder.create();
                        alert.setIcon(R.drawable.alert);
                        alert.show();


                    }
                    else {
                    // The check applies only when the product has required options. The mandatory
                    // counters must match and Validate must find a selection. For example, 2
                    // required options with constants.mandatoryCounter at 1 blocks the add.
                    if (reqlist.size() >=1) {
                        if (constants.mandatoryCounter!=mandatory_counter){
                            Toast.makeText(mContext, "Add mandatory items ", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (!Validate()) {
                            Toast.makeText(mContext, "Add mandatory items ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                        // Clearing the preferences does not affect this add, because FinalString
                        // was already built from them in onResume.
                        SharedPrefsUtils.setSharedPrefString(ProductDesActivity.this, "modifierdetailsonly", "modifierdetailsonly", "");
                        SharedPrefsUtils.setSharedPrefString(ProductDesActivity.this, "cudtomname", "cudtomname", "");
                        SharedPrefsUtils.setSharedPrefString(ProductDesActivity.this, "modifierdetails", "modifierdetails", "");
                        ManageString(FinalString);//to get modifier of item and top up
                        // These lookups refresh previous_item_mod_ids, prev_instruction and
                        // cart_item_id for the item before comparing. now_instruction grows with
                        // every click and is only compared in the log.
                        Get_previos_item_mod_ids(list.get(position).getEntity_id(), instructions.getText().toString());
                        Get_previos_Instruction(list.get(position).getEntity_id());
                        now_instruction.add(instructions.getText().toString());
                        Log.d("ISLISTEQUAL", " " + equalLists(picked_modifier_ids, previous_item_mod_ids));
                        Log.d("@ISINSTRUCTION", " " + equalLists(prev_instruction,now_instruction));
                        // && binds tighter than ||. The existing line is reused when the picked
                        // modifier ids equal the stored ones regardless of order, or when the item
                        // is already in the cart and neither side has modifiers. Because
                        // equalLists returns false for two empty lists, the second clause covers
                        // the no-modifier case.
                        if (equalLists(picked_modifier_ids, previous_item_mod_ids) || Get_previos_item_(list.get(position).getEntity_id())>=1 && previous_item_mod_ids.size()==0 && picked_modifier_ids.size()==0) {
                            // Reuse needs either no instructions or instructions matching a stored
                            // row; otherwise control falls through to a new insert. If equalLists
                            // was true, Get_previos_item_ is skipped and cart_item_id comes from
                            // the modifier-id query's last row.
                            if (StringUtils.isNullOrEmpty(instructions.getText().toString())){
                                Log.d("CartID IN CONDITION ", "" + cart_item_id);
                                Get_previos_item_quantity(String.valueOf(cart_item_id));
                                // The new quantity is the stored one plus the shown count. For
                                // example, 2 already in the cart plus a count of 3 stores 5.
                                DBHELPER_OBJ.update_item_qty(String.valueOf(cart_item_id), String.valueOf(prevoiuquantity + Integer.parseInt(txt_item_count.getText().toString())));
                                Toast.makeText(mContext, "Item added ", Toast.LENGTH_SHORT).show();
                                picked_modifier_ids.clear();
                                picked_modifier.clear();
                                picked_tolings_names.clear();
                                picked_toplings_ids.clear();
                                mod_total.clear();
                                overridePendingTransition(R.anim.vk_slide_exit, R.anim.vk_slide_enter);

                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                SharedPrefsUtils.setSharedPrefString(getApplicationContext(), "PRODUCT_FLAG", "PRODUCT_FLAG", "1");
                                startActivity(i);
                                finish();
                                return;
                            } else if (prev_instruction.size()>0 &&prev_instruction.contains(instructions.getText().toString())){
                                Log.d("CartID IN CONDITION ", "" + cart_item_id);
                                Get_previos_item_quantity(String.valueOf(cart_item_id));
                                DBHELPER_OBJ.update_item_qty(String.valueOf(cart_item_id), String.valueOf(prevoiuquantity + Integer.parseInt(txt_item_count.getText().toString())));
                                Toast.makeText(mContext, "Item added ", Toast.LENGTH_SHORT).show();
                                picked_modifier_ids.clear();
                                picked_modifier.clear();
                                picked_tolings_names.clear();
                                picked_toplings_ids.clear();
                                mod_total.clear();
                                overridePendingTransition(R.anim.vk_slide_exit, R.anim.vk_slide_enter);

                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                SharedPrefsUtils.setSharedPrefString(getApplicationContext(), "PRODUCT_FLAG", "PRODUCT_FLAG", "1");
                                startActivity(i);
                                finish();
                                return;
                            }
                        }
                        // Per-unit tax is the taxed price minus the untaxed price. For example,
                        // 11.00 minus 10.00 stores 1.00 beside the untaxed price of 10.00.
                        float value = (Float.parseFloat(list.get(position).getFinal_price_with_tax()) - Float.parseFloat(list.get(position).getFinal_price_without_tax()));
                        long rows = DB_HELPER_OBJ.Add_To_Cart(list.get(position).getEntity_id(),
                                list.get(position).getName(),
                                String.valueOf(Float.parseFloat(list.get(position).getFinal_price_without_tax())),
                                txt_item_count.getText().toString(),
                                android.text.Html.fromHtml(list.get(position).getDescription()).toString(),
                                String.valueOf(value), instructions.getText().toString()
                        );//Add item to cart table
                        // The new row's id is taken as the largest CART_ITEM_ID after the insert.
                        // It is read before the -1 check, and the modifier and topping rows are
                        // linked to it.
                        int MAXID = Get_max_cart_item_id();
                        // An insert result of -1 is reported to the user as the item already being
                        // in the cart.
                        if (String.valueOf(rows).equalsIgnoreCase("-1")) {
                            Toast.makeText(mContext, "Item already Exists in Cart ", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // getCustom_tab is used as a tax percentage, with null treated as
                                // 0.
                                String taxnow = "0";
                                if (list.get(position).getCustom_tab() == null) {
                                    taxnow = "0";
                                } else {
                                    taxnow = list.get(position).getCustom_tab();
                                }
                                for (int i = 0; i < picked_modifier_ids.size(); i++) {
                                    // Modifiers whose id belongs to a required option are stored
                                    // with flag "1", the others with "0". Modifier tax is the
                                    // total times the rate over 100; for example, 2.50 at 8 gives
                                    // 0.20.
                                    if (Mandatory_mod_ids_map.containsValue(picked_modifier_ids.get(i))) {
                                        Log.d("Mandatory", "" + String.valueOf(picked_modifier_ids.get(i)));
                                        float modtax = Float.parseFloat(mod_total.get(i).toString()) * Float.parseFloat(taxnow) / 100;

                                        Log.d("modtax",""+ modtax);

                                        DB_HELPER_OBJ.Add_modifiers(list.get(position).getEntity_id(),
                                                picked_modifier.get(i).toString(),
                                                mod_total.get(i).toString(),
                                                picked_modifier_ids.get(i).toString(),
                                                modifiertopids.get(i).toString(),
                                                String.valueOf(MAXID),
                                                "1",String.valueOf(modtax)
                                        );
                                    } else {
                                        Log.d("Mandatory not", "" + String.valueOf(picked_modifier_ids.get(i)));
                                        float modtax = Float.parseFloat(mod_total.get(i).toString()) * Float.parseFloat(taxnow) / 100;

                                        Log.d("modtax",""+ modtax);
                                        DB_HELPER_OBJ.Add_modifiers(list.get(position).getEntity_id(),
                                                picked_modifier.get(i).toString(),
                                                mod_total.get(i).toString(),
                                                picked_modifier_ids.get(i).toString(),
                                                modifiertopids.get(i).toString(),
                                                String.valueOf(MAXID),
                                                "0",String.valueOf(modtax)
                                        );

                                    }
                                    //Update modifier table
                                }
                                // Modifier lists are cleared after writing. modifiertopids is not
                                // cleared here, so it keeps growing across adds while its index
                                // still pairs with the other lists.
                                picked_modifier.clear();
                                mod_total.clear();
                                picked_modifier_ids.clear();
                                // Topping ids and names are paired by index, and every topping row
                                // links to the same new cart line MAXID.
                                for (int i = 0; i < picked_toplings_ids.size(); i++) {
                                    DB_HELPER_OBJ.Add_toppings(picked_toplings_ids.get(i).toString(),
                                            picked_tolings_names.get(i).toString(),
                                            list.get(position).getEntity_id(),
                                            String.valueOf(MAXID)
                                    );//Update Topping table
                                }
                                picked_toplings_ids.clear();

                                picked_tolings_names.clear();
                            } catch (Exception e) {
                            }
                            // Success feedback: a toast and a 100 ms vibration, followed by
                            // resetting the modifier and mandatory counters.
                            TastyToast.makeText(mContext, getResources().getString(R.string.itemadded_success), Toast.LENGTH_LONG, TastyToast.SUCCESS);
                            Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            vibe.vibrate(100);
                            constants.CountModifiers = 0;
                            constants.mandatoryCounter=0;
                        }
                        ((ProductDesActivity) mContext).Update_cart_counter();
                        AppConstants.mod_price_total.clear();
                        AppConstants.Modifier_handler.clear();
                        AppConstants.CustomToping.clear();
                        overridePendingTransition(R.anim.vk_slide_exit, R.anim.vk_slide_enter);

                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        SharedPrefsUtils.setSharedPrefString(getApplicationContext(), "PRODUCT_FLAG", "PRODUCT_FLAG", "1");
                        startActivity(i);
                        finish();
                    }

                }});

            // The thumbnail loads getUrl, while the enlarge dialog loads getImage_url. With no
            // thumbnail URL the image is hidden and the dialog cannot be opened.
            if (!StringUtils.isNullOrEmpty(list.get(position).getUrl())) {

                iv_productimage.setVisibility(View.VISIBLE);
                setImage(iv_productimage, list.get(position).getUrl());
                iv_productimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        LayoutInflater li = LayoutInflater.from(getParent());
                        View promptView = li.inflate(R.layout.enlarge_image_layout, null);
                        builderprinter = new AlertDialog.Builder(getParent());
                        builderprinter.setView(promptView);
                        TextView tv_headerproduct = (TextView) promptView.findViewById(R.id.tv_headerproduct);
                        tv_headerproduct.setText(list.get(position).getName());
                        ImageView iv_zoomimage = (ImageView) promptView.findViewById(R.id.iv_zoomimage);
                        setImage(iv_zoomimage, list.get(position).getImage_url());
                        ImageView iv_close = (ImageView) promptView.findViewById(R.id.resetClose);
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                alertprinter.cancel();
                            }
                        });
                        alertprinter = builderprinter.create();
                        alertprinter.setCanceledOnTouchOutside(false);
                        // The dialog's window animation is set before show so that the style
                        // applies on entry.
                        alertprinter.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        alertprinter.show();
                    }
                });
            } else {
                iv_productimage.setVisibility(View.GONE);
            }
            tvProductName.setText(list.get(position).getName());
            // Locale.US guarantees a "." decimal point, so Float.parseFloat(price) can read it
            // again below. For example, 10.00 plus 2.25 in modifiers gives "12.25".
            price = String.format(Locale.US, "%.2f", ((Float.parseFloat(list.get(position).getFinal_price_without_tax())) + mod_price_total));
            tvProductRate.setText("$ " + price);
            tvProductDesc.setText(android.text.Html.fromHtml(list.get(position).getDescription()).toString());
            tvProductDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Every page gets the same option list and productId from the detail response's first
            // row.
            AddModifierAdapter adapter = new AddModifierAdapter(ProductDesActivity.this, hasCustomList, productId + "");
            modifier_list.setAdapter(adapter);
            float regular_price = Float.parseFloat(list.get(position).getRegular_price_without_tax());
            float final_price = Float.parseFloat(list.get(position).getFinal_price_without_tax());

            // The struck-through regular price appears only when it differs from the final price,
            // and it includes the modifier total too.
            if (Float.compare(regular_price, final_price) == 0) {

                tvProductRate_disc.setVisibility(View.GONE);
            } else {
                tvProductRate_disc.setVisibility(View.VISIBLE);
                tvProductRate_disc.setPaintFlags(tvProductRate_disc.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
                tvProductRate_disc.setText("$ " + String.format("%.2f", (Float.parseFloat(list.get(position).getRegular_price_without_tax()) + mod_price_total)));
            }

             plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Changing quantity triggers notifyDataSetChanged. Because getItemPosition
                    // returns POSITION_NONE, every page is re-created with the new count and
                    // price.
                    quantity++;
                    if (quantity >= 99)
                        quantity = 99;
                    String qty = quantity + "";
                    constants.instructions_state_text=instructions.getText().toString();
                    notifyDataSetChanged();
                }
            });

            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    quantity--;
                    if (quantity <= 0)
                        quantity = 1;
                    String qty = quantity + "";
                    constants.instructions_state_text=instructions.getText().toString();
                    notifyDataSetChanged();
                }
            });

            // Replaces the unit price set above with the line total. For example, "12.25" times 3
            // shows $ 36.75.
            tvProductRate.setText("$ " + String.format("%.2f", (Float.parseFloat(price) * quantity)));
            tvProductRate.startAnimation(animZoomIn);


            String qty = quantity + "";
            txt_item_count.setText("" + quantity);
            // The inflated page is added to the container and returned as its key object, which
            // isViewFromObject compares by identity.
            container.addView(itemView);
            return itemView;
        }

        /**
         * Picasso shows no_image both while loading and on failure.
         */
        private void setImage(ImageView imageView, String url) {
            Picasso.with(mContext).load(url)
                    .error(R.drawable.no_image).placeholder(R.drawable.no_image)
                    .into(imageView);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-instantiate all pages on
            // notifyDataSetChanged, which is how price and quantity refresh.
            return POSITION_NONE;
        }

    }
    static final int PICK_CONTACT_REQUEST = 1;

    /**
     * Sends the option list and the position to OptionsListActivity as extras, so the list's
     * elements must be serializable. startActivity returns no result to this screen.
     */
    public void DialogOptions(ArrayList<OptionsList> optionsList, int position) {
        Intent i = new Intent(ProductDesActivity.this, OptionsListActivity.class);
        i.putExtra("modelData", optionsList);
        i.putExtra("pos", position);
        startActivity(i);
    }

    /**
     * Returns true at the first required custom id found among the Modifier_handler values, and
     * false when reqlist is empty or nothing matches. For example, required ids {12, 15} with only
     * 15 selected return true; the counter check in the click covers the rest.
     */
    private boolean Validate() {
        for (Map.Entry mentry : reqlist.entrySet()) {
            Log.d("custom option", "" + mentry.getValue());
            Set set = AppConstants.Modifier_handler.entrySet();
            Iterator iterator1 = set.iterator();

            while (iterator1.hasNext()) {
                Map.Entry submentry = (Map.Entry) iterator1.next();
                Log.d("sel option", "" + submentry.getValue());
                if (submentry.getValue().equals(mentry.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Expects "productId$topId,topName&...$modId,modName,modTotal,modTopId#...". For example,
     * "7$3,Cheese$11,Large,2.50,4" adds topping 3/Cheese and modifier 11/Large/2.50/4. It appends
     * to the lists, and any malformed part stops parsing silently, leaving later lists partly
     * filled.
     */
    public void ManageString(String stringtosplit) {
        try {
            String[] mainstring = stringtosplit.split("\\$");
            Log.d("mainString", mainstring[0]);
            String[] toplingsdata = mainstring[1].split("&");
            for (int i = 0; i < toplingsdata.length; i++) {
                String[] d1 = toplingsdata[i].split(",");
                picked_toplings_ids.add(d1[0].toString());
                picked_tolings_names.add(d1[1].toString());
            }
            String[] modifierdata = mainstring[2].split("#");
            for (int i = 0; i < modifierdata.length; i++) {
                String[] data1 = modifierdata[i].split(",");
                picked_modifier.add(data1[1].toString());
                picked_modifier_ids.add(data1[0].toString());
                modifiertopids.add(data1[3].toString());
                mod_total.add(data1[2].toString());

            }
            Log.d("Picked top ids", "" + picked_toplings_ids);
            Log.d("Picked topname", "" + picked_tolings_names);
            Log.d("Picked modname", "" + picked_modifier);
            Log.d("picked mod ids", "" + picked_modifier_ids);
            Log.d("picked mod total", "" + mod_total);
            Log.d("modtopids", "" + modifiertopids);

        } catch (Exception e) {

        }
    }


    /**
     * Returns the largest cart line id. It stays 0 when the query returns no row or throws, and an
     * exception is also shown as a toast.
     */
    public int Get_max_cart_item_id() {
        int MAX_ID = 0;
        try {
            DBHELPER_OBJ = new DBHELPER(ProductDesActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();
            String str = "SELECT MAX(" + DBHELPER.CART_ITEM_ID + ") AS " + DBHELPER.CART_ITEM_ID + " FROM CART_MASTER";
            Cursor c = DB.rawQuery(str, null);
            if (c != null && c.moveToFirst()) {
                do {
                    MAX_ID = c.getInt(c.getColumnIndex(DBHELPER.CART_ITEM_ID));
                } while (c.moveToNext());
            }
            Log.d("MAX ID", MAX_ID + "");
        } catch (Exception e) {
            Toast.makeText(ProductDesActivity.this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", e.getMessage() + "");
        }
        return MAX_ID;
    }

    /**
     * Without instructions, every modifier row for the item across all cart lines is collected.
     * With instructions, only rows whose cart line has the same instruction text are collected.
     * cart_item_id ends as the last row's value and is unchanged when no row matches.
     */
    public void Get_previos_item_mod_ids(String Item_id, String Instruction) {

        try {
            previous_item_mod_ids.clear();
            DBHELPER_OBJ = new DBHELPER(ProductDesActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();

            String str;
            if (StringUtils.isNullOrEmpty(Instruction))
             str= "SELECT   " + DBHELPER.MODIFIERID +" , "+DBHELPER.CART_ITEM_ID+ " FROM MODIFIER_TBALE WHERE " + DBHELPER.ITEM_ID + " =?";
            else
             str= "SELECT   m." + DBHELPER.MODIFIERID +" , m."+DBHELPER.CART_ITEM_ID+ " FROM MODIFIER_TBALE m join CART_MASTER" +
                  " t on m." + DBHELPER.CART_ITEM_ID + "= t." + DBHELPER.CART_ITEM_ID+ "   WHERE m." + DBHELPER.ITEM_ID + " =? AND t."+ DBHELPER.INSTRUCTIONS+"=? ";

            String instructiontxt=StringUtils.isNullOrEmpty(Instruction)?"" :Instruction;
            // The query without instruction has only one placeholder
            String[] args = StringUtils.isNullOrEmpty(Instruction) ? new String[]{Item_id} : new String[]{Item_id,instructiontxt};
            Cursor c = DB.rawQuery(str, args);
            if (c != null && c.moveToFirst()) {
                do {

                    previous_item_mod_ids.add(c.getString(c.getColumnIndex(DBHELPER.MODIFIERID)));
                    cart_item_id = c.getInt(c.getColumnIndex(DBHELPER.CART_ITEM_ID));
                    Log.d("CartItemId", cart_item_id + "");
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            Log.d("ERROR", e.getMessage() + "");
        }
    }
    /**
     * Collects the instruction text of every cart line for this item, used to decide whether an
     * add can merge into an existing line.
     */
    public void Get_previos_Instruction(String Item_id) {
        try {
            prev_instruction.clear();
            DBHELPER_OBJ = new DBHELPER(ProductDesActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();
            String str = "SELECT  " + DBHELPER.INSTRUCTIONS + "  FROM CART_MASTER WHERE " + DBHELPER.ITEM_ID + " =?";
            Cursor c = DB.rawQuery(str, new String[]{Item_id});
            if (c != null && c.moveToFirst()) {
                do {
                    prev_instruction.add(c.getString(c.getColumnIndex(DBHELPER.INSTRUCTIONS)));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d("ERROR", e.getMessage() + "");
        }
    }

    /**
     * Sets prevoiuquantity from the matching cart line; it keeps its old value when no row
     * matches.
     */
    public void Get_previos_item_quantity(String CartItemId) {
        try {
            DBHELPER_OBJ = new DBHELPER(ProductDesActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();
            String str = "SELECT   " + DBHELPER.ITEM_QTY + "  FROM CART_MASTER WHERE " + DBHELPER.CART_ITEM_ID + " =?";
            Cursor c = DB.rawQuery(str, new String[]{CartItemId});
            if (c != null && c.moveToFirst()) {
                do {
                    prevoiuquantity = c.getInt(c.getColumnIndex(DBHELPER.ITEM_QTY));
                    Log.d("previousquantity", prevoiuquantity + "");
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            Log.d("ERROR", e.getMessage() + "");
        }
    }
    /**
     * Returns how many cart lines exist for the item and, as a side effect, sets cart_item_id to
     * the last one found.
     */
    public int Get_previos_item_(String Itemid) {
        int counter=0;
        try {
            DBHELPER_OBJ = new DBHELPER(ProductDesActivity.this);
            DB = DBHELPER_OBJ.getWritableDatabase();
            String str = "SELECT   " + DBHELPER.ITEM_NAME+","+DBHELPER.CART_ITEM_ID + "  FROM CART_MASTER WHERE " + DBHELPER.ITEM_ID + " =?";
            Cursor c = DB.rawQuery(str, new String[]{Itemid});
            counter=c.getCount();
            if (c != null && c.moveToFirst()) {
                do {
                    cart_item_id = c.getInt(c.getColumnIndex(DBHELPER.CART_ITEM_ID ));
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            Log.d("ERROR", e.getMessage() + "");
        }
        return counter;
    }



    /**
     * Same HTTP pattern as GetProducts. The detail body is left in server_response, and
     * onPostExecute builds the pages and the mandatory-option state from it.
     */
    public class getModifierDetails extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            HttpURLConnection urlConnection = null;
            try {

                url = new URL(strings[0]);
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.addRequestProperty("Authorization",
                        "1");

                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    server_response = readStream(urlConnection.getInputStream());
                    Log.d("CatalogClient", server_response);

                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Gson gson1 = new Gson();
            responsemodelModifier = gson1.fromJson(server_response, ProductDataModel.class);
            if (responsemodelModifier != null && responsemodelModifier.getData().size() > 0) {
                listItemModifier = new ArrayList<ProductsModel>();
                hasCustomList = new ArrayList<Has_custom_options>();
                for (int i = 0; i < responsemodelModifier.getData().size(); i++) {
                    listItemModifier.add(responsemodelModifier.getData().get(i));
                }

                // Only the first data row's custom options are read. A required flag of "1"
                // (case-insensitive) records the option. For example, flags 1, 0, 1 give reqlist
                // keys "0" and "2" and mandatory_counter 2.
                for (int j = 0; j < responsemodelModifier.getData().get(0).getHas_custom_options().size(); j++) {
                    hasCustomList.add(responsemodelModifier.getData().get(0).getHas_custom_options().get(j));
                    if (responsemodelModifier.getData().get(0).getHas_custom_options().get(j).getRequired().equalsIgnoreCase("1")) {
                        reqlist.put("" + j, responsemodelModifier.getData().get(0).getHas_custom_options().get(j).getCustomId());
                        mylistreq.add(responsemodelModifier.getData().get(0).getHas_custom_options().get(j).getCustomId());
                        Mandatory_mod_ids(responsemodelModifier.getData().get(0).getHas_custom_options().get(j).getOptionsList());
                        mandatory_counter++;
                        Log.d("NumberOFmandatoryItems-",""+mandatory_counter);
                    }
                }
                // Pages are built only after the detail arrives; spclflag is passed unchanged from
                // its field.
                CustomProductAdapter pageradapter = new CustomProductAdapter(ProductDesActivity.this, listItemModifier,spclflag);
                viewpager.setAdapter(pageradapter);
                tv_Message.setVisibility(View.GONE);
                viewpager.setVisibility(View.VISIBLE);
            } else {
                tv_Message.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.GONE);
            }
            pDialog.hide();
        }
    }

    /**
     * Compares two lists as multisets: sorted copies are compared, so the inputs keep their order.
     * For example, [5, 3] equals [3, 5], but [3, 3] does not equal [3, 5]. Elements must be
     * mutually comparable for the sort.
     */
    public boolean equalLists(ArrayList one, ArrayList two) {

        if (one == null && two == null) {
            return true;
        }

        // Two empty lists do not count as equal
        if ((one == null && two != null)
                || one != null && two == null
                || one.size() != two.size()
                || one.size() == 0 && two.size() == 0) {
            return false;
        }

        // Ignore order
        ArrayList one1 = new ArrayList(one);
        ArrayList two1 = new ArrayList(two);

        Collections.sort(one1);
        Collections.sort(two1);
        return one1.equals(two1);
    }

    /**
     * Keys are the current size plus one, so entries are never overwritten. Three options added to
     * an empty map get keys "1", "2" and "3", and the same option id may appear under several
     * keys.
     */
    public void Mandatory_mod_ids(ArrayList<OptionsList> list) {
        for (int i = 0; i < list.size(); i++) {
            Mandatory_mod_ids_map.put("" + (Mandatory_mod_ids_map.size() + 1), list.get(i).getOptionId());
        }
        Log.d("Mandatoryids", "" + Mandatory_mod_ids_map.toString());
    }

}
