/*
 * Runs the checkout form: it prefills customer and address fields from shared preferences, shows
 * pickup or delivery fields according to a saved or passed shipping option, and lets the user
 * apply wallet credit to the cart total. Country and state lists for the main form and for a
 * separate shipping-address dialog, plus the payment options, are fetched under action codes 15,
 * 16, 17, 18 and 22. An AsyncTask or a click calls getData, and each request hands its parsed
 * model back to updateUi with the same code. The wallet balance comes from its own request in
 * getRedeemPoints and feeds updateGrandTotalAmt, which keeps hold_finalAmt as the amount to
 * charge. On submit the fields are validated, saved back to preferences and passed as extras to
 * MakePaymentActivity.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selravo.jallssapureveg.Adapter.PaymentOptionAdapter;
import com.selravo.jallssapureveg.Database.DBHELPER;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.CartModel;
import com.selravo.jallssapureveg.Model.CountryDataModel;
import com.selravo.jallssapureveg.Model.CountryModel;
import com.selravo.jallssapureveg.Model.PaymentOptionsDataModel;
import com.selravo.jallssapureveg.Model.PaymentOptionsModel;
import com.selravo.jallssapureveg.Model.StateDataModel;
import com.selravo.jallssapureveg.Model.StateModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;
import com.selravo.jallssapureveg.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves the payment field, both checkboxes and both submit buttons by switching on
 * the view id. updateUi and getData are the overridden callbacks that carry every list request
 * from start to result.
 */
