package com.lanbefen.users;

import androidx.fragment.app.Fragment;

/**
 * A page that the menus open; its content is not part of this program yet.
 */
public class AddUserFragment extends Fragment {
}
