package com.velravio.user.fragment.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velravio.R;

/**
 * What a tab host shows in place of its screens while the device is offline; the host puts its
 * root fragment back when the connection returns.
 */
public class NoInternetFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_internet, container, false);
    }
}
