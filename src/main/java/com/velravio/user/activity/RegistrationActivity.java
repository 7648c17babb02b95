/*
 * Collects sign-up details for either a listener or an artist and submits them to the matching
 * registration request. On create it fetches the country and phone-code list, whose success fills
 * arrayList and the country spinner. A role radio group toggles the non-binary option, the mobile
 * row and the contract checkbox, and that checkbox opens SignContractDialog and keeps the typed
 * name in contract_name. Pressing register validates email, name and password. It then either
 * sends listener data and stores the returned session before moving on, or sends artist data with
 * the contract name and returns to LoginActivity.
 */
package com.velravio.user.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.artist.volley.ArtistResgisterApi;
import com.velravio.user.adapter.CustomArrayAdapter;
import com.velravio.user.dialog.SignContractDialog;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CountryPhoneCodeModel;
import com.velravio.user.volley.CountryPhoneCodeApi;
import com.velravio.user.volley.ResgisterApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener, CountryPhoneCodeApi.onCountryPhoneCodeListener {

    private Date d;
    SessionManager sessionManager;
    private ProgressBar progressbar;

    private TextView txt_reg_char, txt_one_smaller, txt_one_number, txt_one_special, txt_one_capital, txt_countrycode;
    private ImageView iv_char, iv_special, iv_number, iv_smaller, iv_capital, iv_regBack;
    private EditText ed_email, ed_mobile, ed_username, ed_pass;
    private RadioButton rd_male, rb_nonbinary;
    private CheckBox ck_sign_contract;
    private TextView btn_register;
    /**
     * Filled only by onCountryPhoneCodeSuccess. Spinner positions index straight into it, so both
     * must keep the same order.
     */
    ArrayList<CountryPhoneCodeModel> arrayList = new ArrayList<>();
    /**
     * Holds the current date from create, then the last picked date. The month is zero-based, as
     * Calendar and DatePicker use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private RadioGroup radioGender, rg_registration;
    /**
     * Passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 10;
    private Spinner sp_coutry;
    private LinearLayout ly_signup_mobile, ly_signup_pass;
    /**
     * Static, so it outlives any one instance of this screen. Empty means no contract is signed,
     * and that blocks artist sign-up.
     */
    public static String contract_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        arrayList.clear();
        sessionManager = new SessionManager(this);
        initUI();
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        btn_register.setOnClickListener(this);
        ed_mobile.addTextChangedListener(new TextWatcher() {
            // A delete key press sets this to 1, so the next text change skips formatting once;
            // the change then sets it back to 0.
            private int keyDel;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh key listener is attached on each text change. Pressing delete clears the
                // whole field rather than one character.
                ed_mobile.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            keyDel = 1;
                            ed_mobile.setText("");
                        }
                        return false;
                    }
                });
                // Separators are added as the length reaches them: typing 555 gives length 3 and
                // becomes "555 ", and "555 123" at length 7 becomes "555 123-". Each setText fires
                // this callback again, but lengths 4 and 8 match neither case.
                if (keyDel == 0) {
                    int len = ed_mobile.getText().length();
                    if (len == 3) {
                        ed_mobile.setText(ed_mobile.getText() + " ");
                        ed_mobile.setSelection(ed_mobile.getText().length());
                    }
                    if (len == 7) {
                        ed_mobile.setText(ed_mobile.getText() + "-");
                        ed_mobile.setSelection(ed_mobile.getText().length());
                    }
                } else {
                    // The change caused by delete is not formatted, so clearing the field does not
                    // re-add a separator.
                    keyDel = 0;
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        CountryPhoneCodeApi countryPhoneCodeApi = new CountryPhoneCodeApi(this, this);
        // This request runs asynchronously. Until it succeeds, arrayList is empty and register on
        // the listener path stops at the country check.
        countryPhoneCodeApi.onCountryPhone(sessionManager.getToken());

        rg_registration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                // The role is decided by the checked button's visible text. Only "user", ignoring
                // case, counts as a listener; any other label takes the artist branch.
                int selectedId = rg_registration.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                RadioButton radioButton = findViewById(selectedId);
                String role = radioButton.getText().toString();
                if (role.equalsIgnoreCase("user")) {
                    rb_nonbinary.setVisibility(View.VISIBLE);
                    ck_sign_contract.setVisibility(View.GONE);
                    ly_signup_mobile.setVisibility(View.VISIBLE);

                } else {
                    rb_nonbinary.setVisibility(View.GONE);
                    // Non-binary is hidden for artists, so a checked non-binary button is moved to
                    // male to keep the gender group on a visible choice.
                    if (rb_nonbinary.isChecked()) rd_male.setChecked(true);
                    ly_signup_mobile.setVisibility(View.GONE);
                    ck_sign_contract.setVisibility(View.VISIBLE);

                }
            }
        });

        ck_sign_contract.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new SignContractDialog(new SignContractDialog.onContractSignListener() {
                        @Override
                        public void onContractSignSuccess(String name) {
                            // An empty name from the dialog unticks the box. That re-enters this
                            // listener's else branch and clears contract_name again.
                            if (name.equalsIgnoreCase("")) {
                                contract_name = "";
                                ck_sign_contract.setChecked(false);
                            } else {
                                contract_name = name;
                            }

                        }
                    }).show(getSupportFragmentManager(), "sign");
                } else {
                    // Unticking forgets the name, so ticking again needs a new signature from the
                    // dialog.
                    contract_name = "";
                }
            }
        });

        iv_regBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_reg);
        Wave wave = new Wave();
        // Wave is the spinkit animation shown while a registration request runs.
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        btn_register = findViewById(R.id.txt_reg_singin);
        txt_countrycode = findViewById(R.id.txt_reg_country_code);
        txt_one_capital = findViewById(R.id.txt_one_capital);
        txt_one_smaller = findViewById(R.id.txt_one_smaller);
        txt_one_number = findViewById(R.id.txt_one_number);
        txt_one_special = findViewById(R.id.txt_one_special);
        txt_reg_char = findViewById(R.id.txt_reg_char);
        iv_char = findViewById(R.id.iv_char);
        iv_special = findViewById(R.id.iv_special);
        iv_number = findViewById(R.id.iv_number);
        iv_smaller = findViewById(R.id.iv_smaller);
        iv_capital = findViewById(R.id.iv_capital);
        iv_regBack = findViewById(R.id.iv_regBack);
        ed_email = findViewById(R.id.ed_reg_email);
        ed_username = findViewById(R.id.ed_reg_username);
        ed_pass = findViewById(R.id.ed_reg_pass);
        ed_mobile = findViewById(R.id.ed_reg_mobile);
        sp_coutry = findViewById(R.id.sp_coutry);
        radioGender = findViewById(R.id.radioGender);
        rd_male = findViewById(R.id.rd_regmale);
        rb_nonbinary = findViewById(R.id.rb_nonbinary);
        ck_sign_contract = findViewById(R.id.ck_sign_contract);
        // Male is preset so the gender group starts with a checked button for register to read.
        rd_male.setChecked(true);
        rg_registration = findViewById(R.id.rg_registration);
        ly_signup_mobile = findViewById(R.id.ly_signup_mobile);
        ly_signup_pass = findViewById(R.id.ly_signup_pass);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID: {
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                // Setting the max date to now keeps a future birth date from being picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;

            }
        }
        // Any id other than DATE_DIALOG_ID yields no dialog.
        return null;
    }


    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    private void updateDisplay() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reg_singin:
                // Checks run in order and stop at the first failure, marking only that field:
                // empty email, empty name, empty password, then a password under 6 characters. So
                // "abc12" fails and "abc123" passes.
                if (ed_email.getText().toString().equalsIgnoreCase("")) {
                    ed_email.setError(getResources().getString(R.string.enter_email));
                } else if (ed_username.getText().toString().equalsIgnoreCase("")) {
                    ed_username.setError("enter name");
                } else if (ed_pass.getText().toString().equalsIgnoreCase("")) {
                    ed_pass.setError(getResources().getString(R.string.enter_password));
                } else if (ed_pass.getText().toString().length() < 6) {
                    ed_pass.setError(getResources().getString(R.string.six_char_validation));
                } else {
                    int selectedId = rg_registration.getCheckedRadioButtonId();
                    // find the radiobutton by returned id
                    RadioButton radioButton2 = findViewById(selectedId);
                    String roll = radioButton2.getText().toString();
                    if (roll.equalsIgnoreCase("user")) {
                        // The position must index into arrayList. While the list is not loaded,
                        // the spinner has no selection and the position falls outside, so a toast
                        // is shown and break leaves the switch without sending a request.
                        if (sp_coutry.getSelectedItemPosition() < 0 || sp_coutry.getSelectedItemPosition() >= arrayList.size()) {
                            Toast.makeText(RegistrationActivity.this, "Please select country", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        int radioButtonID = radioGender.getCheckedRadioButtonId();
                        RadioButton radioButton = findViewById(radioButtonID);

                        // The progress bar is shown before the request and hidden in each of its
                        // three callbacks.
                        progressbar.setVisibility(View.VISIBLE);
                        ResgisterApi resgisterApi = new ResgisterApi(this, new ResgisterApi.onResgisterListener() {
                            @Override
                            public void onRegisterSuccess(String msg, String email, String profilepic, String username, String gender,
                                                          String birth_date, String token) {
                                progressbar.setVisibility(View.GONE);
                                // The stored default email and password are blanked. The returned
                                // profile and token then become the session that later screens
                                // read through SessionManager.
                                sessionManager.setDefaultEmail("");
                                sessionManager.setDefaultPassword("");
                                sessionManager.setemail(email);
                                sessionManager.setProfilepic(profilepic);
                                sessionManager.setFullName(username);
                                sessionManager.setBirthdate(birth_date);
                                sessionManager.setGender(gender);
                                sessionManager.setToken(token);
                                // The first listener on this device chooses music languages first.
                                Intent intent = new Intent(RegistrationActivity.this, sessionManager.getOpenApp() == 0
                                        ? RegisterLanguageActivity.class : MainActivity.class);
                                // This is set after the target above has been chosen, so the check
                                // read the earlier value.
                                sessionManager.setOpenApp("1");
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onRegisterFailed(String msg) {
                                progressbar.setVisibility(View.GONE);
                                Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRegisterServerFailed(String msg) {
                                progressbar.setVisibility(View.GONE);
                                Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The country code and phone code both come from the same spinner row. The
                        // mobile text is sent as typed, including the inserted space and dash.
                        resgisterApi.regsiteruser(ed_email.getText().toString(),
                                ed_pass.getText().toString(), ed_username.getText().toString(),
                                radioButton.getText().toString(),
                                arrayList.get(sp_coutry.getSelectedItemPosition()).getCountry_code(),
                                arrayList.get(sp_coutry.getSelectedItemPosition()).getPhone_code(),
                                ed_mobile.getText().toString());
                    } else {
                        int radioButtonID = radioGender.getCheckedRadioButtonId();
                        RadioButton radioButton = findViewById(radioButtonID);
                        // An artist needs a contract name from the dialog. An empty name blocks
                        // the request with a toast.
                        if (contract_name.equalsIgnoreCase("")) {
                            Toast.makeText(RegistrationActivity.this, "Please select Sign Contract", Toast.LENGTH_SHORT).show();
                        } else {
                            progressbar.setVisibility(View.VISIBLE);
                            ArtistResgisterApi artistResgisterApi = new ArtistResgisterApi(this, new ArtistResgisterApi.onArtistResgisterListener() {
                                @Override
                                public void onArtistRegisterSuccess(String msg) {
                                    progressbar.setVisibility(View.GONE);
                                    // The artist success callback carries only a message, so no
                                    // session is stored and the user goes to login.
                                    Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onArtistRegisterFailed(String msg) {
                                    progressbar.setVisibility(View.GONE);
                                    Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onArtistRegisterServerFailed(String msg) {
                                    progressbar.setVisibility(View.GONE);
                                    Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            artistResgisterApi.regsiteruser(ed_email.getText().toString(),
                                    ed_pass.getText().toString(), ed_username.getText().toString(),
                                    radioButton.getText().toString(), contract_name);
                        }
                    }
                }
                break;


            case R.id.ed_reg_bdate:
                // Opens the managed date dialog built in onCreateDialog.
                showDialog(DATE_DIALOG_ID);
                break;

            case R.id.iv_regBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onCountryPhoneCodeSuccess(ArrayList<CountryPhoneCodeModel> arraList) {
        // Appends the fetched rows, so spinner positions map one to one onto arrayList.
        arrayList.addAll(arraList);
        CustomArrayAdapter adapter = new CustomArrayAdapter(RegistrationActivity.this, R.layout.sp_country_phonecode, arrayList);
        sp_coutry.setAdapter(adapter);
        sp_coutry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 acts as a placeholder: the code text is cleared and the "Country code"
                // hint shown. Any other row shows that row's phone code. Both branches paint the
                // selected text white.
                if (position == 0) {
                    ((TextView) sp_coutry.getSelectedView()).setTextColor(getResources().getColor(R.color.white));
                    txt_countrycode.setText("");
                    txt_countrycode.setHint("Country code");
                } else {
                    parent.getSelectedItemPosition();
                    ((TextView) sp_coutry.getSelectedView()).setTextColor(getResources().getColor(R.color.white));
                    txt_countrycode.setText("" + arrayList.get(position).getPhone_code());

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onCountryPhoneCodeFailed(String msg) {

    }

    @Override
    public void onCountryPhoneCodeServerFailed(String msg) {

    }
}
