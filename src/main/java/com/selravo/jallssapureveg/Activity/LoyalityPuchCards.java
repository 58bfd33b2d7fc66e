/*
 * Shows one loyalty card as a grid of punch slots and lets the holder check a loyalty pin, add
 * punches and redeem a full card against a server. onCreate reads the card from the intent, builds
 * one PunchFlagModel per allowed punch and prepares two dialogs, one for the pin and one for the
 * staff secret code. It then either asks for a pin or validates the stored one, and it fetches the
 * punch and redeem passwords. Each server call is a Volley request whose parseNetworkResponse runs
 * off the main thread and posts UI changes to the main looper. Shared preferences under
 * "AdamtoolUserInfo" hold the pin, the punched count and a "Done" flag that sets the main button
 * to Punch or Redeem.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.selravo.jallssapureveg.Adapter.FillPunchCardGridAdapter;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.Model.CredentialsDataModel;
import com.selravo.jallssapureveg.Model.LoyalityModel;
import com.selravo.jallssapureveg.Model.PunchFlagModel;
import com.selravo.jallssapureveg.Model.PunchIdDataModel;
import com.selravo.jallssapureveg.Model.RedeemDataModel;
import com.selravo.jallssapureveg.Model.ValidateDataModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main button's label doubles as the mode: "Punch" submits newly picked slots and "Redeem"
 * clears a full card. Both go through the secret-code dialog before any request is sent.
 */
