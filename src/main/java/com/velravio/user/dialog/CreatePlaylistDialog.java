/*
 * Asks for a playlist name, in either create or update mode, and passes the entered text to a
 * listener. The "playlist_name" argument picks the mode: a non-empty value fills the field and
 * labels the screen for an update, while an empty value labels it for creating. Pressing the main
 * button with an empty field shows an error and keeps the dialog open. Otherwise the text goes to
 * the listener and the dialog closes. The close button and, since the dialog is cancelable, back
 * or outside taps close it without calling the listener.
 */
package com.velravio.user.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velravio.R;

public class CreatePlaylistDialog extends DialogFragment implements View.OnClickListener {
    private EditText ed_playlist_nm;

    private TextView btn_create_playlist, txt_create_playlist_title, btn_close;
    /**
     * This is read from the arguments and decides the mode. Callers pass "" for create, as
     * AddtoPlaylistDialog does.
     */
    private String playlist_name;

    public CreatePlaylistDialog() {
    }

    public CreatePlaylistDialog(onCreatePlaylistListener listener) {
        this.listener = listener;
    }

    /**
     * When this is null, a valid name still closes the dialog, but nothing receives the name.
     */
    onCreatePlaylistListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_createplaylist, container, false);
        if (getArguments() != null) {
            playlist_name = getArguments().getString("playlist_name");
        }
        initUI(view);
        // For example, "Chill" fills the field and shows "Update", while "" shows "Create". The
        // arguments must hold this key, because the value is used without a null check.
        if (!playlist_name.equalsIgnoreCase("")) {
            ed_playlist_nm.setText(playlist_name);
            txt_create_playlist_title.setText("Update your playlist a name");
            btn_create_playlist.setText("Update");
        } else {
            txt_create_playlist_title.setText("Give your playlist a name");
            btn_create_playlist.setText("Create");
        }
        btn_create_playlist.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        return view;
    }

    private void initUI(View view) {
        btn_close = view.findViewById(R.id.btn_create_close);
        txt_create_playlist_title = view.findViewById(R.id.txt_create_playlist_title);
        btn_create_playlist = view.findViewById(R.id.btn_create_playlist);
        ed_playlist_nm = view.findViewById(R.id.ed_playlist_nm);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCancelable(true);
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_playlist:
                // Only an exactly empty field is rejected. A name of spaces passes the check and
                // is sent untrimmed.
                if (ed_playlist_nm.getText().toString().equalsIgnoreCase("")) {
                    ed_playlist_nm.setError("Enter Playlist Name");
                } else {
                    if (listener != null) {
                        // The listener gets the raw field text, and the dialog then closes whether
                        // or not a listener was set.
                        listener.onCreatePlaylist(ed_playlist_nm.getText().toString());
                    }
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.btn_create_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    public interface onCreatePlaylistListener {
        void onCreatePlaylist(String playlistName);
    }
}
