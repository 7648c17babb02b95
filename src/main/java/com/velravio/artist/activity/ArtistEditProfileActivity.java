/*
 * Edits an artist profile. It loads the current profile from ArtistProfileDetailsApi into the form
 * and lets the user change name, gender, birthday, description and picture. It then sends the form
 * through ArtistEditProfileApi. The picture flow runs through a permission request, a
 * gallery-or-camera choice and a square crop; only a finished crop sets selectedImagePath and
 * gallaryUri, which submit later turns into a bitmap. Birthdays move as dd-MM-yyyy text between
 * the session, the date picker and the upload.
 */
package com.velravio.artist.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.volley.ArtistEditProfileApi;
import com.velravio.artist.volley.ArtistProfileDetailsApi;
import com.velravio.user.helper.ReadWritePermission;
import com.velravio.user.helper.SessionManager;
import com.github.ybq.android.spinkit.style.Wave;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ArtistEditProfileActivity extends AppCompatActivity
        implements ArtistProfileDetailsApi.onArtistProfileListener {

    private ImageView iv_dp, iv_edcalender, btn_submit, iv_back;
    private TextView txt_email, txt_bdate;
    private EditText ed_artistname, ed_des;
    private RelativeLayout ry_edprofile, ry_edmain;
    private RadioGroup radioGender;
    private RadioButton rd_male, rd_female;
    private ProgressBar progressbar;
    /**
     * isEdit records whether the last profile fetch succeeded: true on success, false on either
     * failure callback.
     */
    public static boolean isUpdateProfile, isEdit;
    private Date d;
    /**
     * Static, so it outlives this screen; onCreate resets it so that an image chosen on an earlier
     * visit is not uploaded again. Submit only checks whether it is null.
     */
    static String selectedImagePath;
    Bitmap bitmap;
    /**
     * Uri of the latest image; after a crop it points at the cropped file, and that is what submit
     * reads.
     */
    private Uri gallaryUri;
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the birthday picker.
     */
    static final int DATE_DIALOG_ID = 10;
    private int mYear, mDay, mMonth;
    SessionManager sessionManager;
    // Static final constants
    protected static final int CAMERA_REQUEST = 0;
    /**
     * Request codes for the camera (0) and gallery (1) intents; onActivityResult tells them apart
     * from the cropper's own request code.
     */
    protected static final int GALLERY_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_edit_profile);

        sessionManager = new SessionManager(this);
        selectedImagePath = null;

        initUI();

        // The fetch is asynchronous: the form stays empty until onArtistProfileSuccess fills it,
        // and until then the male button checked in initUI is the default.
        new ArtistProfileDetailsApi(this, this).userprofile(sessionManager.getToken());

        setData();

        iv_edcalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Activity calls onCreateDialog with this id the first time and keeps that
                // dialog, so later taps reopen the same picker.
                showDialog(DATE_DIALOG_ID);

            }
        });

        ry_edprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser opens only from onPermissionGrand, after storage access is granted,
                // since both the camera file and the picked image live in storage.
                new ReadWritePermission(ArtistEditProfileActivity.this, ry_edmain, new ReadWritePermission.onPermissionListener() {
                    @Override
                    public void onPermissionGrand() {
                        startDialog();

                    }
                }).requestPermission();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: name, birthday, description. The first empty field
                // gets a toast and an error mark, and nothing is sent; a field holding only spaces
                // does not count as empty here.
                if (ed_artistname.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(ArtistEditProfileActivity.this, getResources().getString(R.string.enter_fullname), Toast.LENGTH_SHORT).show();
                    ed_artistname.setError(getResources().getString(R.string.enter_fullname));
                } else if (txt_bdate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(ArtistEditProfileActivity.this, getResources().getString(R.string.enter_birthday), Toast.LENGTH_SHORT).show();
                    txt_bdate.setError(getResources().getString(R.string.enter_birthday));
                } else if (ed_des.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(ArtistEditProfileActivity.this, "Enter Description", Toast.LENGTH_SHORT).show();
                    ed_des.setError("Enter Description");
                } else {

                    // One gender button is always checked: initUI checks male, and the profile
                    // reply may check the other.
                    int selectedId = radioGender.getCheckedRadioButtonId();

                    // The checked button's own label becomes the gender text sent to the server.
                    RadioButton radioButton = findViewById(selectedId);

                    // The spinner stays visible until the success or failure callback hides it.
                    progressbar.setVisibility(View.VISIBLE);

                    ArtistEditProfileApi.onArtistEditProfileListener o = new ArtistEditProfileApi.onArtistEditProfileListener() {
                        @Override
                        public void onArtistEditProfileSuccess(String succ) {
                            progressbar.setVisibility(View.GONE);

                            Toast.makeText(ArtistEditProfileActivity.this, succ, Toast.LENGTH_SHORT).show();

                            // A successful save leaves the screen.
                            onBackPressed();

                        }

                        @Override
                        public void onArtistEditProfileFailed(String field) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(ArtistEditProfileActivity.this, field, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onArtistEditProfileServerFailed(String error) {

                        }
                    };
                    ArtistEditProfileApi editProfileApi = new ArtistEditProfileApi(ArtistEditProfileActivity.this, o);
                    // Text from the picker is already dd-MM-yyyy; parsing and re-formatting with
                    // the same pattern also pads an unpadded day or month, so 7 and 3 become 07
                    // and 03.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                    try {
                        d = sdf.parse(txt_bdate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String formattedDate = sdf.format(d);

                    // An image is uploaded only after a completed crop, which sets
                    // selectedImagePath; getBitmap decodes the cropped file at gallaryUri.
                    if (selectedImagePath != null) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), gallaryUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        editProfileApi.onEdit(sessionManager.getToken(), ed_artistname.getText().toString(), radioButton.getText().toString(), formattedDate, ed_des.getText().toString(), bitmap);
                    } else {
                        System.out.println("BITMAP::::++" + selectedImagePath);
                        // Without a new picture, a null bitmap is sent along with the other
                        // fields.
                        editProfileApi.onEdit(sessionManager.getToken(), ed_artistname.getText().toString(), radioButton.getText().toString(), formattedDate, ed_des.getText().toString(), null);

                    }

                }

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setData() {

    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_artist_edprofile);
        iv_back = findViewById(R.id.iv_artist_editBack);
        // Wave is a SpinKit animated drawable; it is tinted with the accent colour and used as the
        // spinner's indeterminate image.
        Wave sprite = new Wave();
        sprite.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(sprite);
        rd_female = findViewById(R.id.rd_artist_female);
        rd_male = findViewById(R.id.rd_artist_male);
        iv_dp = findViewById(R.id.iv_ed_artistdp);
        iv_edcalender = findViewById(R.id.iv_artist_edcalender);
        btn_submit = findViewById(R.id.iv_artistedchange);
        txt_email = findViewById(R.id.txt_artistedemail);
        txt_bdate = findViewById(R.id.txt_artistedbdate);
        ed_artistname = findViewById(R.id.ed_artistname);
        ed_des = findViewById(R.id.txt_artist_eddes);
        ry_edprofile = findViewById(R.id.ry_artist_edprofile);
        ry_edmain = findViewById(R.id.ry_artist_edmain);
        radioGender = findViewById(R.id.rg_artist_gender);
        rd_male.setChecked(true);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                final Calendar c = Calendar.getInstance();
                // A saved birthday opens the picker on that date, split from dd-MM-yyyy; with none
                // saved, the picker opens on today.
                if (!sessionManager.getBirthdate().equalsIgnoreCase("")) {
                    String[] DOB = sessionManager.getBirthdate().split("-");
                    mDay = Integer.parseInt(DOB[0]);
                    // DatePicker months are 0-based, so a saved month of 11 becomes 10 here.
                    mMonth = Integer.parseInt(DOB[1]) - 1;
                    mYear = Integer.parseInt(DOB[2]);

                } else {
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);

                }
                DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                // Days after today cannot be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog;
        }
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
        // Pads day and month to two digits, so day 7, month index 2 and year Y give "07-03-Y".
        txt_bdate.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(String.format("%02d", mDay)).append("-").append(String.format("%02d", mMonth + 1)).append("-")
                        .append(mYear).append(""));
    }
    private void startDialog() {
        // Clearing both first means a cancelled or failed pick leaves no image to upload.
        bitmap = null;
        selectedImagePath = null;
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(getResources().getString(R.string.upload_pic_option));
        myAlertDialog.setMessage(getResources().getString(R.string.how_do_you_want_to_set_your_pic));
        myAlertDialog.setPositiveButton(getResources().getString(R.string.gallery),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // ACTION_PICK on the external images collection opens a gallery picker,
                        // and the chosen uri comes back in data.
                        Intent pictureActionIntent =  new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pictureActionIntent,
                                GALLERY_PICTURE);

                    }
                });
        myAlertDialog.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to temp.jpg in the external storage root. The
                // file is shared through the app's FileProvider, whose authority is the package
                // name plus ".fileprovider".
                File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ArtistEditProfileActivity.this, getApplicationContext().getPackageName() + ".fileprovider", f));
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent,CAMERA_REQUEST);

            }
        });
        myAlertDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery results both go to the 1:1 cropper; only the crop result, handled in
        // the next branch, stores the image.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {

            File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

            // The uri is rebuilt from the same file path and authority used when the camera was
            // launched.
            gallaryUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", f);

            CropImage.activity(gallaryUri)
                    .setAspectRatio(1, 1)
                    .start(this);

            Glide
                    .with(this)
                    .load(bitmap)
                    .apply(new RequestOptions().circleCrop())
                    .into(iv_dp);

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // This branch does not require RESULT_OK up front, because the cropper reports errors
            // with its own result code.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Marker value; submit checks only that it is set.
                selectedImagePath = "GallaryImage";
                gallaryUri = result.getUri();
                Glide
                        .with(this)
                        .load(gallaryUri)
                        .apply(new RequestOptions().circleCrop())
                        .into(iv_dp);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                System.out.println("Error" + error);
            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {

            // An OK gallery result with null data is treated as a cancel.
            if (data != null) {
                CropImage.activity(data.getData())
                        .setAspectRatio(1, 1)
                        .start(this);
            } else {
                Toast.makeText(getApplicationContext(),
                        "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onArtistProfileSuccess(String succ, String useremail, String profile, String username,
                                       String UserGender, String bday, String UserAbout, String UserFollower) {
        isEdit = true;

        Glide.with(ArtistEditProfileActivity.this)
                .load(profile)
                .apply(new RequestOptions().circleCrop())
                .into(iv_dp);
        // bday is shown as the server sends it, and submit later reparses it as dd-MM-yyyy.
        txt_bdate.setText(bday);
        txt_email.setText(useremail);
        ed_artistname.setText(username);
        ed_des.setText(UserAbout);
        // Gender text equal to "female" in any case checks the female button; any other value,
        // including empty, checks male.
        if (UserGender.equalsIgnoreCase("female")) {
            rd_male.setChecked(false);
            rd_female.setChecked(true);
        } else {
            rd_female.setChecked(false);
            rd_male.setChecked(true);
        }

    }

    @Override
    public void onArtistProfileFailed(String field) {
        isEdit = false;
    }

    @Override
    public void onArtistProfileServerFailed(String error) {
        isEdit = false;
    }

}
