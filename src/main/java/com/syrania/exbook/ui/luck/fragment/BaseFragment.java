/*
 * Base for fragments that each expose a CardView through getCardView.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;

public abstract class BaseFragment extends Fragment {

    public abstract CardView getCardView();
}
