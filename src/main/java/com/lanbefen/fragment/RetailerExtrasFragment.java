package com.lanbefen.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page that the menus open; its content is not part of this program yet.
 */
public class RetailerExtrasFragment extends Fragment {
}
