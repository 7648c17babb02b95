/*
 * Collects a card's number, expiry and CVC, mirrors each into a preview text view as it is typed,
 * and sends them to the server through AddCardApi. Text watchers shape the input: the number is
 * split into space-separated groups of four, and the expiry gets a slash after a valid month and
 * has its year checked. Submit checks that the fields are filled, shows the spinner and starts the
 * request. Each callback hides the spinner, and an unauthenticated failure also wipes the stored
 * session and card data, stops playback and opens LoginActivity.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.AddCardApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.Calendar;

public class AddCardActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText ed_cardNo, ed_cvc, ed_monthyear;
    private TextView btn_submit, txt_expiry, txt_cvc, txt_cardnumber;
    private ImageView iv_back;
    private ProgressBar progressBar;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        sessionManager = new SessionManager(this);
        initUI();

        btn_submit.setOnClickListener(this);
        ed_cardNo.addTextChangedListener(new TextWatcher() {
            // previousText holds the last number text whose groups all had at most four
            // characters, and it is put back when a change breaks that rule. keyDel is set to 1 by
            // the key listener when Delete is pressed.
            private static final char space = ' ';
            String previousText;
            int keyDel;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                txt_cardnumber.setText(s.toString());

                // Splitting on spaces gives the digit groups. For example, "1234 56789" gives
                // "1234" and "56789", and the second group's length of five makes checkStatus
                // false.
                String[] length = ed_cardNo.getText().toString().split(" ");
                boolean checkStatus = true;
                for (int i = 0; i < length.length; i++) {

                    if (length[i].length() > 4) {
                        checkStatus = false;
                    }
                }

                if (checkStatus) {

                    // The key listener is attached again on every accepted change. It only records
                    // Delete and returns false, so the key is still handled as usual.
                    ed_cardNo.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                keyDel = 1;
                            }
                            return false;
                        }
                    });

                    // After a flagged Delete the spacing step is skipped once and the flag is
                    // cleared, so deleting back to "1234" does not append the space again right
                    // away.
                    if (keyDel == 0) {
                        // A space is due when the text length is 4, 9 or 14, because length+1 is
                        // then a multiple of five. Typing the fourth digit of "1234" gives len 5,
                        // and the text becomes "1234 ". The group count stops a fourth space: at
                        // "1234 5678 9012 3456" the length is 19, len is 20 and there are four
                        // groups, so nothing is added.
                        int len = ed_cardNo.getText().length() + 1;
                        if (((len % 5) == 0)) {
                            int len1 = ed_cardNo.getText().toString().split(" ").length;
                            if (len1 <= 3) {
                                // setText runs this watcher again on the longer text, where len is
                                // no longer a multiple of five. The cursor is then moved to the
                                // end so typing continues after the space.
                                ed_cardNo.setText(ed_cardNo.getText() + " ");
                                ed_cardNo.setSelection(ed_cardNo.getText().length());
                            }

                        }
                    } else {
                        keyDel = 0;
                    }

                    previousText = ed_cardNo.getText().toString();
                } else {
                    // Putting back the last accepted text runs this watcher again, and that pass
                    // finds every group within four characters.
                    ed_cardNo.setText(previousText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ed_monthyear.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_expiry.setText(s.toString());
                String date = s.toString();
                try {
                    int year, month;
                    boolean validdate = false;
                    // before == 0 means characters were inserted without replacing any. So the
                    // slash is added when typing forward, not when deleting back to two
                    // characters. Typing "07" gives month 7, and the text becomes "07/".
                    if (date.length() == 2 && before == 0) {
                        month = Integer.parseInt(date);
                        if (month >= 1 && month <= 12) {
                            validdate = true;
                            date = date + "/";
                            System.out.println("date" + date);
                            // setText runs this watcher again with "07/". That nested pass sets
                            // the error, because three characters match no branch, but this outer
                            // pass then clears it below because validdate is true.
                            ed_monthyear.setText(date);
                            ed_monthyear.setSelection(date.length());
                        }
                    } else if (date.length() == 7 && before == 0) {
                        String yearText = date.substring(3);
                        Calendar c = Calendar.getInstance();
                        int curryear = c.get(Calendar.YEAR);
                        year = Integer.parseInt(yearText);
                        if (year >= curryear) {
                            validdate = true;
                        }
                    } else if (date.length() == 7) {
                        validdate = true;
                    }

                    // A seven-character text reached by deleting is marked valid here.
                    if (date.length() == 7 && before != 0) validdate = true;

                    // Any other length, such as 3 to 6 characters or an empty field, leaves
                    // validdate false and shows the error.
                    if (!validdate) {
                        ed_monthyear.setError("Enter Valid Month and Year");
                    } else {
                        ed_monthyear.setError(null);
                    }
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_cvc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_cvc.setText(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initUI() {
        iv_back = findViewById(R.id.iv_backaddcard);
        txt_cardnumber = findViewById(R.id.txt_add_cardnumber);
        txt_expiry = findViewById(R.id.txt_add_expiry);
        txt_cvc = findViewById(R.id.txt_add_cvc);
        ed_cardNo = findViewById(R.id.ed_add_cardnumber);
        ed_monthyear = findViewById(R.id.ed_add_expire);
        ed_cvc = findViewById(R.id.ed_add_cvc);
        btn_submit = findViewById(R.id.btn_add_submit);
        progressBar=findViewById(R.id.pb_addcard);

        // The SpinKit Wave drawable, tinted with the accent colour, replaces the progress bar's
        // default indeterminate animation.
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressBar.setIndeterminateDrawable(wave);
    }

    @Override
    public void onClick(View view) {
        // The checks run in order, and only the first empty field gets an error. The CVC also
        // needs at least three characters, so "12" is refused. The expiry only has to be non-empty
        // at this point.
        if (view.getId() == R.id.btn_add_submit) {

            if (ed_cardNo.getText().toString().equalsIgnoreCase("")) {
                ed_cardNo.setError(getResources().getString(R.string.enter_card_number));
            } else if (ed_monthyear.getText().toString().equalsIgnoreCase("")) {
                ed_monthyear.setError(getResources().getString(R.string.enter_expire_month_and_year));
            } else if (ed_cvc.getText().toString().equalsIgnoreCase("")) {
                ed_cvc.setError(getResources().getString(R.string.enter_cvc));
            } else if (ed_cvc.getText().toString().length() < 3) {
                ed_cvc.setError(getResources().getString(R.string.enter_3_digit_cvv));
            } else {

                progressBar.setVisibility(View.VISIBLE);

                // The card number is sent exactly as typed, spaces included, along with the
                // MM/YYYY expiry, the CVC and the session token read at the time of the click.
                new AddCardApi(this, new AddCardApi.onAddCardListerner() {
                    @Override
                    public void onAddCardSuccess(String msg) {

                        Toast.makeText(AddCardActivity.this, msg, Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.GONE);
                        ed_cardNo.setText("");
                        ed_cvc.setText("");
                        ed_monthyear.setText("");

                    }

                    @Override
                    public void onAddCardFailed(String msg) {

                        // Logout happens only when the message equals the unauthenticated string.
                        // Then the token and saved card fields are blanked, and the remember flag
                        // is stored as the string "false".
                        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))){
                            sessionManager.setToken("");
                            sessionManager.setBoolenRemeder(String.valueOf(false));
                            sessionManager.setCardNumber("");
                            sessionManager.setMonthyear("");
                            sessionManager.setCvc("");
                            sessionManager.setZipcode("");

                            // A PlayerHelper track that is playing is passed to PlayPauseBackgroud
                            // on a new helper with empty callbacks. An existing player that is not
                            // playing is released, and its static field is set to null.
                            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                                PlayerHelper playerHelper = new PlayerHelper(AddCardActivity.this, new onPlayerListener() {
                                    @Override
                                    public void onSongComepleted() {

                                    }

                                    @Override
                                    public void onShuffleSongComepleted() {

                                    }
                                });
                                playerHelper.PlayPauseBackgroud();
                            } else if (PlayerHelper.mediaPlayer != null) {
                                PlayerHelper.mediaPlayer.stop();
                                PlayerHelper.mediaPlayer.reset();
                                PlayerHelper.mediaPlayer.release();
                                PlayerHelper.mediaPlayer = null;
                            }
                            // The video player is released whether or not it is playing, but
                            // MainActivity.dragView is closed only when it was playing.
                            if (TopFragment.mMediaPlayer != null && TopFragment.mMediaPlayer.isPlaying()) {
                                TopFragment.mMediaPlayer.stop();
                                TopFragment.mMediaPlayer.reset();
                                TopFragment.mMediaPlayer.release();
                                TopFragment.mMediaPlayer = null;
                                MainActivity.dragView.close();

                            } else if (TopFragment.mMediaPlayer != null) {
                                TopFragment.mMediaPlayer.stop();
                                TopFragment.mMediaPlayer.reset();
                                TopFragment.mMediaPlayer.release();
                                TopFragment.mMediaPlayer = null;
                            }

                            Toast.makeText(AddCardActivity.this, "You are logged in from another device.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddCardActivity.this, LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back
                            // from the login screen cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        // This runs for every failure, including after the login redirect, so the
                        // server's message is always shown and the spinner hidden.
                        Toast.makeText(AddCardActivity.this, msg, Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAddCardServerFailed(String msg) {
                        Toast.makeText(AddCardActivity.this, msg, Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }).onAdd(sessionManager.getToken(),ed_cardNo.getText().toString(), ed_monthyear.getText().toString(),
                        ed_cvc.getText().toString());
            }
        }
    }
}
