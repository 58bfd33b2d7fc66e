/*
 * Registers a customer account. The submit listener validates the form in a fixed order; if a
 * network is up it starts the Signup AsyncTask, which shows a progress dialog and calls
 * createHandler. That starts a looper thread which after two seconds calls parseValue to post
 * name, password, phone and email as JSON. On a 200 reply, JSON in the Location header supplies a
 * message and a "data" array written into several preference files. The main thread then shows the
 * message and opens the cart summary when flag is 1, or the main screen otherwise, finishing this
 * one.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.Constant.ServerStatusRequestObject;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Utills.ToastUtils;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;
import com.selravo.jallssapureveg.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseActivity {

	private String lnamestr;
	EditText sname, lname, semail, smobile, spassword, scpassword;
	Button ssubmit_button, btnCancelSignup;
	ProgressDialog pDialog;
	/**
	 * Parsed from the "flag" intent extra; when it is missing or not numeric it stays 0, which
	 * sends the user to MainActivity after sign-up.
	 */
	private int flag;

	private JSONObject jsonObject;

	private String message;

    private JSONObject jsonObj;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_page);

		sname = (EditText) findViewById(R.id.sname);
		lname = (EditText) findViewById(R.id.lname);
		semail = (EditText) findViewById(R.id.semail);
		smobile = (EditText) findViewById(R.id.smobile);
		spassword = (EditText) findViewById(R.id.spwd);
		scpassword = (EditText) findViewById(R.id.scnfpwd);
		ssubmit_button = (Button) findViewById(R.id.sbuttonsignup);
		btnCancelSignup = (Button) findViewById(R.id.btnCancelSignup);

		try {
			// getStringExtra can return null, and parseInt then throws; the empty catch leaves
			// flag at 0.
			flag = Integer.parseInt(getIntent().getStringExtra("flag"));
		}catch (Exception ex){}



		btnCancelSignup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ssubmit_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks stop at the first failing field, and only that field gets an error
				// message.
				if (StringUtils.isNullOrEmpty(sname.getText().toString())) {
					sname.setError("Please Write First Name");
				}
				else if(StringUtils.isNullOrEmpty(lname.getText().toString()))
				{
					lname.setError("Please Write Last Name");
				}
				else if(StringUtils.isNullOrEmpty(semail.getText().toString()))
				{
					semail.setError("Please Write Valid Email");
				}
				else if (!StringUtils.isValidEmail(semail.getText().toString(), false))
				{
					semail.setError("Please Write Valid Email ");
				}
				else if (!StringUtils.isValidMobileNumber(smobile.getText().toString(),false, 10))
				{
					smobile.setError("Please Write Valid Mobile");
				}
				else if(StringUtils.isNullOrEmpty(spassword.getText().toString()))
				{
					spassword.setError("Please Write Password");
				}
				else if(spassword.getText().toString().length() <8)
				{
					spassword.setError("Password must be 8 character long ");
				}

				else if (StringUtils.isNullOrEmpty(scpassword.getText()
						.toString())) {
					scpassword.setError("Please Write Confirm Password");
				} else if (!spassword.getText().toString()
                        .equals(scpassword.getText().toString())) {
					Toast.makeText(SignUpActivity.this,
							"Password does not match", Toast.LENGTH_SHORT)
							.show();
				} else {

                    if (ConnectivityUtils.isNetworkEnabled(SignUpActivity.this))
                    {
                        new Signup().execute();

                    }
                    else
                    {
                        ToastUtils.showToast(SignUpActivity.this, "Network Not Connected");
                    }

				}
			}
		});

	}
	@Override
	public void updateUi(boolean status, int action, Object serviceResponse) {

	}

	@Override
	public void onEvent(int eventId, Object eventData) {

	}

	@Override
	public void getData(int dataId) {

	}
	/**
	 * Runs on the looper thread started by createHandler; the body comes from getSignUpDetails.
	 */
	private void parseValue() {

		jsonObject = getSignUpDetails();
		ServerStatusRequestObject requestObject = new ServerStatusRequestObject(Request.Method.POST,
				"https://shop.example/api/rest/apicustomer",
				null,
				jsonObject.toString(),
				new Response.Listener<Integer>() {
					@Override
					public void onResponse(Integer response) {
						Log.d("Response code", "" + response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("onErrorResponse", error.toString());
						Toast.makeText(SignUpActivity.this, String.format(getString(R.string.request_fail), error.toString()), Toast.LENGTH_SHORT).show();
					}
				}
		) {
			@Override
			protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
				if (response != null) {
					if (response.statusCode == 200) {
						try {
							new String(response.data, HttpHeaderParser.parseCharset(response.headers));
							// The server returns its JSON result in the Location header
							try {
								jsonObj =new JSONObject(response.headers.get("Location").toString());
								message= jsonObj.getString("message");
								// Every entry in "data" writes the same keys, so with several
								// entries the last one wins and an empty array stores nothing.
								JSONArray ar = jsonObj.getJSONArray("data");
								for (int i = 0; i < ar.length(); i++) {
									JSONObject obj = ar.getJSONObject(i);
									SharedPrefsUtils.setSharedPrefString(SignUpActivity.this, "SPFILENAME", "OAUTH_TOKEN", obj.getString("consumerkey"));
									SharedPrefsUtils.setSharedPrefString(SignUpActivity.this, "SPFILENAME","OAUTH_TOKEN_SERCRET", obj.getString("secretkey"));
									SharedPrefsUtils.setSharedPrefString(SignUpActivity.this, "SP_EMAIL", "SP_EMAIL", obj.getString("emailId"));
									SharedPrefsUtils.setSharedPrefString(SignUpActivity.this, "SP_CUSTOMERID", "SP_CUSTOMERID", obj.getString("customerId"));
									SharedPrefsUtils.setSharedPrefString(SignUpActivity.this, "SPFILENAME", "SPFNAME", obj.getString("firstname"));
									SharedPrefsUtils.setSharedPrefString(SignUpActivity.this, "SPFILENAME", "SPLNAME", obj.getString("lastname"));
									// Telephone is the number that was posted.
									SharedPrefsUtils.setSharedPrefString(SignUpActivity.this, "SPFILENAME", "SPTELEPHONE", jsonObject.getString("phone"));
								}


							}catch(JSONException e) {
								// A JSON failure still goes on to the navigation below, with
								// message keeping its earlier value.
								e.printStackTrace();
							}

							Handler refresh = new Handler(Looper.getMainLooper());
							refresh.post(new Runnable() {
								public void run()
								{


									// flag 1 opens the cart summary with FLAG_ACTIVITY_CLEAR_TOP,
									// which closes activities above an existing cart summary
									// instance.
									if (flag == 1) {

										SignUpActivity.this.finish();
										Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

										Intent i = new Intent(SignUpActivity.this,CartSummaryActivity.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										SignUpActivity.this.finish();

									}
									else
									{

										overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
										Intent m = new Intent(SignUpActivity.this, MainActivity.class);
										startActivity(m);
										SignUpActivity.this.finish();
										Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
									}

								}
							});




						} catch (UnsupportedEncodingException e) {
						}
					}
				}
				return super.parseNetworkResponse(response);
			}
		};
		AdamToolsApplication.getInstance().addToRequestQueue(requestObject);
		// pDialog is created in Signup.onPreExecute, which always runs before this, so it is
		// non-null here; it closes as soon as the request is queued.
		pDialog.dismiss();


	}

	/**
	 * Reads the views at send time, about two seconds after the tap, so edits made in that gap are
	 * what gets posted.
	 */
	private JSONObject getSignUpDetails()
	{
		JSONObject json = new JSONObject();
		try {
			json.put("firstname",sname.getText().toString());
			json.put("lastname", lname.getText().toString());
			json.put("password", spassword.getText().toString());
			json.put("phone", smobile.getText().toString());
			json.put("email", semail.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("abc", " @registrationFeedback  : post");
		return json;
	}

	/**
	 * Same looper-thread pattern as in SettingsActivity, with parseValue called after 2000 ms and
	 * the looper quit afterwards.
	 */
	private void createHandler(){
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				final Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						parseValue();
						mHandler.removeCallbacks(this);
						Looper.myLooper().quit();
					}
				}, 2000);

				Looper.loop();
			}
		};
		thread.start();

	}

	public class Signup extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created fresh on each run, which is what parseValue later dismisses.
			pDialog = new ProgressDialog(SignUpActivity.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setIndeterminate(true);
			pDialog.setMessage("Signing Up...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Returns as soon as the thread is started, so onPostExecute does not wait for the
			// request or its reply.
			createHandler();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}

	}

}