public class CheckOutActivty extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CheckOutActivty";
    private Button submitbtn;
    private static ArrayList<HashMap<String, String>> products;
    private EditText fname, lname, address, zipcode, telephone, city, ed_houseNo;
    private EditText dname, dlname, daddress, dzipcode, dtelephone, dcity, ed_emailaddress;
    private EditText ed_paymentname;
    private Spinner spinnerCountry, spinnerState;
    private Spinner dspinner_country, dspinner_state;
    private CheckBox fistcheckbox, secondcheckbox;
    private RadioButton rbtbtn_no, rbtbtn_yes;
    /**
     * Replaced by each AsyncTask's onPreExecute. updateUi dismisses whichever dialog is stored
     * here, and the payment field's click shows it, so it must already exist; onCreate's
     * CountryList makes sure of that.
     */
    private ProgressDialog pDialog;
    private ListView lv_paymentmethod;
    /**
     * responsModel backs the main country spinner and responsModel1 the dialog's. A spinner
     * position indexes into its own model's data list, so each spinner and its model must come
     * from the same response.
     */
    private CountryDataModel responsModel, responsModel1;
    /**
     * State counterparts of the country models. Each is replaced together with its spinner's
     * adapter, so positions stay matched to entries.
     */
    private StateDataModel responsState, responsState1;
    private ArrayList<String> listCountry, dlistCountry;
    private ArrayList<String> listState, dlistState;
    private PaymentOptionsDataModel responsePayment;
    private ArrayList<PaymentOptionsModel> listPayment;
    private ArrayAdapter<String> arrayAdapterCountry;
    private ArrayAdapter<String> arrayadapterState;
    private ArrayAdapter<String> arrayAdapterCountryDialog;
    private ArrayAdapter<String> arrayadapterStateDialog;
    /**
     * countryId and dcountryId are country values placed in the state request paths; stateId and
     * dstateId are state codes sent as region ids. Each stays null until its spinner reports a
     * selection.
     */
    private String countryId, stateId, dcountryId, dstateId;
    private AlertDialog.Builder builder;
    /**
     * Holds whichever dialog was built last, either the payment list or the address dialog. The
     * buttons of both dialogs cancel or dismiss through this one reference.
     */
    private AlertDialog alert;
    private Button dsubmitbtn;
    private String url;
    private String strfname, strlname, straddress, strcity, strtelephone, strzipcode;
    private String dstrfname, dstrlname, dstraddress, dstrcity, dstrtelephone, dstrzipcode;
    /**
     * Compared with PU and DL. Any other value, including empty, takes the non-pickup branch on
     * submit and the Pickup toolbar title.
     */
    private String shipingOption;
    private Intent i;
    private DBHELPER DBHELPER_OBJ;
    private SQLiteDatabase DB;
    private Toolbar mToolbar;

    private CartModel mod;
    private PaymentOptionAdapter adapter;
    private JSONArray jsArrayProducts;
    /**
     * PaymentName is what the payment field shows and PaymentValue is sent as paymentMethod. Only
     * UpdatePaymentOption sets them.
     */
    private String PaymentName;
    private String PaymentValue;
    private Dialog paymentDialog;

    private TextView tv_availablepoints, tv_avilablepointstxt;
    private TextView tv_askredeem;
    private LinearLayout lv_redeemcheckout;
    private EditText et_redeem_amt;
    private Button btn_redeem;
    /**
     * finalAmt is the last subtotal minus credit that was computed. hold_finalAmt is the amount to
     * charge: it is reset to the subtotal whenever no valid credit applies, checked for negatives
     * on submit, and saved as carttotal.
     */
    private Double finalAmt, hold_finalAmt;
    private RelativeLayout layout_punch_detail;
    /**
     * Threshold and earn percentage from the wallet reply. Earning applies only when the
     * whole-dollar pre-tax subtotal is above cashAmount.
     */
    private String cashAmount;
    private String cashPercentage;
    /**
     * Whole-dollar part of the pre-tax subtotal, for example 123 for 123.45. It is compared
     * against cashAmount.
     */
    private int SubtotalamtNew;
    /**
     * Cart total as a decimal string read from preferences. Every grand-total calculation
     * subtracts credit from this value.
     */
    private String Subtotalamt;
    private String Subtotal_withouttax;
    private TextView tvSpendAmt, tvEarnAmt, tvSubtotalAmt, tvGrandAmt;
    /**
     * Credit the user chose to spend, sent as redeemPoint. It is null until updateGrandTotalAmt
     * accepts an amount, and becomes 0 after an amount over the balance is rejected.
     */
    private String SpendAmt;
    private String ed_houseNostr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);

        // Called before the views are looked up. The reply is delivered later on the main thread,
        // after onCreate has assigned the views the reply writes to.
        getRedeemPoints();

        layout_punch_detail = (RelativeLayout) findViewById(R.id.layout_punch_detail);
        ed_houseNo = (EditText) findViewById(R.id.ed_houseNo);
        fname = (EditText) findViewById(R.id.namebox);
        lname = (EditText) findViewById(R.id.lnamebox);
        address = (EditText) findViewById(R.id.addressbox);
        zipcode = (EditText) findViewById(R.id.zipbox);
        telephone = (EditText) findViewById(R.id.telephonebox);
        city = (EditText) findViewById(R.id.citybox);
        spinnerCountry = (Spinner) findViewById(R.id.spinner_country);
        spinnerState = (Spinner) findViewById(R.id.spinner_state);
        rbtbtn_no = (RadioButton) findViewById(R.id.rbtbtn_no);
        rbtbtn_yes = (RadioButton) findViewById(R.id.rbtbtn_yes);
        // Checked before the group listener is attached, so this initial choice does not run the
        // listener.
        rbtbtn_no.setChecked(true);
        ed_emailaddress = (EditText) findViewById(R.id.ed_emailaddress);
        ed_paymentname = (EditText) findViewById(R.id.ed_paymentname);
        // Not focusable but clickable, so a tap opens the payment options through onClick instead
        // of bringing up the keyboard.
        ed_paymentname.setFocusable(false);
        ed_paymentname.setClickable(true);

        lv_redeemcheckout = (LinearLayout) findViewById(R.id.lv_redeemcheckout);

        et_redeem_amt = (EditText) findViewById(R.id.et_redeem_amt);
        btn_redeem = (Button) findViewById(R.id.btn_redeem);

        tvSpendAmt = (TextView) findViewById(R.id.tv_spend_amt);
        tvSpendAmt.setText("-$ 0");
        tvEarnAmt = (TextView) findViewById(R.id.tv_earn_amt);
        tvSubtotalAmt = (TextView) findViewById(R.id.tv_subtotal_amt);
        tvGrandAmt = (TextView) findViewById(R.id.tv_grand_amt);

        tv_availablepoints = (TextView) findViewById(R.id.tv_availablepoints);
        tv_avilablepointstxt = (TextView) findViewById(R.id.tv_avilablepointstxt);
        tv_avilablepointstxt.setText(getString(R.string.availablelayaltycredits) + "$ ");

        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the same calculation the text watcher already performs on every
                // keystroke, on demand.
                updateGrandTotalAmt();
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_redeemask);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtbtn_yes:
                        // Choosing yes shows the redeem section with an animation. Choosing no
                        // hides it but leaves the typed amount and the totals as they are.
                        Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.point_system_redeem);
                        lv_redeemcheckout.setVisibility(View.VISIBLE);
                        lv_redeemcheckout.startAnimation(animZoomIn);
                        rbtbtn_no.setChecked(false);


                        break;

                    case R.id.rbtbtn_no:
                        lv_redeemcheckout.setVisibility(View.GONE);
                        rbtbtn_yes.setChecked(false);

                        break;
                }
            }
        });

        et_redeem_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change reruns the calculation. An emptied box instead restores the grand
                // total and hold_finalAmt to the full subtotal, for example 50.00 after a credit
                // of 10 is cleared. updateGrandTotalAmt empties the box itself when an amount
                // exceeds the balance, and that also lands in this restoring branch.
                if (!StringUtils.isNullOrEmpty(et_redeem_amt.getText().toString())) {
                    updateGrandTotalAmt();
                } else {
                    tvGrandAmt.setText("$ " + String.format("%.2f", Double.parseDouble(Subtotalamt)));
                    hold_finalAmt = Double.parseDouble(Subtotalamt);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefill saved details when logged in
        String tokenkey = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "OAUTH_TOKEN", "");
        String sercetkey = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "OAUTH_TOKEN_SERCRET", "");

        // Prefill needs only one of the token or the secret. The email lock further down needs
        // both, and the loyalty panel is hidden only when both are missing.
        if (!StringUtils.isNullOrEmpty(tokenkey) || !StringUtils.isNullOrEmpty(sercetkey)) {
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPFNAME", ""))) {
                fname.setText((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPFNAME", "")));
            }
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPLNAME", ""))) {
                lname.setText((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPLNAME", "")));
            }
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPCITY", ""))) {
                city.setText((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPCITY", "")));
            }
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPSUIT", ""))) {
                address.setText((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPSUIT", "")));
            }
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPPOSTALCODE", ""))) {
                zipcode.setText((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPPOSTALCODE", "")));
            }
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SpSTRET", ""))) {
                ed_houseNo.setText((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SpSTRET", "")));
            }
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPTELEPHONE", ""))) {
                telephone.setText((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPTELEPHONE", "")));
            }
            // The email is kept in its own preference file, which each submit writes.
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_EMAIL", "SP_EMAIL", ""))) {
                ed_emailaddress.setText((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_EMAIL", "SP_EMAIL", "")));
            }

        }
        // Location
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "POSTAL", ""))) {
            // Runs after the prefill, so a saved POSTAL value replaces any saved postal code and
            // locks the field. Without a POSTAL value the field stays editable.
            zipcode.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "POSTAL", "").toString());
            zipcode.setEnabled(false);
        } else {
            zipcode.setEnabled(true);

        }

        // Payment and reward hide and unlock
        if (StringUtils.isNullOrEmpty(tokenkey) && StringUtils.isNullOrEmpty(sercetkey)) {
            layout_punch_detail.setVisibility(View.GONE);
        } else {
            layout_punch_detail.setVisibility(View.VISIBLE);
        }

        // Read first from preferences. The intent extra is consulted only when this preference is
        // empty.
        shipingOption = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "");
        ed_paymentname.setOnClickListener(this);

        if (StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", ""))) {
            // On this path getString is called directly on the launching intent's extras, so
            // callers reach it with extras set. Without a ShipingOption extra, the layout stays as
            // inflated and shipingOption stays empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle.getString("ShipingOption") != null) {
                shipingOption = bundle.getString("ShipingOption");
                // PU shows only the name, email and telephone fields and hides the address fields
                // and spinners. Any other value shows the address fields and spinners.
                if (shipingOption.equalsIgnoreCase("PU")) {

                    fname.setVisibility(View.VISIBLE);
                    lname.setVisibility(View.VISIBLE);
                    ed_emailaddress.setVisibility(View.VISIBLE);

                    // The email cannot be edited when both keys are present.
                    if (!StringUtils.isNullOrEmpty(tokenkey) && !StringUtils.isNullOrEmpty(sercetkey)) {
                        ed_emailaddress.setEnabled(false);
                    } else {
                        ed_emailaddress.setEnabled(true);

                    }

                    telephone.setVisibility(View.VISIBLE);
                    address.setVisibility(View.GONE);
                    zipcode.setVisibility(View.GONE);
                    spinnerCountry.setVisibility(View.GONE);
                    spinnerState.setVisibility(View.GONE);
                    city.setVisibility(View.GONE);
                    ed_houseNo.setVisibility(View.GONE);
                    spinnerCountry.setEnabled(true);
                    spinnerState.setEnabled(true);

                } else {
                    ed_emailaddress.setVisibility(View.VISIBLE);

                    if (!StringUtils.isNullOrEmpty(tokenkey) && !StringUtils.isNullOrEmpty(sercetkey)) {
                        ed_emailaddress.setEnabled(false);
                    } else {
                        ed_emailaddress.setEnabled(true);
                    }

                    address.setVisibility(View.VISIBLE);
                    zipcode.setVisibility(View.VISIBLE);
                    spinnerCountry.setVisibility(View.VISIBLE);
                    spinnerState.setVisibility(View.VISIBLE);
                    city.setVisibility(View.VISIBLE);
                    ed_houseNo.setVisibility(View.VISIBLE);
                    spinnerCountry.setEnabled(true);
                    spinnerState.setEnabled(true);
                }
            }
        } else {
            // Same layout rules as the intent branch, driven here by the saved option.
            if ((SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "")).equalsIgnoreCase("PU")) {

                fname.setVisibility(View.VISIBLE);
                lname.setVisibility(View.VISIBLE);
                ed_emailaddress.setVisibility(View.VISIBLE);

                if (!StringUtils.isNullOrEmpty(tokenkey) && !StringUtils.isNullOrEmpty(sercetkey)) {
                    ed_emailaddress.setEnabled(false);
                } else {
                    ed_emailaddress.setEnabled(true);
                }
                telephone.setVisibility(View.VISIBLE);
                address.setVisibility(View.GONE);
                zipcode.setVisibility(View.GONE);
                spinnerCountry.setVisibility(View.GONE);
                spinnerState.setVisibility(View.GONE);
                city.setVisibility(View.GONE);
                ed_houseNo.setVisibility(View.GONE);
                spinnerCountry.setEnabled(true);
                spinnerState.setEnabled(true);

            } else {
                ed_emailaddress.setVisibility(View.VISIBLE);

                if (!StringUtils.isNullOrEmpty(tokenkey) && !StringUtils.isNullOrEmpty(sercetkey)) {
                    ed_emailaddress.setEnabled(false);
                } else {
                    ed_emailaddress.setEnabled(true);
                }
                address.setVisibility(View.VISIBLE);
                zipcode.setVisibility(View.VISIBLE);
                spinnerCountry.setVisibility(View.VISIBLE);
                spinnerState.setVisibility(View.VISIBLE);
                city.setVisibility(View.VISIBLE);
                ed_houseNo.setVisibility(View.VISIBLE);
                spinnerCountry.setEnabled(true);
                spinnerState.setEnabled(true);
            }

        }
        submitbtn = (Button) findViewById(R.id.submit_button);
        fistcheckbox = (CheckBox) findViewById(R.id.firstcheckbox);
        secondcheckbox = (CheckBox) findViewById(R.id.secondcheckbox);

        // All three share onClick, which switches on the view id.
        submitbtn.setOnClickListener(this);
        fistcheckbox.setOnClickListener(this);
        secondcheckbox.setOnClickListener(this);

        // Must come after the shipping option lookup, because the title is chosen from
        // shipingOption.
        setUpToolbar();
        DBHELPER_OBJ = new DBHELPER(CheckOutActivty.this);

        // Its onPreExecute runs inside execute on the main thread, so pDialog exists before
        // onCreate returns.
        new CountryList().execute();

        // Spinner click listener
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Fires once case 15 has set the adapter, since a spinner reports its first item
                // when it first lays out. Every pick stores the country value and fetches that
                // country's states as action 16.
                CountryModel countryitem = responsModel.getData().get(pos);
                countryId = countryitem.getValue();
                new StateList().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Positions map onto responsState. Case 16 replaces responsState on every country
                // change along with the adapter, which keeps the two aligned.
                StateModel stateIteam = responsState.getData().get(pos);
                stateId = stateIteam.getCode();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //WalletBAL
    public void getRedeemPoints() {
        // Fetches the wallet for the saved customer id, or for 0 when none is saved, then fills
        // the balance, earn and total views from the reply.
        String CustId;
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_CUSTOMERID", "SP_CUSTOMERID", ""))) {
            CustId = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_CUSTOMERID", "SP_CUSTOMERID", "");
        } else {
            CustId = "0";
        }
        // The totals start without credit, and stay so if the wallet's request fails.
        Subtotalamt = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "carttotal", "carttotal", "0.00");
        // Gives hold_finalAmt a value immediately, so a submit made before the reply arrives still
        // has an amount to check.
        hold_finalAmt = Double.parseDouble(Subtotalamt);


        Log.d("@url", "https://api.example/api/rest/walletbal/" + CustId);
        // A GET request. Its listener runs on the main thread, so it can set views directly.
        StringRequest reqobj = new StringRequest(Request.Method.GET, "https://api.example/api/rest/walletbal/" + CustId, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // Expects data.balance, data.order_amount and data.order_percent. A missing
                    // key or an unparsable number jumps to the catch, which leaves the later views
                    // unchanged.
                    JSONObject jObj = new JSONObject(response);
                    JSONObject jaary = jObj.getJSONObject("data");
                    String rewardPoints = jaary.getString("balance");
                    cashAmount = jaary.getString("order_amount");
                    cashPercentage = jaary.getString("order_percent");

                    tv_availablepoints.setText(rewardPoints);

                    // Both totals are read again here: carttotal_withouttax feeds the subtotal and
                    // earn views, and carttotal feeds the grand total.
                    Subtotalamt = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "carttotal", "carttotal", "");
                    Subtotal_withouttax = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "carttotal_withouttax", "carttotal_withouttax", "");
                    // Keeps only the whole-dollar part, for example 123 from 123.45. Cents do not
                    // count toward the threshold.
                    if (Subtotal_withouttax.contains(".")) {
                        String intparrt[] = Subtotal_withouttax.split("\\.");
                        SubtotalamtNew = Integer.parseInt(intparrt[0]);
                    } else {
                        SubtotalamtNew = Integer.parseInt(Subtotal_withouttax);
                    }

                    tvSubtotalAmt.setText("$ " + String.format("%.2f", Double.parseDouble(Subtotal_withouttax)));

                    // Shown as stored, without the two-decimal formatting used for the other
                    // totals.
                    tvGrandAmt.setText("$ " + Subtotalamt);

                    hold_finalAmt = Double.parseDouble(Subtotalamt);

                    Double percentValue = Double.parseDouble(cashPercentage);
                    Integer checkpoint = Integer.parseInt(cashAmount);

                    // The comparison is strictly greater. With order_amount 100, a subtotal of
                    // 100.99 has whole part 100 and earns nothing. A subtotal of 123.45 at
                    // order_percent 5 earns 123.45 times 5 divided by 100, which is 6.1725, shown
                    // as +$6.17.
                    if (SubtotalamtNew > checkpoint) {
                        Double tempre = (Double.parseDouble(Subtotal_withouttax) * percentValue) / 100;

                        if (tempre.toString().contains(".")) {
                            String temparry[] = tempre.toString().split("\\.");

                            tvEarnAmt.setText("+" + String.format("$%.2f", Double.parseDouble("" + tempre)));
                        } else {
                            tvEarnAmt.setText("+$ " + tempre);
                        }

                    } else {
                        tvEarnAmt.setText("+$ 0");
                    }


                    // A balance whose text is exactly 0 fixes the redeem amount at 0 and disables
                    // entry. That setText runs the text watcher, which finds no positive balance
                    // and changes nothing.
                    if (tv_availablepoints.getText().toString().equalsIgnoreCase("0")) {

                        et_redeem_amt.setText("0");

                        et_redeem_amt.setEnabled(false);
                        btn_redeem.setEnabled(false);
                    } else {
                        et_redeem_amt.setEnabled(true);
                        btn_redeem.setEnabled(true);
                    }

                    Log.d("@RewrdPoint_Checkout", rewardPoints + "");
                } catch (Exception e) {
                    Log.d("ERROR@HOME", e.getMessage() + "");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }


        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;

            }
        };
        // Queued through RequestManager, so the method returns before the reply arrives.
        RequestManager.addRequest(reqobj);
    }

    /**
     * Applies the typed credit. If it is within the balance, the grand total becomes subtotal
     * minus credit, for example 50.00 minus 10 gives $ 40.00, and hold_finalAmt and SpendAmt
     * follow. If it is above the balance, the box is emptied and a toast is shown. Empty input or
     * a lone dot only sets a field error.
     */
    private void updateGrandTotalAmt() {
        if (!StringUtils.isNullOrEmpty(et_redeem_amt.getText().toString()) && !et_redeem_amt.getText().toString().equals(".")) {

            // Only a balance whose whole part is positive allows any change. A balance of 0.75 has
            // whole part 0, so nothing is applied and the totals stay as they were.
            String aval_point[] = tv_availablepoints.getText().toString().split("\\.");
            if (!StringUtils.isNullOrEmpty(aval_point[0].toString()) && Integer.parseInt(aval_point[0].toString()) > 0) {

                // Splits the entry to check whether it has any digits before its dot.
                String tempearn[] = et_redeem_amt.getText().toString().split("\\.");
                if (!StringUtils.isNullOrEmpty(tempearn[0].toString())) {
                    // Compares the full decimal values: with a balance of 20.5, an entry of 20.5
                    // passes and 21 fails.
                    if (Double.parseDouble(tv_availablepoints.getText().toString()) >= Double.parseDouble(et_redeem_amt.getText().toString())) {
                        tvSpendAmt.setText("-$ " + et_redeem_amt.getText().toString());
                        SpendAmt = et_redeem_amt.getText().toString();
                        finalAmt = (Double.parseDouble(Subtotalamt) - Double.parseDouble(et_redeem_amt.getText().toString()));
                        tvGrandAmt.setText("$ " + String.format("%.2f", finalAmt));
                        hold_finalAmt = finalAmt;
                    } else {
                        // Resets spending to zero. Emptying the box next triggers the watcher,
                        // which writes the full subtotal back into the grand total view.
                        SpendAmt = "0";
                        tvSpendAmt.setText("-$ 0");
                        hold_finalAmt = Double.parseDouble(Subtotalamt);
                        et_redeem_amt.setText("");
                        et_redeem_amt.setFocusable(true);
                        et_redeem_amt.requestFocus();
                        showToast("Entered redeem amount is exceeding the total available amount.");
                    }
                } else {

                    // Reached for entries such as .5 that have no digits before the dot. The
                    // amount is subtracted as typed, so 50.00 becomes 49.50.
                    tvSpendAmt.setText("-$ " + et_redeem_amt.getText().toString());
                    SpendAmt = et_redeem_amt.getText().toString();

                    finalAmt = (Double.parseDouble(Subtotalamt) - Double.parseDouble(et_redeem_amt.getText().toString()));
                    tvGrandAmt.setText("$ " + String.format("%.2f", finalAmt));
                    hold_finalAmt = finalAmt;
                }

            }


        } else {
            // Reached for an empty box or a lone dot. The totals are left as they were.
            et_redeem_amt.setError(getString(R.string.field_required));
            et_redeem_amt.setFocusable(true);
            et_redeem_amt.requestFocus();

        }

    }


    /**
     * Called from AsyncTask worker threads. It checks connectivity, shows pDialog through
     * runOnUiThread because views must be touched on the main thread, then queues the request for
     * the given code.
     */
    private void callApiEvent(int event) {

        if (ConnectivityUtils.isNetworkEnabled(this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pDialog.show();
                }
            });
            getData(event);

        } else {

            showToast("No Network Connected !");
        }


    }

    /**
     * Single callback for every list request. It dismisses pDialog, turns a failed string reply
     * into a toast, and for a model reply fills a spinner or opens the payment list according to
     * the action code. Any other reply shows the unknown-error toast.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {
        Log.d(TAG, "@Awd::Events : " + action + " serviceResponse: " + serviceResponse);
        pDialog.dismiss();
        // Failure replies arrive as strings with status false. The text is matched against the
        // timeout and no-connection strings to pick a toast, otherwise the text itself is shown.
        if (!status && serviceResponse instanceof String) {
            if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                showToast(String.format((getString(R.string.request_fail)), getResources().getString(R.string.timeout)));
            } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format((getString(R.string.request_fail)), serviceResponse));
            }
        } else if (serviceResponse instanceof CountryDataModel||serviceResponse instanceof BaseResponseModel||serviceResponse instanceof StateDataModel||serviceResponse instanceof PaymentOptionsDataModel) {


           // A reply that reports failure still reaches the switch below after its message is
           // shown.
           if (serviceResponse instanceof BaseResponseModel) {
                BaseResponseModel baseResponseModel = (BaseResponseModel) serviceResponse;
               if (!baseResponseModel.isSucess()) {
                   showToast(baseResponseModel.getMessage());

               }

            }
            switch (action) {

                // Country list
                case 15: {
                    // An empty list leaves the spinner without an adapter, so no country is ever
                    // selected and no state request follows.
                    responsModel = (CountryDataModel) serviceResponse;

                    if (responsModel.getData().size() > 0) {
                        listCountry = new ArrayList<String>();
                        for (int i = 0; i < responsModel.getData().size(); i++) {
                            listCountry.add(responsModel.getData().get(i).getLabel());
                        }

                        arrayAdapterCountry = new ArrayAdapter<String>(this, R.layout.simple_list_item_4, listCountry);
                        // Setting the adapter leads the spinner to report its first country, which
                        // starts action 16.
                        spinnerCountry.setAdapter(arrayAdapterCountry);
                    }
                }
                break;
                // State list
                case 16: {
                    // Replaced on every country pick together with the adapter, so state positions
                    // stay matched to entries.
                    responsState = (StateDataModel) serviceResponse;
                    if (responsState.getData().size() > 0) {
                        listState = new ArrayList<String>();
                        for (int i = 0; i < responsState.getData().size(); i++) {
                            listState.add(responsState.getData().get(i).getName());
                        }
                        arrayadapterState = new ArrayAdapter<String>(this, R.layout.simple_list_item_4, listState);
                        spinnerState.setAdapter(arrayadapterState);
                      // With DL saved, the ninth entry (index 8) is preselected, and the listener
                      // then updates stateId from it.
                      if(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this,"SP_SHIPINGOPTION","SP_SHIPINGOPTION","").equalsIgnoreCase("DL")){
                          spinnerState.setSelection(8);

                      }

                    }
                }
                break;
                // Country list for the address dialog
                case 17: {
                    // Dialog counterpart of case 15. It needs dspinner_country, which
                    // address_dialog creates before DCountryList runs.
                    responsModel1 = (CountryDataModel) serviceResponse;

                    if (responsModel1.getData().size() > 0) {
                        dlistCountry = new ArrayList<String>();
                        for (int i = 0; i < responsModel1.getData().size(); i++) {
                            dlistCountry.add(responsModel1.getData().get(i).getLabel());
                        }

                        arrayAdapterCountryDialog = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dlistCountry);
                        dspinner_country.setAdapter(arrayAdapterCountryDialog);
                    }
                }
                break;
                // State list for the address dialog
                case 18: {
                    // Dialog counterpart of case 16. The dialog's state listener indexes into
                    // responsState1.
                    responsState1 = (StateDataModel) serviceResponse;
                    if (responsState1.getData().size() > 0) {
                        dlistState = new ArrayList<String>();
                        for (int i = 0; i < responsState1.getData().size(); i++) {
                            dlistState.add(responsState1.getData().get(i).getName());
                        }
                        arrayadapterStateDialog = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dlistState);
                        dspinner_state.setAdapter(arrayadapterStateDialog);
                    }
                }
                break;
                // Payment methods
                case 22: {
                    // Copies every option, logs each name, and builds a fresh dialog that lists
                    // the options through PaymentOptionAdapter.
                    responsePayment = (PaymentOptionsDataModel) serviceResponse;
                    if (responsePayment.getData().size() > 0) {
                        listPayment = new ArrayList<PaymentOptionsModel>();
                        for (int i = 0; i < responsePayment.getData().size(); i++) {
                            listPayment.add(responsePayment.getData().get(i));
                            Log.d("@name", responsePayment.getData().get(i).getName());
                        }
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View promptView = inflater.inflate(R.layout.payment_option_list_dialog, null);
                        builder = new AlertDialog.Builder(this);
                        builder.setView(promptView);
                        lv_paymentmethod = (ListView) promptView.findViewById(R.id.lv_paymment_methods);
                        final ImageView iv_close = (ImageView) promptView.findViewById(R.id.resetClose);
                        final Button btn_paymentOption = (Button) promptView.findViewById(R.id.btn_donepaymentoption);
                        btn_paymentOption.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows PaymentName, the name UpdatePaymentOption last stored. If
                                // no option was ever chosen, PaymentName is still null.
                                ed_paymentname.setVisibility(View.VISIBLE);
                                ed_paymentname.setText(PaymentName);
                                alert.cancel();
                            }
                        });
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.cancel();
                            }
                        });
                        adapter = new PaymentOptionAdapter(this, listPayment);
                        lv_paymentmethod.setAdapter(adapter);

                        // Stored in alert, replacing any earlier dialog. Tapping outside the
                        // dialog does not close it.
                        alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        alert.show();
                    }
                }
                break;
            }
        } else {
            showToast(getString(R.string.error_unknown));
        }

    }

    @Override
    public void onEvent(int action, Object data) {

    }

    /**
     * Builds the request for an action code and queues it. Each request overrides deliverResponse
     * to pass its parsed model to updateUi with the same code and status true. Unknown codes do
     * nothing.
     */
    @Override
    public void getData(int actionID) {
        switch (actionID) {
            case 15: {
                url = "http://api.example/api/rest/apicountry";
                Log.d(TAG, "@Dns::Country URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<CountryDataModel>(url, null, CountryDataModel.class, new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(CountryDataModel response) {
                        updateUi(true, actionID, response);
                    }
                });
            }
            break;
            case 16: {
                // Uses the current countryId, so it must run after the main country spinner has
                // reported a pick.
                url = "http://api.example/api/rest/apistate/" + countryId;
                Log.d(TAG, "@Dns::State URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<StateDataModel>(url, null, StateDataModel.class, new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(StateDataModel response) {

                        updateUi(true, actionID, response);
                    }
                });
            }
            break;
            case 17: {
                url = "http://api.example/api/rest/apicountry";
                Log.d(TAG, "@Dns::Country URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<CountryDataModel>(url, null, CountryDataModel.class, new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(CountryDataModel response) {
                        updateUi(true, actionID, response);
                    }
                });
            }
            break;
            case 18: {
                // Uses dcountryId, which the dialog's country spinner sets.
                url = "http://api.example/api/rest/apistate/" + dcountryId;
                Log.d(TAG, "@Dns::State URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<StateDataModel>(url, null, StateDataModel.class, new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(StateDataModel response) {

                        updateUi(true, actionID, response);
                    }
                });

            }
            break;
            // Requested directly from onClick, so callApiEvent's connectivity check is not
            // applied.
            case 22: {
                url = "http://api.example/api/rest/setting";
                Log.d(TAG, "@Dns::payment URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<PaymentOptionsDataModel>(url, null, PaymentOptionsDataModel.class, new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(PaymentOptionsDataModel response) {

                        updateUi(true, actionID, response);
                    }
                });
            }
            break;
            default:
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void UpdatePaymentOption(String s) {
        Log.d("@namestringFull", s);
        // Takes a name#value string: for example, Card#cc gives PaymentName Card and PaymentValue
        // cc. Text after a second # is dropped, and a string without # throws when the second part
        // is read.
        String[] str = s.split("#");
        PaymentValue = str[1];
        PaymentName = str[0];
        Log.d("@namestr", str[0]);
        Log.d("@namestrvalue", str[1]);
    }

    //Inflate Address Layout/Create Dialog
    public void address_dialog() {
        // Builds the shipping-address dialog and its spinner listeners. The country spinner has no
        // adapter until action 17 returns, so callers start DCountryList after calling this
        // method.
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.dialog_address, null);
        builder = new AlertDialog.Builder(this);
        builder.setView(promptView);
        dname = (EditText) promptView.findViewById(R.id.dnamebox);
        dlname = (EditText) promptView.findViewById(R.id.dlnamebox);
        daddress = (EditText) promptView.findViewById(R.id.daddressbox);
        dspinner_country = (Spinner) promptView.findViewById(R.id.dspinner_country);
        dspinner_state = (Spinner) promptView.findViewById(R.id.dspinner_state);
        dcity = (EditText) promptView.findViewById(R.id.dcitybox);
        dtelephone = (EditText) promptView.findViewById(R.id.dtelephonebox);
        dzipcode = (EditText) promptView.findViewById(R.id.dzipbox);
        dsubmitbtn = (Button) promptView.findViewById(R.id.dsubmit_button);
        // Its click falls through into the main submit path in onClick.
        dsubmitbtn.setOnClickListener(this);
        // Spinner click listener
        dspinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Each country pick in the dialog refreshes dcountryId and fetches that country's
                // states as action 18.
                CountryModel countryitem = responsModel1.getData().get(pos);
                dcountryId = countryitem.getValue();
                new StateList1().execute();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dspinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                StateModel stateIteam = responsState1.getData().get(pos);
                dstateId = stateIteam.getCode();

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Kept in alert so the dialog's submit can dismiss it.
        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_paymentname:

                // Relies on pDialog made by an earlier AsyncTask. It hides the redeem section, and
                // the payment list opens once action 22 returns.
                pDialog.show();
                lv_redeemcheckout.setVisibility(View.GONE);
                getData(22);
                break;
            case R.id.firstcheckbox:
                // The billing address doubles as the shipping address: the main submit comes back
                // and the second box is cleared.
                submitbtn.setVisibility(View.VISIBLE);
                secondcheckbox.setChecked(false);
                fistcheckbox.setChecked(true);
                break;
            case R.id.secondcheckbox:
                // Opens the address dialog only after the main form passes IsValidDefault. It
                // hides the main submit, leaving the dialog's button as the way forward.
                if (IsValidDefault()) {
                    submitbtn.setVisibility(View.GONE);
                    fistcheckbox.setChecked(false);
                    secondcheckbox.setChecked(true);
                    address_dialog();
                    new DCountryList().execute();
                }
                break;
            case R.id.dsubmit_button:
                alert.dismiss();
                // on as the main submit, shipping to the address dialog's address
            case R.id.submit_button:
                // Blocks totals below zero: for example, a 10.00 subtotal with 15 of credit from a
                // balance of 20 gives -5.00.
                if (hold_finalAmt < 0) {

                    showToast("Sorry! Order cannot be complete for negative grand total amount.");
                } else {
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SP_EMAIL", "SP_EMAIL", ed_emailaddress.getText().toString());
                    // From here on, reads of carttotal, including getRedeemPoints when this screen
                    // is opened again, see the total after credit.
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "carttotal", "carttotal", hold_finalAmt + "");
                    strfname = fname.getText().toString();
                    strlname = lname.getText().toString();
                    straddress = address.getText().toString();
                    strtelephone = telephone.getText().toString();
                    strcity = city.getText().toString();
                    strzipcode = zipcode.getText().toString();
                    ed_houseNostr = ed_houseNo.getText().toString();

                    // Store address in shared preferences
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPFNAME", strfname);
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPLNAME", strlname);
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SpSTRET", ed_houseNostr);
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPCITY", strcity);
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPTELEPHONE", strtelephone);
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPPOSTALCODE", strzipcode);
                    SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPSUIT", straddress);


                    // Pickup validates only the contact and payment fields and sends fixed
                    // placeholder values for the address.
                    if (shipingOption.equalsIgnoreCase("PU")) {
                        if (IsValidShiping()) {

                            i = new Intent(this, MakePaymentActivity.class);

                            i.putExtra("firstName", strfname);
                            i.putExtra("lastName", strlname);
                            i.putExtra("countryId", "CA");
                            i.putExtra("regionId", "pickup");
                            i.putExtra("street", "pickup");
                            i.putExtra("city", "pickup");
                            i.putExtra("postalCode", "pickup");
                            i.putExtra("telephone", strtelephone);
                            i.putExtra("products", "");
                            i.putExtra("userEmail", ed_emailaddress.getText().toString());

                            i.putExtra("shipOption", shipingOption);

                            i.putExtra("shipFirstName", strfname);

                            i.putExtra("shipLastName", strlname);
                            i.putExtra("shipStreet", "");
                            i.putExtra("shipCity", "");
                            i.putExtra("shipPostalCode", "");
                            i.putExtra("shipTelephone", strtelephone);
                            i.putExtra("shipCountryId", "CA");
                            i.putExtra("shipRegionId", "");
                            i.putExtra("houseno", "");

                            // deliveryDate, deliveryTime and location come from preferences
                            // written elsewhere. SpendAmt is null if no credit was applied.
                            i.putExtra("paymentMethod", PaymentValue);
                            i.putExtra("deliveryDate", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "DATE", ""));
                            i.putExtra("deliveryTime", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "TIME", ""));
                            i.putExtra("redeemPoint", SpendAmt);
                            i.putExtra("location", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "LOCCODE", ""));

                            startActivity(i);
                        }
                    } else {
                        // Delivery validates the full form. The ship fields copy the billing ones
                        // unless the second box is checked.
                        if (IsValidDefault()) {
                            i = new Intent(this, MakePaymentActivity.class);
                            i.putExtra("firstName", strfname);
                            i.putExtra("lastName", strlname);
                            i.putExtra("street", straddress);
                            i.putExtra("city", strcity);
                            i.putExtra("postalCode", strzipcode);
                            i.putExtra("telephone", strtelephone);
                            i.putExtra("countryId", countryId);
                            i.putExtra("regionId", stateId);
                            i.putExtra("products", "");
                            i.putExtra("userEmail", ed_emailaddress.getText().toString());

                            i.putExtra("shipOption", shipingOption);

                            i.putExtra("shipFirstName", strfname);

                            i.putExtra("shipLastName", strlname);
                            i.putExtra("shipStreet", "");
                            i.putExtra("shipCity", "");
                            i.putExtra("shipPostalCode", "");
                            i.putExtra("shipTelephone", strtelephone);
                            i.putExtra("shipCountryId", "CA");
                            // Overwrites the ship extras with the dialog's fields. shipRegionId is
                            // set only on this path.
                            if (secondcheckbox.isChecked()) {
                                i.putExtra("shipFirstName", dname.getText().toString());
                                i.putExtra("shipLastName", dlname.getText().toString());
                                i.putExtra("shipStreet", daddress.getText().toString());
                                i.putExtra("shipCity", dcity.getText().toString());
                                i.putExtra("shipPostalCode", dzipcode.getText().toString());
                                i.putExtra("shipTelephone", dtelephone.getText().toString());
                                i.putExtra("shipCountryId", dcountryId);
                                i.putExtra("shipRegionId", dstateId);
                            }
                            i.putExtra("houseno", ed_houseNostr);
                            i.putExtra("paymentMethod", PaymentValue);
                            i.putExtra("deliveryDate", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "DATE", ""));
                            i.putExtra("deliveryTime", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "TIME", ""));
                            i.putExtra("redeemPoint", SpendAmt);

                            i.putExtra("location", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "LOCCODE", ""));
                            startActivity(i);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private boolean IsValidDefault() {
        // Checks the fields in order and stops at the first failure, which gets an error and
        // focus, so only one error shows at a time. Returns true only when every check passes; the
        // telephone needs at least 10 characters and the email must pass StringUtils.isValidEmail.
        boolean isSuccess = false;
        if (StringUtils.isNullOrEmpty(fname.getText().toString())) {
            fname.setError(getString(R.string.field_required));
            fname.setFocusable(true);
            fname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(lname.getText().toString())) {
            lname.setError(getString(R.string.field_required));
            lname.setFocusable(true);
            lname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(telephone.getText().toString())) {
            telephone.setError(getString(R.string.field_required));
            telephone.setFocusable(true);
            telephone.requestFocus();
        } else if (telephone.getText().toString().length() < 10) {
            telephone.setError(getString(R.string.field_validPhone));
            telephone.setFocusable(true);
            telephone.requestFocus();
        } else if (StringUtils.isNullOrEmpty(ed_emailaddress.getText().toString())) {
            ed_emailaddress.setError(getString(R.string.field_required));
            ed_emailaddress.setFocusable(true);
            ed_emailaddress.requestFocus();
        } else if (!StringUtils.isValidEmail(ed_emailaddress.getText().toString(), false)) {
            ed_emailaddress.setError(getString(R.string.field_validEmail));
            ed_emailaddress.setFocusable(true);
            ed_emailaddress.requestFocus();
        } else if (StringUtils.isNullOrEmpty(ed_houseNo.getText().toString())) {
            ed_houseNo.setError(getString(R.string.field_required));
            ed_houseNo.setFocusable(true);
            ed_houseNo.requestFocus();
        } else if (StringUtils.isNullOrEmpty(city.getText().toString())) {
            city.setError(getString(R.string.field_required));
            city.setFocusable(true);
            city.requestFocus();
        } else if (StringUtils.isNullOrEmpty(zipcode.getText().toString())) {
            zipcode.setError(getString(R.string.field_required));
            zipcode.setFocusable(true);
            zipcode.requestFocus();
            isSuccess = false;
        } else if (StringUtils.isNullOrEmpty(ed_paymentname.getText().toString())) {
            // The payment field comes last, so it is flagged only once all the earlier fields
            // pass.
            ed_paymentname.setError(getString(R.string.field_required));
            ed_paymentname.setFocusable(true);
            ed_paymentname.requestFocus();
            isSuccess = false;

        } else {

            isSuccess = true;
        }
        return isSuccess;
    }

    private boolean IsValidShiping() {
        // Pickup version of IsValidDefault: the same name, telephone, email and payment checks,
        // without house number, city or postal code.
        boolean isSuccess = false;
        if (StringUtils.isNullOrEmpty(fname.getText().toString())) {
            fname.setError(getString(R.string.field_required));
            fname.setFocusable(true);
            fname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(lname.getText().toString())) {
            lname.setError(getString(R.string.field_required));
            lname.setFocusable(true);
            lname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(telephone.getText().toString())) {
            telephone.setError(getString(R.string.field_required));
            telephone.setFocusable(true);
            telephone.requestFocus();
        } else if (telephone.getText().toString().length() < 10) {
            telephone.setError(getString(R.string.field_validPhone));
            telephone.setFocusable(true);
            telephone.requestFocus();
        } else if (StringUtils.isNullOrEmpty(ed_emailaddress.getText().toString())) {
            ed_emailaddress.setError(getString(R.string.field_required));
            ed_emailaddress.setFocusable(true);
            ed_emailaddress.requestFocus();
        } else if (!StringUtils.isValidEmail(ed_emailaddress.getText().toString(), false)) {
            ed_emailaddress.setError(getString(R.string.field_validEmail));
            ed_emailaddress.setFocusable(true);
            ed_emailaddress.requestFocus();
        } else if (StringUtils.isNullOrEmpty(ed_paymentname.getText().toString())) {
            ed_paymentname.setError(getString(R.string.field_required));
            ed_paymentname.setFocusable(true);
            ed_paymentname.requestFocus();
            isSuccess = false;

        } else {

            isSuccess = true;
        }
        return isSuccess;
    }

    private void setUpToolbar() {

        // DL gives a Delivery title and any other value gives Pickup. The up arrow is handled by
        // onOptionsItemSelected.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (shipingOption.equalsIgnoreCase("DL")) {
                actionBar.setTitle("Delivery ");
            } else {
                actionBar.setTitle("Pickup ");

            }
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }


    /**
     * Starts action 15. onPreExecute, on the main thread, replaces pDialog and shows it.
     * doInBackground only queues the request, so onPostExecute runs before the reply arrives and
     * updateUi is what closes the dialog.
     */
    public class CountryList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckOutActivty.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs on a worker thread. callApiEvent posts the dialog show back to the main thread
            // and queues the request.
            callApiEvent(15);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Same pattern for action 17, the dialog's country list.
     */
    public class DCountryList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckOutActivty.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Worker-thread call. The reply reaches case 17 in updateUi.
            callApiEvent(17);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Same pattern for action 18, the dialog's states for dcountryId.
     */
    public class StateList1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckOutActivty.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Worker-thread call. The reply reaches case 18 in updateUi.
            callApiEvent(18);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Same pattern for action 16, the main form's states for countryId.
     */
    public class StateList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckOutActivty.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Worker-thread call. The reply reaches case 16 in updateUi.
            callApiEvent(16);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