public class LoyalityPuchCards extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "LoyalityPuchCards";
    /**
     * Set by PunchCard and read later in the main-thread callback to choose between punch handling
     * and redeem handling.
     */
    private String Type;
    /**
     * Last reply parsed by GetTotalPunched; its first data entry supplies the punch count and the
     * punch record id.
     */
    private RedeemDataModel responseModel;
    private Toolbar mToolbar;
    /**
     * The Location-header JSON of a punch reply, mapped so the new punch id can be read.
     */
    private PunchIdDataModel resPunch;
    /**
     * Filled by GetPasswordDetails on the main thread; stays null until that reply arrives.
     */
    private String passwordPunch;
    private String passwordRedeemed;
    private CredentialsDataModel responseCredentialModel;
    /**
     * Declared but never assigned in this class.
     */
    private ValidateDataModel resValidateDataModel;


    private LayoutInflater inflater;
    private ImageView btnClose;
    private Button btnValidate;
    private Button btnForgetPin;
    private EditText etv_LoyelityPin;
    private AlertDialog.Builder alertDialog;
    private AlertDialog dialogLoyality;

    private Button btnPunch;

    /**
     * Number of slots on the card, parsed from the card's punch count; compared with PunchedNo to
     * decide when the card is full.
     */
    private Integer TotalNo = 0;
    private TextView tv_punch_content;
    /**
     * findPunch, puhchId, pin and totalRedeem come from the pin-validation reply; puhchId is also
     * updated by GetTotalPunched and is sent as "punchid" when redeeming.
     */
    String findPunch, LoyalityId, puhchId, pin;
    /**
     * One flag per slot. Index i holds punch id i, so the first PunchedNo entries are the filled
     * slots.
     */
    ArrayList<PunchFlagModel> resDatamodel;
    private String description;
    private LayoutInflater inflater1;
    private AlertDialog.Builder alertDialog1;
    private AlertDialog dialogSecret;
    private ImageView btnCloseSecret;
    private Button btnCheckSecret;
    private Button btnCancelSecret;
    private EditText etv_SecretCode;
    /**
     * The pin found in preferences at start, refreshed after validation saves a typed pin.
     */
    String LayalityPin;

    private TextView totalRedeemed;

    String totalRedeem, id;
    /**
     * Spinner shown while a secret code is checked. It is dismissed on an empty or wrong code, or
     * once the punch or redeem request is queued.
     */
    private ProgressDialog pDialog;

    /**
     * Punches the server reports for this customer; FillPunchGrid marks this many slots, from
     * index 0, as filled.
     */
    private Integer PunchedNo;
    private String message;
    /**
     * Slots picked in the grid but not yet sent. countNewPunch changes it, getPunchDetails sends
     * it as "punch", and a successful punch resets it to 0.
     */
    private Integer newPunchcards;
    /**
     * Shared between building request bodies and parsing Location headers, so each request method
     * overwrites whatever the previous one left.
     */
    private JSONObject jsonObj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyality_puch_cards);


        // Built once and reused; it has no title and cannot be closed by touching outside it.
        pDialog = new ProgressDialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);

        TotalNo = 0;

        tv_punch_content = (TextView) findViewById(R.id.tv_punch_content);

        totalRedeemed = (TextView) findViewById(R.id.tv_count_redeemed);

        PunchedNo = 0;
        newPunchcards = 0;


        /**
         * Read the loyalty card passed in the intent extras
         */

        Bundle extras = getIntent().getExtras();

        // The card arrives as a Serializable extra under "loyalityInfo".
        LoyalityModel item = (LoyalityModel) extras.getSerializable("loyalityInfo");

        if (extras != null) {

            // The card's punch count is a string. A non-numeric value makes parseInt throw
            // NumberFormatException here.
            TotalNo = Integer.parseInt(item.getPunches());


            resDatamodel = new ArrayList<>();

            // The description holds HTML; fromHtml(...).toString() keeps only the text for the
            // TextView.
            description = Html.fromHtml(item.getDescription()).toString();

            tv_punch_content.setText(description);

            // Builds the empty slots. For example, punches "5" gives five models with ids 0 to 4,
            // all unpunched.
            for (int i = 0; i < TotalNo; i++) {

                PunchFlagModel responseData = new PunchFlagModel();

                responseData.setCurrentStatus(false);
                responseData.setPunchId(i);

                resDatamodel.add(responseData);

            }

            // The card's entity id is sent as "loyality_id" in every punch, redeem and pin
            // request.
            LoyalityId = item.getEntity_id();
            Log.d(TAG, item.getPunches());

            //set loyality point title
            setUpToolbar(item.getTitle());
        }

        /**
         * Secret code dialog
         */
        inflater = LayoutInflater.from(this);
        // The secret-code dialog is inflated once and serves both punch and redeem; onClick only
        // changes its hint before showing it.
        View view1 = inflater.inflate(R.layout.secret_code_layout_dialog, null, true);
        alertDialog = new AlertDialog.Builder(this);

        alertDialog.setView(view1);

        dialogSecret = alertDialog.create();

        btnCloseSecret = (ImageView) view1.findViewById(R.id.img_cancle_secret);
        btnCloseSecret.setOnClickListener(this);

        btnCheckSecret = (Button) view1.findViewById(R.id.btn_check_secret_pin);
        btnCheckSecret.setOnClickListener(this);

        btnCancelSecret = (Button) view1.findViewById(R.id.btn_cancel_secret);
        btnCancelSecret.setOnClickListener(this);

        etv_SecretCode = (EditText) view1.findViewById(R.id.et_secretcode);


        /**
         * Loyalty pin dialog
         */
        inflater1 = LayoutInflater.from(this);
        // Pin dialog. Its text field also takes the e-mail address for the forgot-pin request.
        View view = inflater1.inflate(R.layout.loyalitypin_entry_layout, null, true);
        alertDialog1 = new AlertDialog.Builder(this);
        alertDialog1.setView(view);
        dialogLoyality = alertDialog1.create();

        btnClose = (ImageView) view.findViewById(R.id.img_cancle_location);
        btnClose.setOnClickListener(this);

        btnValidate = (Button) view.findViewById(R.id.btn_validate_pin);
        btnValidate.setOnClickListener(this);

        btnForgetPin = (Button) view.findViewById(R.id.btn_forget_loyality_pin);
        btnForgetPin.setOnClickListener(this);


        btnPunch = (Button) findViewById(R.id.btn_punch);
        btnPunch.setOnClickListener(this);


        // Restores the Redeem label across launches from the "Done" flag that IsPuchCardsEqual
        // writes once the card is full.
        String result = SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "totaldone", "");

        if(result.equals("Done")){

            btnPunch.setText("Redeem");

        }else{

            btnPunch.setText("Punch");
        }


        // Taken from the pin dialog's view, not the activity layout.
        etv_LoyelityPin = (EditText) view.findViewById(R.id.et_loyality_pin);


        /** Get loyalty pin from shared pref if exits*/

        if (SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", "").equals("")) {

            LayalityPin = "";
        } else {
            LayalityPin = SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", "").toString();
        }
        Log.d("shared Pin", LayalityPin + "");

        // Without a stored pin, the empty grid is drawn and the pin dialog is shown. With one,
        // ValidatePin reloads the punch count and redraws the grid when its reply arrives;
        // FillPunchGrid here still draws with PunchedNo at 0.
        if (StringUtils.isNullOrEmpty(LayalityPin)) {
            FillPunchGrid();

            dialogLoyality.show();
            etv_LoyelityPin.setText(null);
            etv_LoyelityPin.setHint("Please enter Loyality Pin");
        } else {
            ValidatePin();
            FillPunchGrid();
        }
        // Runs whether or not a pin is stored, so the passwords can be compared when the secret
        // code is checked.
        GetPasswordDetails();
    }


    /**
     * Starts a worker thread with its own Looper, waits 9000 ms, then calls PunchCard("redeem") on
     * that thread. The spinner stays up during the wait until PunchCard dismisses it.
     */
    private void createHandler1() {
        Thread t = new Thread() {

            public void run() {
                // new Handler() binds to the current thread's Looper and throws if the thread has
                // none, so prepare must come first.
                Looper.prepare(); //For Preparing Message Pool for the child Thread
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        PunchCard("redeem");
                        handler.removeCallbacks(this);
                        // Quitting makes Looper.loop() return, so the thread's run method can
                        // finish.
                        Looper.myLooper().quit();
                    }
                }, 9000);

                Looper.loop(); //Loop's the message queue in Looper
            }

        };

        t.start();
    }


    /**
     * Same delayed worker thread as createHandler1, but it sends a punch instead of a redeem.
     */
    private void createHandler2() {
        Thread t = new Thread() {

            public void run() {
                Looper.prepare(); //For Preparing Message Pool for the child Thread
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        PunchCard("punch");
                        handler.removeCallbacks(this);
                        Looper.myLooper().quit();
                    }
                }, 9000);

                Looper.loop(); //Loop's the message queue in Looper
            }

        };

        t.start();
    }

    /**
     * Marks slots 0 to PunchedNo-1 as punched; for example, PunchedNo 3 on an 8-slot card fills
     * slots 0, 1 and 2. Slots above PunchedNo keep their earlier flags unless PunchedNo is 0,
     * which clears every slot. PunchedNo must not exceed the slot count, or get(i) throws.
     */
    private void FillPunchGrid() {
        GridView gridview = (GridView) findViewById(R.id.gridview_punch_card);

        if (PunchedNo > 0) {
            for (int i = 0; i < PunchedNo; i++) {

                resDatamodel.get(i).setCurrentStatus(true);
            }
        } else {

            for (int k = 0; k < TotalNo; k++) {

                resDatamodel.get(k).setCurrentStatus(false);

            }
        }

        // A fresh adapter is set on each call, so the grid redraws from the current flags.
        gridview.setAdapter(new FillPunchCardGridAdapter(LoyalityPuchCards.this, resDatamodel));


    }

    private void setUpToolbar(String Title) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_loyality_punch);
        // The action bar is set up only if the layout has this toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar ab = getSupportActionBar();
            ab.setTitle(Title);

            ab.setDisplayHomeAsUpEnabled(true);  // Enable the back button in actionbar


        }
    }

    /**
     * The Up arrow closes this screen; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean shouldTakeOverItemSelectedEvent = false;
        switch (item.getItemId()) {
            // Home button clicked.
            case android.R.id.home:
                finish();  // Close the activity

                shouldTakeOverItemSelectedEvent = true;
                break;
        }
        if (!shouldTakeOverItemSelectedEvent) {
            // If this event was not handled above,
            // then it is handled by the superclass implementation.
            shouldTakeOverItemSelectedEvent = super.onOptionsItemSelected(item);
        }
        return shouldTakeOverItemSelectedEvent;
    }


    /**
     * Empty: each reply here is handled inside its own request's parseNetworkResponse instead.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int event, Object data) {


    }

    @Override
    public void getData(int action) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_punch:

                // In Punch mode, nothing is sent until at least one slot is picked; the break
                // leaves the switch without opening the dialog.
                if (btnPunch.getText().equals("Punch")) {
                    if (newPunchcards == 0) {
                        showToast("Please select atleast one punch.");
                        break;
                    } else {

                        etv_SecretCode.setText(null);
                        etv_SecretCode.setHint("Please enter punch password.");
                    }
                } else {

                    etv_SecretCode.setText(null);
                    etv_SecretCode.setHint("Please enter redeem password.");
                }

                // The secret dialog opens only when a pin is stored, because punch and redeem
                // bodies send that pin as "userid".
                if (!SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", "").equals("")) {
                    dialogSecret.show();


                } else {
                    showToast("Please enter loyality pin first.");
                    String val = SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", "");
                    Log.d(TAG, val);

                }


                break;


            //loyalty ********
            case R.id.img_cancle_location:
                dialogLoyality.dismiss();
                break;
            // ValidatePin prefers a pin already in preferences and falls back to this field only
            // when none is stored.
            case R.id.btn_validate_pin:

                if (StringUtils.isNullOrEmpty(etv_LoyelityPin.getText().toString())) {
                    etv_LoyelityPin.setError(getString(R.string.field_required));
                    etv_LoyelityPin.setFocusable(true);
                    etv_LoyelityPin.requestFocus();
                } else {
                    ValidatePin();

                }

                break;

            // The same field must hold a valid e-mail address here, because getForgotPin sends its
            // text as "email".
            case R.id.btn_forget_loyality_pin:
                if (StringUtils.isNullOrEmpty(etv_LoyelityPin.getText().toString())) {
                    etv_LoyelityPin.setError(getString(R.string.field_required));
                    etv_LoyelityPin.setFocusable(true);
                    etv_LoyelityPin.requestFocus();
                } else if (!StringUtils.isValidEmail(etv_LoyelityPin.getText().toString(), false)) {
                    etv_LoyelityPin.setError(getString(R.string.field_validEmail));
                    etv_LoyelityPin.setFocusable(true);
                    etv_LoyelityPin.requestFocus();
                } else {
                    forgotPassword();

                }


                break;

            //secret**


            case R.id.img_cancle_secret:
                dialogSecret.dismiss();
                break;
            // The spinner appears first. It is dismissed on an empty code or a mismatch, and on a
            // match it stays up until PunchCard queues the request.
            case R.id.btn_check_secret_pin:
                pDialog.show();
                if (StringUtils.isNullOrEmpty(etv_SecretCode.getText().toString())) {
                    pDialog.dismiss();
                    etv_SecretCode.setError(getString(R.string.field_required));
                    etv_SecretCode.setFocusable(true);
                    etv_SecretCode.requestFocus();
                } else {
                    dialogSecret.dismiss();

                    // The typed code is compared with the passwords from GetPasswordDetails. If
                    // that reply has not arrived they are null, equals returns false and the user
                    // sees "Password Not matched".
                    if (btnPunch.getText().toString().equals("Redeem")) {
                        if (etv_SecretCode.getText().toString().equals(passwordRedeemed)) {
                            createHandler1();
                        } else {
                            pDialog.dismiss();
                            showToast("Password Not matched");
                            // The dialog was dismissed above, so it is shown again for another
                            // try.
                            dialogSecret.show();
                        }
                    } else {
                        if (etv_SecretCode.getText().toString().equals(passwordPunch)) {
                            Log.d(TAG, "Password matched");
                            Log.d(TAG, SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", "").toString());

                            // The pin is checked again before punching, since the punch body needs
                            // it as "userid".
                            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(getApplicationContext().getApplicationContext(), "AdamtoolUserInfo", "loyalityPin", "").toString())) {
                                createHandler2();
                            } else {
                                pDialog.dismiss();
                                showToast("Please enter Loyality Pin");
                            }

                        } else {
                            pDialog.dismiss();
                            showToast("Password Not matched");
                            dialogSecret.show();
                        }
                    }
                }
                break;
            case R.id.btn_cancel_secret:
                dialogSecret.dismiss();
                break;

            default:
                break;

        }
    }

    /**
     * Sends a punch or a redeem for this card. Type is stored first so the main-thread callback
     * can tell which reply it is handling. The body comes from getPunchDetails or
     * getRedeemedDetails, and both go to the same endpoint, told apart by their "action" field.
     */
    private void PunchCard(final String action) {
        Type = action;

        if (action.equals("punch")) {
            jsonObj = getPunchDetails();
        } else {
            jsonObj = getRedeemedDetails();
        }

        String url = "https://loyalty-api.example/api/rest/redeem";
        Log.d(TAG, url);
        // onResponse is empty; everything happens in parseNetworkResponse, which Volley calls on a
        // worker thread.
        ServerStatusRequestObject request = new ServerStatusRequestObject(Request.Method.POST, url
                , null, jsonObj.toString(), new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }


        }) {
            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {

                // Only status 200 is handled; any other reply goes straight to the superclass
                // parse.
                if (response != null && response.statusCode == 200) {

                    try {
                        // The body is decoded with the charset named in the headers but is only
                        // logged.
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        Log.d(TAG, json.toString());

                        try {
                            // The result is returned in the Location header as JSON
                            jsonObj = new JSONObject((response.headers).get("Location").toString());
                            // If the header cannot be parsed, the JSONException is only printed,
                            // and jsonObj and message keep their earlier values.
                            message = jsonObj.getString("message");

                            dialogSecret.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The UI can only change on the main thread, so the rest is posted to the
                        // main looper.
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run() {

                                if (Type.equals("punch")) {


                                    Gson gson = new Gson();
                                    Reader reader = new StringReader(jsonObj.toString());
                                    resPunch = gson.fromJson(reader, PunchIdDataModel.class);

                                    resPunch.getData().get(0).getPunchid();

                                    // Only a "punched" message with a non-empty punch id counts as
                                    // success. The pending count is then cleared and the new total
                                    // is fetched by that id.
                                    if (message.contains("punched") && !StringUtils.isNullOrEmpty(resPunch.getData().get(0).getPunchid())) {

                                        newPunchcards = 0;

                                        GetTotalPunched(resPunch.getData().get(0).getPunchid());

                                        etv_SecretCode.setText("");

                                        IsPuchCardsEqual();
                                    }
                                } else {

                                    // After a redeem, the "Done" flag is cleared and the pin is
                                    // validated again to reload counts. PunchedNo is reset to 0 so
                                    // the grid shows empty and the label returns to Punch, unless
                                    // the card has 0 slots.
                                    SharedPrefsUtils.setSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "totaldone", "");
                                    ValidatePin();
                                    PunchedNo = 0;
                                    FillPunchGrid();
                                    etv_SecretCode.setText("");

                                    IsPuchCardsEqual();
                                }


                                // The server's message is shown for both punch and redeem replies.
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        });


                    } catch (UnsupportedEncodingException e) {

                    }

                }
                return super.parseNetworkResponse(response);
            }
        };


        // The spinner closes as soon as the request is queued, not when the reply comes back.
        pDialog.dismiss();
        AdamToolsApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Fetches the punch record by id and takes the first data entry's punch count into PunchedNo
     * and its entity id into puhchId. It then stores the count, updates the button and redraws the
     * grid on the main thread.
     */
    private void GetTotalPunched(final String punchid) {


        String url = "https://loyalty-api.example/api/rest/redeem/" + punchid;
        Log.d(TAG, url);
        ServerStatusRequestObject request = new ServerStatusRequestObject(Request.Method.GET, url
                , null, null, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }


        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                return super.getBody();
            }
            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
                if (response != null && response.statusCode == 200) {
                    try {
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        Log.d("total parsed", json);

                        Gson gson = new Gson();
                        Reader reader = new StringReader(json.toString());
                        responseModel = gson.fromJson(reader, RedeemDataModel.class);


                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run() {

                                // A blank punch field leaves PunchedNo as it was.
                                if (!StringUtils.isNullOrEmpty(responseModel.getData().get(0).getPunch())) {


                                    PunchedNo = Integer.parseInt(responseModel.getData().get(0).getPunch());


                                    Log.d(TAG, "punch nEW " + String.valueOf(PunchedNo));
                                }

                                if (!StringUtils.isNullOrEmpty(responseModel.getData().get(0).getEntity_id())) {

                                    puhchId = responseModel.getData().get(0).getEntity_id();

                                    Log.d(TAG, "punch ID " + puhchId);

                                }

                                // Stored as text, for example "4", under the same key that
                                // ValidatePin writes.
                                SharedPrefsUtils.setSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "totalpunched", "" + String.valueOf(PunchedNo));


                                IsPuchCardsEqual();


                                Log.d(TAG, "after nEW " + String.valueOf(PunchedNo));


                                FillPunchGrid();

                            }
                        });


                    } catch (UnsupportedEncodingException e) {

                    }

                }
                return super.parseNetworkResponse(response);
            }
        };

        AdamToolsApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Integer.equals compares values; == on boxed Integers is only reliable from -128 to 127. For
     * example, TotalNo 10 and PunchedNo 10 save "Done" and switch to Redeem. Otherwise the label
     * becomes Punch, but the flag is not cleared here; only a redeem reply clears it.
     */
    private void IsPuchCardsEqual() {

        if (TotalNo.equals(PunchedNo)) {
            SharedPrefsUtils.setSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "totaldone", "Done");
            btnPunch.setText("Redeem");

        } else {
            btnPunch.setText("Punch");


        }


    }

    /**
     * The punch body sends the pending slot count as a number, "0" for redeem and the stored pin
     * as the user id.
     */
    private JSONObject getPunchDetails() {

        JSONObject json = new JSONObject();

        try {
            json.put("loyality_id", LoyalityId);
            json.put("punch", newPunchcards);
            json.put("redeem", "0");
            json.put("action", "punch");
            json.put("userid", SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", ""));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, " @punch  : post " + json.toString());

        return json;
    }

    /**
     * The redeem body sends puhchId, taken from the validation reply or GetTotalPunched. If
     * neither has set it, org.json's put with a null value leaves the "punchid" key out.
     */
    private JSONObject getRedeemedDetails() {

        JSONObject json = new JSONObject();
        try {

            json.put("loyality_id", LoyalityId);
            json.put("punchid", puhchId);
            json.put("redeem", "1");
            json.put("action", "redeem");
            json.put("userid", SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, " @redeem  : post " + json.toString());

        return json;
    }

    /**
     * The only field is the text typed in the pin dialog, sent as the e-mail address.
     */
    private JSONObject getForgotPin() {

        JSONObject json = new JSONObject();
        try {

            json.put("email", etv_LoyelityPin.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, " @forgotpin  : post " + json.toString());

        return json;
    }

    /**
     * A stored pin takes priority, so once one is saved, text typed in the pin dialog is not what
     * gets validated.
     */
    private JSONObject getValidatePin() {

        String LoyPin;
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", ""))) {

            LoyPin = SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", "");
            Log.d(TAG, "by shared presf");
        } else {
            LoyPin = etv_LoyelityPin.getText().toString();

            Log.d(TAG, "by Tesxview");

        }
        JSONObject json = new JSONObject();
        try {
            json.put("pin", LoyPin);
            json.put("loyality_id", LoyalityId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, " @validatepin  : post " + json.toString());

        return json;
    }


    /**
     * Loads the redeem and punch passwords from the settings endpoint. On failure the error is
     * only logged and both stay as they were, null on first load.
     */
    private void GetPasswordDetails() {

        String url = "https://loyalty-api.example/api/rest/setting";
        Log.d(TAG, url);
        ServerStatusRequestObject request = new ServerStatusRequestObject(Request.Method.GET, url
                , null, null, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }


        }) {

            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
                if (response != null && response.statusCode == 200) {
                    try {
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));


                        Gson gson = new Gson();
                        Reader reader = new StringReader(json.toString());
                        responseCredentialModel = gson.fromJson(reader, CredentialsDataModel.class);


                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run() {
                                // Assigned on the main thread, where onClick reads them.
                                passwordRedeemed = responseCredentialModel.getData().getRedeemPassword();
                                passwordPunch = responseCredentialModel.getData().getPunchPassword();

                            }
                        });


                    } catch (UnsupportedEncodingException e) {

                    }

                }
                return super.parseNetworkResponse(response);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }
        };

        AdamToolsApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Sends the address from the pin field. On a 200 reply it reads the message from the Location
     * header, closes the pin dialog and shows the message.
     */
    private void forgotPassword() {
        jsonObj = getForgotPin();

        String url = "https://loyalty-api.example/api/rest/forgotpin";
        Log.d(TAG, url);
        ServerStatusRequestObject request = new ServerStatusRequestObject(Request.Method.POST, url
                , null, jsonObj.toString(), new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }


        }) {
            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {

                if (response != null && response.statusCode == 200) {

                    try {
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        Log.d(TAG, json.toString());

                        try {
                            jsonObj = new JSONObject((response.headers).get("Location").toString());
                            Log.d(TAG, jsonObj.toString());
                            message = jsonObj.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run() {
                                dialogLoyality.dismiss();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        });


                    } catch (UnsupportedEncodingException e) {

                    }

                }
                return super.parseNetworkResponse(response);
            }
        };

        AdamToolsApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the pin and card id, then reads the Location header's "Data" array and "message". On
     * the main thread it either closes the screen for an invalid pin or shows the counts and
     * redraws the grid.
     */
    private void ValidatePin() {
        jsonObj = getValidatePin();

        String url = "https://loyalty-api.example/api/rest/pinvalidate";
        Log.d(TAG, url);
        ServerStatusRequestObject request = new ServerStatusRequestObject(Request.Method.POST, url
                , null, jsonObj.toString(), new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }


        }) {
            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {

                if (response != null && response.statusCode == 200) {

                    try {
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                        Log.d(TAG, json + "");

                        try {
                            jsonObj = new JSONObject((response.headers).get("Location").toString());

                            Log.d(TAG, "Location " + jsonObj + "");

                            JSONArray jArray = jsonObj.getJSONArray("Data");

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jObject = jArray.getJSONObject(i);


                                // Entries whose "nopunch" is not "1" carry a punch count, record
                                // id and user id. Others only give the redeemed total, and the
                                // count becomes "0". With several entries, the last one wins.
                                if (!jObject.getString("nopunch").equals("1")) {

                                    findPunch = jObject.getString("punch");
                                    puhchId = jObject.getString("entity_id");
                                    pin = jObject.getString("userid");
                                    totalRedeem = jObject.getString("total_redeem");
                                    // The server's user id is saved as the pin and later sent as
                                    // "userid" in punch and redeem bodies.
                                    SharedPrefsUtils.setSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", pin);

                                } else {
                                    findPunch = "0";
                                    totalRedeem = jObject.getString("total_redeem");
                                }


                            }


                            message = jsonObj.getString("message");


                            Log.d(TAG, "punchs " + findPunch);
                            Log.d(TAG, "punch id " + puhchId);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run() {

                                // An "Invalid Pin" reply closes the whole screen rather than
                                // asking again.
                                if (message.contains("Invalid Pin")) {
                                    finish();
                                } else {

                                    totalRedeemed.setText(totalRedeem);
                                    dialogLoyality.dismiss();

                                    SharedPrefsUtils.setSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "totalpunched", findPunch);

                                    // The count goes through preferences and back, then parseInt.
                                    // With an empty "Data" array, findPunch keeps its earlier
                                    // value.
                                    PunchedNo = Integer.parseInt(SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "totalpunched", "").toString());

                                    Log.d(TAG, "find pounch" + String.valueOf(PunchedNo));
                                    IsPuchCardsEqual();
                                    FillPunchGrid();
                                    Log.d(TAG, "val in textview" + etv_LoyelityPin.getText().toString());


                                    // The typed pin is saved only when the reply gave no user id
                                    // and nothing is stored yet.
                                    if (SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", "").equals("")) {
                                        Log.d(TAG, "Inside LayalityPin");
                                        if (!StringUtils.isNullOrEmpty(etv_LoyelityPin.getText().toString())) {
                                            SharedPrefsUtils.setSharedPrefString(LoyalityPuchCards.this,"AdamtoolUserInfo","loyalityPin" , ""+etv_LoyelityPin.getText().toString());
                                        }
                                        LayalityPin = SharedPrefsUtils.getSharedPrefString(LoyalityPuchCards.this, "AdamtoolUserInfo", "loyalityPin", "");

                                    }

                                    Log.d(TAG, "L" + LayalityPin);
                                }
                            }
                        });


                    } catch (UnsupportedEncodingException e) {

                    }

                }
                return super.parseNetworkResponse(response);
            }
        };

        AdamToolsApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Expects text like "2,Add". A second comma-separated part of "Add", in any case, adds one
     * pending punch, and anything else removes one, so "2,Add" then "2,Delete" returns to 0. Null
     * or empty input is ignored. Non-empty input must contain a comma, since index 1 is read.
     */
    public void countNewPunch(String s) {


        if (!StringUtils.isNullOrEmpty(s)) {
            if (s.split(",")[1].equalsIgnoreCase("Add")) {
                Log.d("Alert", "Add");
                newPunchcards = newPunchcards + 1;

            } else {
                Log.d("Alert", "Delete");

                newPunchcards = newPunchcards - 1;
            }

            Log.d(TAG, "Now Punched= " + newPunchcards);
        }
    }


}
