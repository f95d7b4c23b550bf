/*
 * Shows a three-page swipeable pager of premium offers, with a circle indicator, left and right
 * arrows, and a purchase button. onCreateView binds the views, attaches a pager adapter that maps
 * each position to a page fragment, and starts a loader for the current user so that the button
 * text changes if the user is already premium. A page-change listener shows or hides each arrow at
 * the ends of the pager, the arrows move the pager by one page, and the button opens the purchase
 * screen.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.billing.PremiumPurchaseActivity;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.viewpagerindicator.CirclePageIndicator;

public class PremiumFragment extends Fragment {
    /**
     * The number of pages to show in the pager.
     */
    private static final int NUM_PAGES = 3;
    /**
     * Created in onCreateView and backed by the FragmentManager that holds this fragment.
     */
    private ScreenSlidePagerAdapter adapter;

    @InjectView(R.id.becomePremium)
    Button becomePremium;

    @InjectView(R.id.indicator)
    CirclePageIndicator indicator;

    @InjectView(R.id.toright)
    View toright;

    @InjectView(R.id.toleft)
    View toleft;

    public static PremiumFragment newInstance() {
        PremiumFragment fragment = new PremiumFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium, container, false);
        // Must run before pager, indicator and the arrows are used below, since those fields stay
        // null until views are injected.
        ButterKnife.inject(this, view);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_big));
        adapter = new ScreenSlidePagerAdapter(getFragmentManager());
        pager.setAdapter(adapter);


        // The pager opens on page 0, which has nothing to its left, and onPageSelected fires only
        // on a change, so this first state is set by hand.
        toleft.setVisibility(View.GONE);

        // The indicator is tied to the pager first, and the page-change listener is then
        // registered on the indicator rather than on the pager.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {

                // With three pages: position 0 shows only the right arrow, position 1 shows both,
                // and position 2 shows only the left arrow.
                toright.setVisibility(pos < NUM_PAGES - 1 ? View.VISIBLE : View.GONE);
                toleft.setVisibility(pos <= 0 ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The arguments ask UserLoader for "me", and 12345 is the id under which the LoaderManager
        // keeps this loader.
        getLoaderManager().initLoader(12345, UserLoader.getCallingArguments("me"), userCallbacks);
        return view;
    }

    @InjectView(R.id.pager)
    ViewPager pager;


    // the loader to check if the user is premium when the fragment starts
    private LoaderManager.LoaderCallbacks<InjectLoader.Data<User>> userCallbacks = new LoaderManager.LoaderCallbacks<InjectLoader.Data<User>>() {
        @Override
        public void onLoaderReset(Loader<InjectLoader.Data<User>> loader) {
        }

        @Override
        public void onLoadFinished(Loader<InjectLoader.Data<User>> loader, InjectLoader.Data<User> data) {
            try {
                // Any exception from get() or isPremium() is caught below and only printed, so the
                // button keeps its default text.
                User user = data.get();
                if (user.isPremium()) {

                    // if the user is premium, we change the button text
                    becomePremium.setText(R.string.Already_Premium);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Loader<InjectLoader.Data<User>> onCreateLoader(int id, Bundle args) {
            // The args passed in are the ones built in onCreateView by
            // UserLoader.getCallingArguments("me").
            return new UserLoader(getActivity(), args);
        }
    };



    /**
     * Simple page adapter that shows the premium page fragments based on the position of pages.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the subscription page, 1 gives promoted meetups, and any other
            // position (2, given NUM_PAGES) gives the featured user pack.
            return  position == 0 ?
                    PremiumSubscriptionPageFragment.newInstance() :
                    position == 1 ? PromotedMeetupsPageFragment.newInstance() :
                    FeaturedUserPackPageFragment.newInstance();
        }

        @Override
        public int getCount() {

            // The page count is tied to NUM_PAGES, which the arrow visibility in onPageSelected
            // also uses.
            return NUM_PAGES;
        }
    }

    @OnClick(R.id.toleft)
    void toLeft(){
        // Smooth-scrolls one page back; the arrow is hidden on page 0, so it is not shown where
        // there is no page to go to.
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    }

    @OnClick(R.id.toright)
    void toRight(){
        // Smooth-scrolls one page forward; the arrow is hidden on the last page.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    @OnClick(R.id.becomePremium)
    void becomePremium() {
        // launch premiumPurchase activity
        startActivity(PremiumPurchaseActivity.getCallingIntent(getActivity()));
    }
}
