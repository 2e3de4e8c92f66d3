package net.nordazo.tourism.fragment;

import android.support.v4.app.Fragment;

public class InformationFragment extends Fragment {
}
