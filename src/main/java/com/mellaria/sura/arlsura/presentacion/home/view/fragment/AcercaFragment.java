package com.mellaria.sura.arlsura.presentacion.home.view.fragment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * "Acerca de" fragment. Nothing shows it yet; HomeActivity implements its listener.
 */
public class AcercaFragment extends Fragment {

    /**
     * Hosts implement this to receive a Uri from the fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
