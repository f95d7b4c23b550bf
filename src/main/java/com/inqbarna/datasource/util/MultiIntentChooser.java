/*
 * Shows an alert dialog listing every activity that can handle any of several intents, each paired
 * with a request code, and starts the chosen one for a result. The constructor asks the package
 * manager to resolve each intent and makes one list entry per matching activity. It lets a
 * subclass prune the list through filterElements, then binds the list to a ListView through an
 * inner adapter that draws an icon and label on each row. On a click, the row's intent is copied
 * and pinned to the chosen component, then passed to chanceToAlterIntent. It is then started from
 * the fragment if one was given, otherwise from the activity, and the dialog closes.
 */
package com.inqbarna.datasource.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MultiIntentChooser extends AlertDialog implements AdapterView.OnItemClickListener {

    private final PackageManager packageManager;
    private final Activity activity;
    /**
     * Not final because the fragment constructor assigns it only after delegating; null means
     * results go to the activity.
     */
    private Fragment fragment;
    
    /**
     * One list row: the source intent, which every row resolved from the same pair shares, the
     * activity that matched it, and the request code later passed to startActivityForResult.
     */
    protected static class IntentInfo {
        public final Intent intent;
        public final ResolveInfo resolveInfo;
        public final int requestCode;
        
        public IntentInfo(Intent intent, ResolveInfo resolveInfo, int requestCode) {
            this.intent = intent;
            this.resolveInfo = resolveInfo;
            this.requestCode = requestCode;
        }
    }

    /**
     * The fragment must be attached, since its activity is dereferenced while building the list;
     * the field is assigned after that, so it is still null while filterElements runs.
     */
    public MultiIntentChooser(Fragment fragment, String title, List<Pair<Intent, Integer>> intents){
        this(fragment.getActivity(), title, intents);
        this.fragment = fragment;

    }
    public MultiIntentChooser(Activity activity, String title, List<Pair<Intent, Integer>> intents) {
        super(activity);
        this.activity = activity;
        packageManager = activity.getPackageManager();
        List<IntentInfo> intentInfo = new ArrayList<IntentInfo>();
        for (Pair<Intent, Integer> pair : intents) {
            // Flags 0; an intent that nothing resolves adds no rows, and one app matching two
            // pairs adds two rows, e.g. two intents each matched by two activities give four rows.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(pair.first, 0);
            
            for (ResolveInfo resolveInfo : resolveInfos) {
                intentInfo.add(new IntentInfo(pair.first, resolveInfo, pair.second));
            }
        }
        
        ListView listView = new ListView(activity);
        // Runs before the adapter is built, so a subclass can remove or reorder entries in place
        // and the adapter shows the result.
        filterElements(intentInfo);
        ImageAdapter imageAdapter = new ImageAdapter(activity, intentInfo);
        listView.setAdapter(imageAdapter);
        
        setView(listView);
        listView.setOnItemClickListener(this);
        
        setTitle(title);
    }
    
    /**
     * Hook that does nothing by default; it receives the mutable row list.
     */
    protected void filterElements(List<IntentInfo> elements) {}

    /**
     * Hook that does nothing by default; it gets the copied, already explicit intent and the label
     * shown on the clicked row.
     */
    protected void chanceToAlterIntent(Intent toBeLaunched, String label) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IntentInfo intentInfo = (IntentInfo)parent.getItemAtPosition(position);
        // Copies the intent so that setting a component does not change the intent shared by other
        // rows.
        Intent intent = new Intent(intentInfo.intent);
        intent.setComponent( new ComponentName(intentInfo.resolveInfo.activityInfo.packageName, intentInfo.resolveInfo.activityInfo.name));
        // The tag is the Holder attached by the adapter's getView, so the label comes from the row
        // as displayed.
        Holder holder = (Holder)view.getTag();
        chanceToAlterIntent(intent, holder.text.getText().toString());
        if (fragment != null)
            fragment.startActivityForResult(intent, intentInfo.requestCode);
        else
            activity.startActivityForResult(intent, intentInfo.requestCode);
        
        dismiss();
    }
    
    /**
     * Finds the row's views by child index, so it depends on makeTheView adding the image first
     * and the text second.
     */
    private static class Holder {
        final ImageView icon;
        final TextView text;
        Holder(LinearLayout ll) {
            icon = (ImageView) ll.getChildAt(0);
            text = (TextView) ll.getChildAt(1);
        }
    }

    private class ImageAdapter extends ArrayAdapter<IntentInfo> {

        /**
         * Pixel sizes are computed once from the display density, e.g. density 2.0 gives 8, 32 and
         * 80 px.
         */
        private final int dp4;
        private final int dp16;
        private final int dp40;

        public ImageAdapter(Context context, List<IntentInfo> list) {
            // Resource id 0, because getView builds its own rows instead of inflating a layout.
            super(context, 0, list);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            dp4 = Math.round(TypedValue.applyDimension(TypedValue
                    .COMPLEX_UNIT_DIP, 4, displayMetrics));
            dp16 = Math.round(TypedValue.applyDimension(TypedValue
                    .COMPLEX_UNIT_DIP, 16, displayMetrics));
            dp40 = Math.round(TypedValue.applyDimension(TypedValue
                    .COMPLEX_UNIT_DIP, 40, displayMetrics));
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IntentInfo resolveInfo = getItem(position);
            Holder holder;
            // A recycled row already carries its Holder; only new rows are built and tagged.
            if (convertView == null) {
                convertView = makeTheView();
                holder = new Holder( (LinearLayout)convertView );
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            
            // Icon and label are loaded from the package manager on every bind, including for
            // recycled rows.
            holder.icon.setImageDrawable(resolveInfo.resolveInfo.loadIcon(packageManager));
            holder.text.setText(resolveInfo.resolveInfo.loadLabel(packageManager));
            
            return convertView;
        }

        private View makeTheView() {
            LinearLayout retVal = new LinearLayout(getContext());
            // AbsListView.LayoutParams because the row's parent is the ListView.
            retVal.setLayoutParams(new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            retVal.setOrientation(LinearLayout.HORIZONTAL);
            ImageView iv = new ImageView(getContext());
            // A 40dp square icon with 16dp side margins and 4dp top and bottom margins, centred in
            // its slot.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp40, dp40);
            params.gravity = Gravity.CENTER;
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            params.setMargins(dp16, dp4, dp16, dp4);
            retVal.addView(iv, params);
            TextView tv = new TextView(getContext());
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
            retVal.addView(tv, params);

            return retVal;
        }
        
    }

}
