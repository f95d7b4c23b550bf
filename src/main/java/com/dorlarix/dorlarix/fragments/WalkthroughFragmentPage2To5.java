/*
 * Shows one of four walkthrough step pages, chosen by a page number that newInstance stores in the
 * fragment's arguments. onCreateView inflates the step layout and binds its views. It then uses
 * the number minus one to pick matching entries from the title, description and background arrays.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.R;

public class WalkthroughFragmentPage2To5 extends Fragment {

    public static final String EXTRA_NUM_PAGE = "extraNumPage";

    @InjectView(R.id.step_desc)
    TextView walkDesc;
    @InjectView(R.id.walk_background)
    ImageView walkBackground;
    @InjectView(R.id.step_title)
    TextView walkTitle;

    /**
     * The three arrays run in parallel: index i holds the title, description and background of
     * page i + 1, so they must keep the same length and order.
     */
    private static final Integer[] stepTitles = new Integer[]{
            R.string.explore,
            R.string.meet_up,
            R.string.have_fun,
            R.string.share
    };

    private static final Integer[] stepDescs = new Integer[]{
            R.string.explore_text,
            R.string.meet_up_text,
            R.string.have_fun_text,
            R.string.share_text
    };

    private static final Integer[] walkBackgrounds = new Integer[]{
            R.drawable.walkthrough_2,R.drawable.walkthrough_3,
            R.drawable.walkthrough_4,R.drawable.walkthrough_5
    };

    /**
     * Valid numbers are 1 to 4, which is what the walkthrough pager passes. Keeping the number in
     * the arguments bundle lets a recreated fragment read it again.
     */
    public static WalkthroughFragmentPage2To5 newInstance(int num) {
        WalkthroughFragmentPage2To5 fragment = new WalkthroughFragmentPage2To5();
        Bundle args = new Bundle();
        args.putInt(EXTRA_NUM_PAGE, num);
        fragment.setArguments(args);
        return fragment;
    }

    public WalkthroughFragmentPage2To5() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set by newInstance. A number outside 1 to 4, including the default 0,
        // makes the array lookups below throw ArrayIndexOutOfBoundsException.
        int numPage = getArguments().getInt(EXTRA_NUM_PAGE, 0);

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_walkthrough_step2_to_5, container, false);
        ButterKnife.inject(this, viewGroup);
        // For example, page 3 reads index 2, giving have_fun, have_fun_text and walkthrough_4.
        walkTitle.setText(stepTitles[numPage - 1]);
        walkDesc.setText(stepDescs[numPage-1]);
        walkBackground.setImageResource(walkBackgrounds[numPage - 1]);

        return viewGroup;
    }


}
