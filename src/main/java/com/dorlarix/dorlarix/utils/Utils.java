/*
 * Static helpers shared by the app's screens: a dropdown adapter of the device's Google account
 * names, a centered enlarged toast, a human-readable distance string, a main-thread guard, a
 * full-screen photo dialog loaded through Picasso, and an array-append routine. The class holds no
 * state, so the methods can be called independently and in any order. Only the int toast overload
 * calls another member, resolving the string resource and delegating to the CharSequence version.
 */
package com.dorlarix.dorlarix.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarix.dorlarix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public abstract class Utils {

	 @SuppressWarnings("deprecation")
	 public static ArrayAdapter<String> getAdapterOfMyAccounts(Context context){
		 // Only accounts whose type is "com.google" are kept, and their names (the account emails)
		 // become the dropdown items; with no such accounts the adapter is simply empty.
		 AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE); 
		 Account[] list = manager.getAccounts();
		 List<String> listMails = new ArrayList<String>();
		 for(int i=0;i<list.length;i++){ 
			    if(list[i].type.equals("com.google")){  
			    	listMails.add(list[i].name);
			    }
		 }
		 return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, listMails);
	 }
	 
	    public static final void showToast(Context ctxt, CharSequence text, int overrideDuration) {
	        if (ctxt != null) {
	            Toast t = Toast.makeText(ctxt, text, overrideDuration);
	            t.setGravity(Gravity.CENTER, 0, 0);
	            View tView = t.getView();
	            // A null or non-ViewGroup toast view fails instanceof, so the restyling is skipped
	            // and the toast still shows with default looks.
	            if (tView instanceof ViewGroup) {
	                // The 10 dp margin is converted to pixels once, using the toast view's own
	                // display metrics, and applied to every TextView child.
	                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, tView.getResources().getDisplayMetrics());
	                ViewGroup vg = (ViewGroup) tView;
	                int count = vg.getChildCount();
	                for (int i = 0; i < count; i++) {
	                    View v = vg.getChildAt(i);
	                    if (v instanceof TextView) {
	                        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	                        ((TextView) v).setGravity(Gravity.CENTER);
	                        LayoutParams lParams = v.getLayoutParams();
	                        // Margins are only set when the child's layout params support them;
	                        // otherwise the text keeps its default spacing.
	                        if (lParams instanceof ViewGroup.MarginLayoutParams) {
	                            MarginLayoutParams mParams = (MarginLayoutParams) lParams;
	                            mParams.topMargin = margin;
	                            mParams.bottomMargin = margin;
	                            mParams.leftMargin = margin;
	                            mParams.rightMargin = margin;
	                        }
	                    }
	                }
	            }
	            t.show();
	        }
	    }

	    public static final void showToast(Context ctxt, int resid, int overrideDuration) {
	        // The resource id is resolved to text here, and the CharSequence overload does all the
	        // styling and showing.
	        showToast(ctxt,ctxt.getString(resid),overrideDuration);
	    }
	    
	    
	    
	    @SuppressLint("DefaultLocale")
		public static String distanceToMyLocation(Location myLocation,Double otherLocationLatitude,Double otherLocationLongitud){
	    	double dInMeters = 0.0;
			 double dInKm = 0.0;
			 float dInKmFloat = 0.0f;
			 int dInKmInt = 0;
			 double roundD = 0;
	    	if(myLocation!=null && otherLocationLatitude!=null && otherLocationLongitud!=null){
	    			 Location loc2 = new Location("");
				     loc2.setLatitude(otherLocationLatitude);
				     loc2.setLongitude(otherLocationLongitud);
				     dInMeters = myLocation.distanceTo(loc2);
				     dInKm = (dInMeters/1000);			         
				     dInKmFloat = (float)dInKm;
				     dInKmInt = (int)Math.round(dInMeters/1000);
				     roundD = Math.ceil(dInMeters/50) * 50;
				     // The pattern uses the default locale, so the decimal separator follows the
				     // device settings.
				     String newDinKm = String.format("%.1f", dInKmFloat);
				     if(dInKmInt>0 && dInKmInt<10){
				    	 return newDinKm + " Km";
				     }else if(dInKmInt>=10){
				    	 return dInKmInt + " Km";
				     }else{
				    	 // Below 500 m the km value rounds to 0. Distances under 100 m show "100
				    	 // m", and others are rounded up to 50 m, e.g. 420 m gives "450.0 m",
				    	 // because roundD is a double.
				    	 if(dInMeters<100)
				    		 return "100 m";
				    	 else
				    		 return roundD + " m";
				     }
				     
	    	}else{
	    		return "";
	    	}
	    }
	    public static void assertNonUIThread() {
		    
		    // Compares thread ids, so it throws whenever it is called on the thread that owns the
		    // main looper.
		    if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
		      throw new IllegalStateException("This can only be run in secondary thread, but you called from UI thread");
		    }
		  }
	  
	  public static void showPhotoDialog(String url,Context context){
		  final Dialog dialog = new Dialog(context, R.style.Animations_PopDownMenu_Right);
          dialog.setContentView(R.layout.dialog_photo);
          
          DisplayMetrics metrics = context.getResources().getDisplayMetrics();
          int width = metrics.widthPixels;
          int height = metrics.heightPixels;
          
          // The image is scaled to fit within the screen's pixel size, keeping its aspect ratio.
          // The dialog layout must contain an ImageView with id icon.
          Picasso.with(context)
				.load(url)
				.resize(width, height)
				.centerInside()
				.into((ImageView)dialog.findViewById(R.id.icon));
          dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopDownMenu_Right;
          dialog.show();
	  }
	  
	  public static Object[] appendModules(Object[] input,Object... otherModules) { 
		    // Arrays.copyOf pads the new slots with null, and the loop then fills them, e.g. 2
		    // inputs plus 3 modules give indices 2 to 4 for the modules.
		    Object[] res = Arrays.copyOf(input, input.length + otherModules.length);  
		    for(int i=0;i<otherModules.length;i++)
		    	res[input.length + i] = otherModules[i];  
		    return res; 
	 }

}
